/*
 * Static helpers for images and content URIs, with no shared state between calls. They decode a
 * bitmap from a URI or a path, and copy URI content into a pelvanex folder that the media scanner
 * is then asked to index. They also read name and size columns from a content resolver query, read
 * image bounds, map EXIF orientation to degrees, and rotate or scale bitmaps. saveUriToAlbum is
 * the one helper that calls another, copyStream. Most failures are logged or swallowed and become
 * null, "", "0" or 0 results rather than exceptions.
 */
package tw.com.pelvanex.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.Logger;

public class UriUtil
{
    private static final String TAG = "UriUtil";

    /**
     * sampleSize becomes inSampleSize, so a value of 4 decodes a 4000x3000 image at about
     * 1000x750. Any exception, including a null descriptor from openFileDescriptor, is caught and
     * gives null.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int sampleSize)
    {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try
        {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            parcelFileDescriptor.close();
            return image;
        }
        catch (Exception e)
        {
            Log.e("UriUtil", "Failed to load image.", e);
            return null;
        }
        finally
        {
            if (parcelFileDescriptor != null)
            {
                try
                {
                    parcelFileDescriptor.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Log.e("UriUtil", "Error closing ParcelFile Descriptor");
                }
            }
        }
    }

    public static File saveUriToAlbum(Context context, Uri uri, String filename)
    {
        String filePath;
        // From SDK 19 the folder goes under the app's external files directory. Older versions use
        // the shared external storage root.
        if (DeviceUtils.getSdkVersion() >= 19)
        {
            filePath = context.getExternalFilesDir(null) + "/pelvanex/";
        }
        else
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelvanex/";
        File dropdir = new File(filePath);
        // mkdir creates only the last folder, so the parent directory must already exist.
        if (!dropdir.exists())
            dropdir.mkdir();
        File destFile = new File(filePath + filename);
        // Any file already at this name is removed before the copy.
        if (destFile.isFile())
            destFile.delete();
        // This is the same path as destFile, built from the directory object instead of the
        // string.
        File image = new File(dropdir, filename);
        try
        {
            InputStream is = null;
            OutputStream os = null;
            try
            {
                is = context.getContentResolver().openInputStream(uri);
                os = new FileOutputStream(image);
                copyStream(is, os);
            }
            finally
            {
                // The nested finally closes the input stream even when closing the output stream
                // throws.
                try
                {
                    if (os != null)
                        os.close();
                }
                finally
                {
                    if (is != null)
                        is.close();
                }
            }
            // The scan broadcast runs only after the copy and both closes finish without an
            // exception, so the scanner sees the finished file.
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.parse("file://" + filePath + filename));
            context.sendBroadcast(scanFileIntent);
        }
        catch (Exception e)
        {
            Log.e("UriUtil", "Failed to load image.", e);
        }
        // The File is returned even after a failure, so the caller may get a path that is empty or
        // does not exist.
        return image;
    }

    /**
     * Copies 1024 bytes at a time until read returns -1. Any exception stops the copy without
     * being reported, so output can hold only the first part of input.
     */
    public static void copyStream(InputStream input, OutputStream output)
    {
        try
        {
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf, 0, 1024)) != -1)
            {
                output.write(buf, 0, bytesRead);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns "" when the resolver or uri is null, when the query throws, or when the cursor has
     * no rows. The size is read only for logging.
     */
    public static String getDisplayName(Context context, Uri uri)
    {
        String result = "";
        ContentResolver cr = context.getContentResolver();
        if (cr != null && uri != null)
        {
            Cursor metaCursor;
            try
            {
                metaCursor = cr.query(uri, null, null, null, null, null);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();

                return result;
            }

            try
            {
                if (metaCursor != null && metaCursor.moveToFirst())
                {
                    result = metaCursor.getString(metaCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    Logger.debug(TAG, "Display Name: " + result);
                    int sizeIndex = metaCursor.getColumnIndex(OpenableColumns.SIZE);
                    String size = "Unknown";
                    // A null size column leaves the "Unknown" text in the log.
                    if (!metaCursor.isNull(sizeIndex))
                    {
                        size = metaCursor.getString(sizeIndex);
                    }
                    Logger.debug(TAG, "Size: " + size);
                }
            }
            finally
            {
                if (metaCursor != null)
                {
                    metaCursor.close();
                }
            }
        }

        return result;
    }

    /**
     * Same query pattern as getDisplayName, but the result is the SIZE column as text. It stays
     * "0" on a null resolver or uri, a failed query, an empty cursor or a null size.
     */
    public static String getFileSize(Context context, Uri uri)
    {
        String result = "0";
        ContentResolver cr = context.getContentResolver();
        if (cr != null && uri != null)
        {
            Cursor metaCursor;
            try
            {
                metaCursor = cr.query(uri, null, null, null, null, null);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();

                return result;
            }

            try
            {
                if (metaCursor != null && metaCursor.moveToFirst())
                {
                    Logger.debug(TAG, "Display Name: "
                            + metaCursor.getString(metaCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                    int sizeIndex = metaCursor.getColumnIndex(OpenableColumns.SIZE);

                    if (!metaCursor.isNull(sizeIndex))
                    {
                        result = metaCursor.getString(sizeIndex);
                    }
                    Logger.debug(TAG, "Size: " + result);
                }
            }
            finally
            {
                if (metaCursor != null)
                {
                    metaCursor.close();
                }
            }
        }

        return result;
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. A file that cannot be
     * decoded can give -1 here rather than 0.
     */
    public static int getImageWidth(String path)
    {
        int width = 0;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
        }
        catch (Exception ignored)
        {
        }
        return width;
    }

    /**
     * Same header-only read as getImageWidth, returning outHeight.
     */
    public static int getImageHeight(String path)
    {
        int height = 0;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            height = options.outHeight;
        }
        catch (Exception ignored)
        {
        }
        return height;
    }

    /**
     * Only the three rotate tags map to 90, 180 or 270. Every other value, including normal,
     * flipped and transposed orientations, gives 0.
     */
    public static int exifToDegrees(int exifOrientation)
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }

        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees)
    {
        Logger.warning(TAG, "bitmap = " + bitmap);
        Logger.warning(TAG, "degrees = " + degrees);

        if (degrees != 0 && bitmap != null)
        {
            Matrix m = new Matrix();
            // createBitmap shifts the rotated bounds back to the origin, so this corner pivot does
            // not change the output. A 400x300 bitmap at 90 degrees comes back as 300x400.
            m.setRotate(degrees, (float)bitmap.getWidth(), (float)bitmap.getHeight());
            try
            {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the same instance, so the input is recycled only when a
                // new bitmap was made. Callers must use only the returned bitmap afterwards.
                if (bitmap != converted)
                {
                    bitmap.recycle();
                    bitmap = converted;
                }
            }
            catch (OutOfMemoryError ex)
            {
                // 메모리가 부족하여 회전을 시키지 못할 경우 그냥 원본을 반환합니다.
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * The first decode reads only the bounds. The second decodes the full image in the requested
     * config, which is then stretched to exactly dstWidth by dstHeight without keeping the aspect
     * ratio. A 4000x3000 photo asked for at 200x200 comes out squashed.
     */
    public static Bitmap decodeScaledBitmap(String path, int dstWidth, int dstHeight, Bitmap.Config inPreferredConfig)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        options.inPreferredConfig = inPreferredConfig;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        Bitmap b = BitmapFactory.decodeFile(path, options);

        // The false filter flag scales with nearest-neighbour sampling, with no smoothing.
        return Bitmap.createScaledBitmap(b, dstWidth, dstHeight, false);
    }

}
