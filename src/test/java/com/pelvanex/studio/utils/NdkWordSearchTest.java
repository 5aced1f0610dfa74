package com.pelvanex.studio.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native word search loads a word file (one word a line) and tells whether a text holds one. */
@RunWith(RobolectricTestRunner.class)
public class NdkWordSearchTest {

	@Test
	public void searchReportsMatchCleanAndUnreadableFile() throws Exception {
		File words = File.createTempFile("words", ".txt");
		Files.write(words.toPath(), "badword\ntitleword\n".getBytes("UTF-8"));
		NdkWordSearch search = new NdkWordSearch();
		// The result is 1 when the text holds a listed word and 0 when it holds none.
		assertEquals(1, search.Search(words.getPath(), "my titleword here"));
		assertEquals(0, search.Search(words.getPath(), "a clean title"));
		// A file that can't be read gives -1 rather than an exception, even when the text holds a
		// listed word.
		assertEquals(-1, search.Search(new File(words.getParent(), "missing-words.txt").getPath(), "badword"));
	}
}
