package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.regex.Pattern;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.lib.text.pattern.match.KeywordMatch;
import kr.co.elnerix.lib.text.pattern.match.KeywordTree;

/**
 * @class public abstract class BannedWordFilter
 * @brief get bannedList from file
 */
public abstract class BannedWordFilter
{

	private static final String TAG = "BannedWordFilter";
	private KeywordTree wordIndex = null;

	/**
	 * Rebuilds the index from scratch: a failed read leaves a new, unbuilt tree, which makes later
	 * searches fail rather than use old words.
	 */
	protected void loadBannedWords(Context context, String fileName)
	{
		long startTime, endTime;
		FileInputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		startTime = System.currentTimeMillis();
		Logger.warning(TAG, "getBWords start : " + startTime);
		wordIndex = new KeywordTree();
		try
		{
			inputStream = context.openFileInput(fileName);
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				// Words are stored lowercase, so callers must lowercase text before matching or
				// uppercase input slips through.
				line = line.toLowerCase();
				wordIndex.addKeyword(line.getBytes(),line);
			}
			// build() must run after every addKeyword and before any search; skipping it leaves
			// the tree unusable for search.
			wordIndex.build();
		}
		catch (FileNotFoundException e)
		{
			Logger.fatal(TAG, "", e);
		}
		catch (IOException e)
		{
			Logger.fatal(TAG, "", e);
		}
		catch (Exception e)
		{
			Logger.fatal(TAG, "", e);
		}
		finally
		{
			// Closed innermost first; closing the reader already closes the wrapped streams, so
			// the later closes are repeats whose errors are only logged.
			if (bufferedReader != null)
			{
				try
				{bufferedReader.close();}
				catch (IOException e)
				{Logger.fatal(TAG, "", e);}
			}
			if (inputStreamReader != null)
			{
				try
				{inputStreamReader.close();}
				catch (IOException e)
				{Logger.fatal(TAG, "", e);}
			}
			if (inputStream != null)
			{
				try
				{inputStream.close();}
				catch (IOException e)
				{Logger.fatal(TAG, "", e);}
			}
		}

		endTime = System.currentTimeMillis();
		Logger.warning(TAG, "getBWords start : " + endTime);
		Logger.warning(TAG, "getBWords result time : " + (endTime - startTime));
	}

	/**
	 * @fn public boolean containsBannedWord(String userComment)
	 * @brief checks if user comment violates any banned word rules
	 * @param userComment
	 * @return true/false showing if there is/is not banned words in userComment
	 */
	public boolean containsBannedWord(String userComment)
	{
		// As in replaceBannedWords, the text is lowercased here, so occurrences in any case
		// are detected.
		Iterator iterator = this
				.matchPatterns(userComment.toLowerCase());
		if (iterator != null && iterator.hasNext())
		{
			return true;
		}

		return false;
	}

	/**
	 * @fn public String replaceBannedWords(String userComment)
	 * @brief replaces every banned word found in user comment with a heart
	 * @param userComment
	 * @return userComment with banned words replaced
	 */
	public String replaceBannedWords(String userComment)
	{
		// loop through all banned words and log what we find
		Iterator iterator = this
				.matchPatterns(userComment.toLowerCase());
		if (iterator != null)
		{
			while (iterator.hasNext())
			{
				KeywordMatch match = (KeywordMatch) iterator.next();
				// Only the first output of each match is used; each keyword was added with its own
				// line as the output.
				String pattern = (String)match.getOutputs().toArray()[0];

				Logger.warning(TAG, "Pattern~~~~~~~~~~~~~:::" + pattern);
				Logger.warning(TAG, "Found at index: " + match.getIndex());
				if (!TextUtils.isEmpty(pattern))
				{
					String comment = userComment;
					// The banned word is quoted as a literal regex, so metacharacters match
					// themselves; matching ignores case, so "Bad" and "BAD" both
					// become one heart.
					userComment = comment.replaceAll("(?i)" + Pattern.quote(pattern), "♡");
				}
			}
		}

		return userComment;
	}

	/**
	 * @fn private Iterator matchPatterns (String userComment)
	 * @param userComment
	 * @return iterator over the banned words found in userComment, or null on failure
	 */
	private Iterator matchPatterns(String userComment)
    {
		Iterator iterator = null;
		try
		{
			// Quotes are escaped before matching, so banned words stored with "&quot;" match typed
			// quotes, and the search runs over UTF-8 bytes.
			userComment = userComment.replaceAll("\"", "&quot;");
			iterator = wordIndex.search(userComment.getBytes("utf-8"));

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			// Thrown when the index was never built; returning null makes callers report no banned
			// words.
			e.printStackTrace();
		}
		return iterator;
    }
}
