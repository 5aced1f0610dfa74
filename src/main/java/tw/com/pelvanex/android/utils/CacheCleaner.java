package tw.com.pelvanex.android.utils;

import android.content.Context;

import java.io.File;

/**
 * Empties the app cache directory, where AsyncImageLoader keeps its image files.
 */
class CacheCleaner {

	static void clear(Context context) {
		// Only the contents are removed; the cache directory itself stays.
		deleteChildren(context.getCacheDir());
	}

	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		// listFiles gives null for a missing or unreadable directory. Nothing is deleted in that
		// case.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are deleted first, because File.delete fails on a directory that is not
				// empty.
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
