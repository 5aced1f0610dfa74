/*
 * Adds three byte keywords, each with its string as output. It checks that search throws
 * IllegalStateException before build, then searches "ushers" after build.
 */
package kr.co.elnerix.lib.text.pattern.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

/** Overlapping keywords are all found, each ending position with every keyword that ends there; no search before build. */
public class KeywordTreeTest {

	@Test
	public void findsOverlappingKeywordsOnlyAfterBuild() {
		KeywordTree tree = new KeywordTree();
		for (String word : new String[] { "he", "she", "hers" }) {
			tree.addKeyword(word.getBytes(), word);
		}
		assertThrows(IllegalStateException.class, () -> tree.search("ushers".getBytes()));
		tree.build();
		Iterator<KeywordMatch> matches = tree.search("ushers".getBytes());
		KeywordMatch first = matches.next();
		// The index is the position just past a match: "she" covers bytes 1–3 of "ushers" and "he"
		// covers 2–3, so both end before 4.
		assertEquals(4, first.getIndex());
		assertEquals(new HashSet<Object>(Arrays.asList("she", "he")), first.getOutputs());
		KeywordMatch second = matches.next();
		// "hers" covers bytes 2–5 and so ends at 6, the text length.
		assertEquals(6, second.getIndex());
		assertEquals(new HashSet<Object>(Arrays.asList("hers")), second.getOutputs());
		assertFalse(matches.hasNext());
	}
}
