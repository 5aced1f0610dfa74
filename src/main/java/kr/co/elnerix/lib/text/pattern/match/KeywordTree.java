package kr.co.elnerix.lib.text.pattern.match;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Set;

/**
 * Multi-keyword matcher over bytes (Aho-Corasick): add every keyword, build once, then search any
 * number of texts in one pass each.
 */
public class KeywordTree {

    private static class State {
        /**
         * Keys are boxed Byte values, one map entry per distinct next byte.
         */
        final Map<Byte, State> next = new HashMap<Byte, State>();
        final Set<Object> outputs = new LinkedHashSet<Object>();
        State fail;
    }

    private final State root = new State();
    private boolean built = false;

    /**
     * Adds a keyword with the object reported for it on a match. An empty keyword is ignored.
     *
     * @throws IllegalStateException after build()
     */
    public void addKeyword(byte[] keyword, Object output) {
        if (built) throw new IllegalStateException("KeywordTree already built");
        // An empty keyword would put an output on the root, which the search reaches after many
        // bytes, and so would report spurious matches.
        if (keyword.length == 0) return;
        State state = root;
        for (byte b : keyword) {
            State child = state.next.get(b);
            if (child == null) {
                child = new State();
                state.next.put(b, child);
            }
            state = child;
        }
        // The set stores an output once per keyword, however often it is added. Different outputs
        // for the same keyword are all kept.
        state.outputs.add(output);
    }

    /**
     * Links each state to the longest proper suffix that is also a keyword prefix, and gives each
     * state the outputs of the keywords ending at that suffix.
     */
    public void build() {
        // The walk is breadth-first, so every failure target, being shallower, has its outputs
        // complete before a child copies them.
        Queue<State> queue = new ArrayDeque<State>();
        // The root fails to itself, so every failure walk ends at the root.
        root.fail = root;
        for (State child : root.next.values()) {
            child.fail = root;
            queue.add(child);
        }
        while (!queue.isEmpty()) {
            State state = queue.remove();
            for (Map.Entry<Byte, State> e : state.next.entrySet()) {
                State child = e.getValue();
                State f = state.fail;
                while (f != root && !f.next.containsKey(e.getKey())) f = f.fail;
                State target = f.next.get(e.getKey());
                child.fail = (target != null && target != child) ? target : root;
                // One state then reports every keyword ending there. With "he" and "she", the
                // state for "she" fails to "he" and reports both.
                child.outputs.addAll(child.fail.outputs);
                queue.add(child);
            }
        }
        // No keyword may be added after this, because the failure links would no longer cover it.
        built = true;
    }

    /**
     * @return an Iterator of KeywordMatch, one for each index where keywords end, in text order
     * @throws IllegalStateException before build()
     */
    public Iterator<KeywordMatch> search(final byte[] text) {
        if (!built) throw new IllegalStateException("KeywordTree not built");
        return new Iterator<KeywordMatch>() {
            private State state = root;
            private int pos = 0;
            // The first match is found as soon as the iterator is created.
            private KeywordMatch pending = advance();

            private KeywordMatch advance() {
                while (pos < text.length) {
                    byte b = text[pos++];
                    while (state != root && !state.next.containsKey(b)) state = state.fail;
                    State n = state.next.get(b);
                    state = (n != null) ? n : root;
                    // pos has already moved past b, so the index is one past the match's last
                    // byte.
                    if (!state.outputs.isEmpty()) return new KeywordMatch(pos, state.outputs);
                }
                return null;
            }

            public boolean hasNext() {
                return pending != null;
            }

            public KeywordMatch next() {
                if (pending == null) throw new NoSuchElementException();
                KeywordMatch match = pending;
                pending = advance();
                return match;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
