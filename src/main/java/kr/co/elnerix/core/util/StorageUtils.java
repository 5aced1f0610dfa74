/*
 * Helpers for byte-size text, directories, files, free space on external storage and loading a
 * bitmap as a drawable. formatByteSize turns a byte count into the largest 1024-based unit that
 * gives a value of at least 1, and parseByteSize feeds it from a numeric string.
 */
package kr.co.elnerix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

public class StorageUtils
{

    private static final String TAG = StorageUtils.class.getSimpleName();


    public static String parseByteSize(String size)
    {

        double byteSize = 0;
        try
        {
            // Any unparsable or null string is caught and formatted as 0, giving "0.0B".
            byteSize = Double.valueOf(size).doubleValue();
        } catch(Exception ex)
        {
            Logger.fatal(TAG, "getByteSize parse error : ", ex);
            byteSize = 0;
        }

        return formatByteSize(byteSize);
    }


    public static String formatByteSize(double byteSize)
    {
        String result = "";
        // G
        double gbyte = byteSize / (1024 * 1024 * 1024);

        if(gbyte >= 1)
        {
            // String.format uses the default locale, so the decimal separator may be a comma.
            result = String.format("%.2f", gbyte) + "GB";
        } else
        {
            // M
            double mbyte = byteSize / (1024 * 1024);

            if(mbyte >= 1)
            {
                result = String.format("%.2f", mbyte) + "MB";
            } else
            {
                // K
                double kbyte = byteSize / (1024);

                // Below 1024 bytes the raw double is printed in its default form, e.g. 500 gives
                // "500.0B".
                if(kbyte >= 1)
                {
                    // Example: 1536 / 1024 = 1.5, giving "1.50KB".
                    result = String.format("%.2f", kbyte) + "KB";
                } else
                {
                    // BYTE
                    result = byteSize + "B";
                }
            }
        }
        return result;
    }


    public static boolean createDirectory(String path)
    {
        try
        {
            File dir = new File(path);
            if(!dir.exists())
            {
                // mkdir makes one level only: a missing parent gives false, and an existing path
                // also returns false.
                boolean result = dir.mkdir();
                return result;
            }
        } catch(Exception ex)
        {
            Logger.warning(TAG, "Exception : ", ex);
        }
        return false;
    }


    public static long getAvailableExternalBytes()
    {
        long availBytes = 0;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdCardExist)
        {
            File fileDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(fileDir.getPath());
            long blockSize = stat.getBlockSize();
            // Counts all free blocks, which, unlike DeviceUtils.getAvailableExternalStorage,
            // includes blocks reserved from apps; 0 when not mounted.
            long availBlocks = stat.getFreeBlocks();
            availBytes = availBlocks * blockSize;
        }

        return availBytes;
    }


    public static long getDirectorySize(String dirPath)
    {
        long totalSize = 0;

        File root = new File(dirPath);
        if(!root.exists())
        {
            // A missing directory is created, including parents, and reported as size 0.
            root.mkdirs();
        } else
        {
            String[] allFiles = root.list();
            if(allFiles != null)
            {
                for(String file : allFiles)
                {
                    File childFile = new File(root.getAbsolutePath() + "/" + file);
                    if(childFile.isDirectory())
                    {
                        // Recurses into subdirectories and sums regular file lengths; a null
                        // list() result adds nothing.
                        totalSize += getDirectorySize(childFile.getAbsolutePath());
                    } else
                    {
                        totalSize += childFile.length();
                    }
                }
            }
        }
        return totalSize;
    }


    public static void deleteFileQuietly(File file)
    {
        // Acts only on regular files that exist; the delete result is ignored.
        if(file != null && file.isFile() && file.exists())
        {
            file.delete();
        }
    }


    public static BitmapDrawable loadBitmapDrawable(Context context, String filePath)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        BitmapDrawable bitmapDrawable = null;
        if(null != bitmap && null != dm)
        {
            // Marks the bitmap as high density so BitmapDrawable scales it from 240 dpi to the
            // screen density; a file that does not decode gives null.
            bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return bitmapDrawable;
    }
}
