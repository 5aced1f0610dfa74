/*
 * Writes a two-word list to the app's private cbword.txt, loads the chat filter from it and checks
 * that both words are masked while clean text passes unchanged.
 */
package tw.com.pelvanex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat filter reads the word file that ApiManager writes and masks the banned words in a message. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextFilterTest {

	@Test
	public void masksBannedWordsFromTheWordFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = context.openFileOutput("cbword.txt", Context.MODE_PRIVATE)) {
			// One word per line, UTF-8; the file must exist before loadFilter runs, which reads
			// it.
			out.write("badword\nchatword\n".getBytes("UTF-8"));
		}
		ChatTextFilter filter = ChatTextFilter.loadFilter(context);
		String masked = filter.filter("hello badword and chatword");
		assertNotEquals("hello badword and chatword", masked);
		// How words are masked is left open; only their absence is checked.
		assertEquals(-1, masked.indexOf("badword"));
		assertEquals(-1, masked.indexOf("chatword"));
		assertEquals("hello clean text", filter.filter("hello clean text"));
	}
}
