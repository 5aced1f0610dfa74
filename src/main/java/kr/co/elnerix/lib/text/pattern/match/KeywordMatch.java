package kr.co.elnerix.lib.text.pattern.match;

import java.util.Set;

/**
 * One place in the searched bytes where one or more keywords end.
 */
public class KeywordMatch {

    private final int index;
    /**
     * This is the tree state's own output set, not a copy. Every match that ends in the same state
     * returns the same set, so callers must not modify it.
     */
    private final Set<Object> outputs;

    KeywordMatch(int index, Set<Object> outputs) {
        this.index = index;
        this.outputs = outputs;
    }

    /**
     * @return the outputs given with addKeyword for every keyword that ends here
     */
    public Set<Object> getOutputs() {
        return outputs;
    }

    /**
     * @return the index just past the last byte of the matched keywords
     */
    public int getIndex() {
        // For example, keyword "ab" found in "xab" gives index 3.
        return index;
    }
}
