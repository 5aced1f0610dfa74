package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

import kr.co.elnerix.core.util.Logger;

/* 
 * Loads images in the background.
 */
/**
 * 인터넷으로부터 이미지를 받아와 캐시에 씀. 비동기 처리를 위해 핸들러 사용.
 * 캐시 이미지 로드도 다운로드의 일종의 로딩 작업이므로 이곳에서 관리한다.
 */
public class AsyncImageLoader {
	/**
	 * Keeps up to five bitmaps in memory and a PNG copy of each in the app cache directory, named
	 * by the MD5 of the URL.
	 */
	private static final String TAG = "AsyncImageLoader";

	protected Context context = null;
	/**
	 * Sorted by URL, so eviction drops the alphabetically first key, not the oldest.
	 */
	private TreeMap memoryCache = null;
	
	private final int maxCacheSize = 5;
	
	public AsyncImageLoader(Context context) {
		super();
		this.context = context;
		memoryCache = new TreeMap();
	}
	
	/*
	 * Clears the in-memory image cache.
	 */
	public void clearCache(){
		memoryCache.clear();
		// Once null, getCachedBitmap and writeImageCache skip only the memory part.
		memoryCache = null;
		CacheCleaner.clear(context);
	} 

	/**
	 * Returns the cached image for the url, or starts downloading it and returns null.
	 * The downloaded image is passed to the listener.
	 *
	 * @param url The url to load the image from.
	 * @param listener The listener notified when the image has been loaded.
	 */
	public BitmapDrawable loadDrawableAsync(Context context, final String url, boolean isJpg, final
			ImageLoadListener listener) {
		// A hit returns at once and no listener call happens. A miss returns null, and the
		// listener gets the image later.
		Bitmap bitmap = getCachedBitmap(context, url);

		if (bitmap != null) {
			Logger.warning(TAG, "Exist Image Cache!!!!!!!!");
			return new BitmapDrawable(bitmap);
		}
		else{
			Handler handler = new ImageHandler(this, listener, url);
			new ImageFetchThread(this, url, isJpg, context, handler).start();
		}

		return null;
	}

	public Drawable loadDrawableWithDefault(Context context, final String url, final
	ImageLoadListener listener, final int scale, Drawable def) {
		Bitmap bitmap = getCachedBitmap(context, url);
		if (bitmap != null) {
			Logger.warning(TAG, "Exist Image Cache!!!!!!!!");
			return new BitmapDrawable(context.getResources(), bitmap);
		}

		Handler handler = new SampledImageHandler(this, listener, url);
		Thread loader = new Thread(new SampledFetchTask(this, url, scale, context, def, handler));
		loader.start();
		return null;
	}

	public Drawable loadDrawableScaled(Context context, final String url, final
			ImageLoadListener listener, final int width, final int height, final Bitmap.Config mode, final Drawable defaultDrawable) {
		Bitmap bitmap = getCachedBitmap(context, url);
		if (bitmap != null) {
			Logger.warning(TAG, "Exist Image Cache!!!!!!!!");
			return new BitmapDrawable(context.getResources(), bitmap);
		}

		Handler handler = new ConfigImageHandler(this, listener, url);
		new Thread(new ImageLoadRunnable(this, url, context, defaultDrawable, handler)).start();
		return null;
	}
	
	public void writeImageCache(Context context, Bitmap bitmap, String url) {
		if (memoryCache != null) {
			// At five entries one key is removed before inserting, so the size never goes past
			// five.
			if (memoryCache.size() >= maxCacheSize) {
				Object firstKey = memoryCache.firstKey();
				memoryCache.remove(firstKey);
			}
			if (!memoryCache.containsKey(url)) {
				memoryCache.put(url, bitmap);
			}
		}

		File cacheTargetDir = context.getCacheDir();
		// Hashing gives a file name of a fixed length made of filename-safe characters for any
		// URL.
		File cacheFile = new File(cacheTargetDir, md5Hex(url));
		FileOutputStream out = null; 
		if (cacheTargetDir != null) { 
			try { 
				if (cacheTargetDir.isDirectory()) {
					out = new FileOutputStream(cacheFile); 
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} 
			} catch (FileNotFoundException e) { 
				Logger.fatal(TAG, e.toString());
			} catch (NullPointerException e) {
				Logger.fatal(TAG, "Exception : " + e.toString());
			}finally { 
				try { 
					out.close(); 
				} catch (Exception ex) { 
					ex.printStackTrace(); 
				} 
			} 
		}
	}
	 
	public Bitmap getCachedBitmap(Context context, String url) {
		Bitmap bitmap = null;
		if (memoryCache != null && memoryCache.containsKey(url)) {
			bitmap = (Bitmap)memoryCache.get(url);
		} else {
			try {
				File cacheTargetDir = context.getCacheDir();
				File cacheFile = new File(cacheTargetDir, md5Hex(url));
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes the file at full resolution.
				options.inSampleSize = 1;

				if (new File(cacheFile.getPath()).exists()) {
					bitmap = BitmapFactory.decodeFile(cacheFile.getPath(), options);
				}
			} catch (Exception e) {
				Logger.fatal(TAG, "===>" + e.getMessage());
			}
		}
		return bitmap;
	}

	public Bitmap decodeCachedBitmap(Context context, String url, int scale) {
		Bitmap bitmap = null;
		try {
			File cacheTargetDir = context.getCacheDir();
			File cacheFile = new File(cacheTargetDir, md5Hex(url));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// For example, a scale of 2 decodes at half width and half height.
			options.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(cacheFile.getPath(), options);
		} catch (Exception e) {
			Logger.fatal(TAG, "===>" + e.getMessage());
		}
		return bitmap;
	}

	/**
	 * Loads an image from the provided imageURL.
	 * 
	 * @param imageURL Image Url
	 * @return Bitmap instance
	 */
	public Bitmap loadBitmapFromUrl(String imageURL, boolean isJpg) {
        InputStream in = null;
        
        try {
            in = new URL(imageURL).openStream();
            Logger.warning(TAG, "success~~~loadImageFromUrl===>" + in);
        } catch (IOException e) {
        	e.printStackTrace();
        	Logger.warning(TAG, "fail~~~loadImageFromUrl");
        }
		// If opening the stream failed, in is null and decoding gets a null stream.
		Bitmap result = null;
		if (isJpg) {
			Logger.warning(TAG, "this is JPG~~!!!!!");
			result = BitmapFactory.decodeStream(new SkippingInputStream(in));
		} else {
			result = BitmapFactory.decodeStream(in);
		}
		closeQuietly(in);
		Logger.warning(TAG, "BITMAP!!@@@@@@" + result);

		return result;
	}

	public Bitmap loadBitmapFromUrlSampled(String url, int scale) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
		} catch (IOException ignored) {
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap result = BitmapFactory.decodeStream(in, null, options);
		closeQuietly(in);
		return result;
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static String md5Hex (String message) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		md.update(message.getBytes());
		byte[] hash = md.digest();
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Masking with 0xff makes each byte 0 to 255, so it prints as two hex digits, e.g. -1
			// gives "ff".
			hex.append(String.format("%02x", ( (char)hash[i] & 0xff)));
		}
		return hex.toString();
	}

	/**
	 * Keeps skipping until n bytes are skipped or the stream yields no more. Some streams skip
	 * fewer bytes than asked for in one call.
	 */
	private class SkippingInputStream extends FilterInputStream {

		protected SkippingInputStream(InputStream in) {
			super(in);
		}
		
		public long skip(long n) throws IOException {
			long skipped = 0L;
			while (skipped < n) {
				long skippedNow = in.skip(n - skipped);
				if (skippedNow == 0L) break;
				skipped += skippedNow;
			}
			return skipped;
		}
	}
	
	/**
	 * The call back used to notify the listener when the image has been fetched
	 * and decoded.
	 */
	public interface ImageLoadListener {

		/**
		 * Called when the image has been loaded. If the value of image is null, the
		 * loading failed.
		 * 
		 * @param image The decoded image, or null if loading failed.
		 * @param imageURL 
		 */
		void onImageLoaded(Drawable image, String imageURL);
	}

}
