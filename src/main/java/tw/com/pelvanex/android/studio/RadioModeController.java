/*
 * Produces a pair of radio-mode images, a 640x480 picture with a logo overlay and a 320x240 copy
 * of it, and stores their file paths in preferences. A single shared instance keeps the two temp
 * URIs in static fields, and getInstance rebinds the current activity on each call. The choice
 * dialog leads either to the gallery picker or to a generated default image. For the picker, the
 * host must forward its result through onActivityResult, which triggers a 4:3 crop and then the
 * save steps. Both paths save the big image before the small one and then call the listener's
 * updateRadioImage.
 */
package tw.com.pelvanex.android.studio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.ChoiceDialogBuilder;
import tw.com.pelvanex.android.utils.UriUtil;

public class RadioModeController implements ChoiceDialogBuilder.ChoiceListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * picker result from the crop result.
     */
    public static final int PICK_IMAGE_REQUEST = 601;
    public static final int CROP_IMAGE_REQUEST = 602;

    private static final String TAG = "RadioModeController";

    /**
     * The one shared instance; it acts on whichever activity was passed most recently to
     * getInstance.
     */
    private static RadioModeController instance;

    /**
     * These are static so that the temp paths chosen by generateTempUris survive across the
     * picker, crop and save steps. Both are null until generateTempUris runs, and the save methods
     * dereference them.
     */
    private static Uri bigImageUri = null;
    private static Uri smallImageUri = null;

    private Activity activity;
    private Listener listener;

    private RadioModeController(Activity actvity) {
        setActivity(actvity);
    }

    /**
     * Creates the instance on the first call. Later calls only swap in the new activity and keep
     * the existing listener and URIs.
     */
    public static final RadioModeController getInstance(Activity actvity) {
        if(instance == null) {
            instance = new RadioModeController(actvity);
        } else {
            instance.setActivity(actvity);
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only RESULT_OK is handled; cancelled results and unknown request codes are ignored. A picked
     * image goes on to the crop step. A finished crop, already written to bigImageUri, is stamped
     * with the logo and copied at the small size before the listener is told.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case PICK_IMAGE_REQUEST:
                    cropImage(data.getData());
                    break;

                case CROP_IMAGE_REQUEST:
                    saveBigImage();
                    saveSmallImage();
                    if(listener != null) listener.updateRadioImage();
                    break;
            }
        }
    }

    public interface Listener {
        public void updateRadioImage();
    }

    /**
     * Returns true only when both stored paths are non-empty and both files still exist, so a
     * single deleted file counts as no saved images.
     */
    public boolean hasSavedImages() {
        boolean hasSavedImages = false;
        String imagePathBig = PreferenceHelper.getString(activity,
                "pref_key_radio_imagepath_big");
                String imagePathSmall = PreferenceHelper.getString(activity,
                        "pref_key_radio_imagepath_small");

        if (!TextUtils.isEmpty(imagePathBig) && !TextUtils.isEmpty(imagePathSmall)) {
            File fileBig = new File(imagePathBig);
            File fileSmall = new File(imagePathSmall);

            if (fileBig.exists() && fileSmall.exists()) {
                hasSavedImages = true;
            }
        }

        return hasSavedImages;
    }

    /**
     * The dialog reports the user's choice back to this object through onConfirm and onCancel.
     */
    public Dialog createDialog() {
        return new ChoiceDialogBuilder(activity, this, activity.getString(R.string.setting_radio_mode_image)).create();
    }
    @Override
    public void onConfirm() {
        // Opens an image picker. The chosen image comes back as PICK_IMAGE_REQUEST, which the host
        // activity must forward to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/image");
        activity.startActivityForResult(intent, RadioModeController.PICK_IMAGE_REQUEST);
    }

    @Override
    public void onCancel() {
        // Declining a custom picture builds the default images. The listener is told even if
        // writing those images failed.
        createDefaultImages();
        if(listener != null) listener.updateRadioImage();
    }

    /**
     * Fills a 1024x768 canvas with the radio background colour and centres the radio artwork on
     * it. It then downscales the result to 640x480, writes it to a fresh big temp file, and runs
     * the same stamping and small-copy steps as after a crop.
     */
    public void createDefaultImages() {
        generateTempUris();
        Bitmap bitmap = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(activity.getResources().getColor(R.color.radio_mode_bg));

        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_radio);
        // Centring uses integer division: a 400x300 image is drawn at (1024-400)/2 = 312 and
        // (768-300)/2 = 234.
        canvas.drawBitmap(image,
                (bitmap.getWidth() - image.getWidth()) / 2,
                (bitmap.getHeight() - image.getHeight()) / 2,
                null);
        FileOutputStream out = null;
        try {
            image = Bitmap.createScaledBitmap(bitmap, 640, 480, false);
            out = new FileOutputStream(bigImageUri.getPath());
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            Logger.fatal(TAG, "", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.fatal(TAG, "", e);
            }
        }

        // The save steps are skipped when the write left no file, because both of them decode the
        // big file.
        File file = new File(bigImageUri.getPath());
        if(file.exists()) {
            saveBigImage();
            saveSmallImage();
        }
    }

    /**
     * Both names share one millisecond timestamp, as in temp_<ms>_big.png and temp_<ms>_small.png,
     * so they pair up. A new pair differs from the last saved pair unless both were made in the
     * same millisecond.
     */
    public void generateTempUris() {
        String ts = String.valueOf(System.currentTimeMillis());
        String bigFileName = "temp_" + ts + "_big.png";
        String smallFileName = "temp_" + ts + "_small.png";

        bigImageUri  = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), bigFileName));
        smallImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), smallFileName));
    }

    public Uri getBigImageUri() {
        return bigImageUri;
    }

    /**
     * Decodes the big file through UriUtil.decodeScaledBitmap with a 640x480 target and draws it
     * onto a new bitmap of the same size and config. It then stamps the logo and overwrites the
     * same file. If the decode returns null, the file is left untouched.
     */
    public void saveBigImage() {
        Bitmap bigImage = UriUtil.decodeScaledBitmap(bigImageUri.getPath(), 640, 480, Bitmap.Config.ARGB_8888);
        if(bigImage != null) {
            Bitmap bitmap = Bitmap.createBitmap(bigImage.getWidth(), bigImage.getHeight(), bigImage.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bigImage, 0, 0, null);

            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_radio);
            logo = Bitmap.createScaledBitmap(logo, 115, 42, false);
            // The logo is scaled to 115x42 and inset 8 px from the top and right edges; on a
            // 640-wide image, its left edge sits at 640-115-8 = 517.
            canvas.drawBitmap(logo, bigImage.getWidth()-logo.getWidth() - 8, 8, null);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(bigImageUri.getPath());
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                Logger.fatal(TAG, "", e);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    Logger.fatal(TAG, "", e);
                }
            }
        }
    }

    /**
     * Reads the big file, so it must run after saveBigImage for the small copy to carry the logo.
     * It writes a copy at a 320x240 target to the small temp file.
     */
    public void saveSmallImage() {
        Bitmap bitmap = UriUtil.decodeScaledBitmap(bigImageUri.getPath(), 320, 240, Bitmap.Config.ARGB_8888);
        if(bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(smallImageUri.getPath());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Paths are stored only after the small image was written; a FileNotFoundException
            // skips this step and leaves the old paths in place.
            persistImagePaths();
        } catch (FileNotFoundException e) {
            Logger.fatal(TAG, "", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.fatal(TAG, "", e);
            }
        }
    }

    private void setActivity(Activity actvity) {
        this.activity = actvity;
    }

    /**
     * Deletes the files at the previously stored paths before recording the new pair, so the
     * previous pair's files do not stay on storage.
     */
    private void persistImagePaths() {
        String imagePathBig = PreferenceHelper.getString(activity,
                "pref_key_radio_imagepath_big");
        String imagePathSmall = PreferenceHelper.getString(activity,
                "pref_key_radio_imagepath_small");

        File fileBig = new File(imagePathBig);
        if(fileBig.exists()) {
            fileBig.delete();
        }

        File fileSmall = new File(imagePathSmall);
        if(fileSmall.exists()) {
            fileSmall.delete();
        }

        PreferenceHelper.putString(activity, "pref_key_radio_imagepath_big", bigImageUri.getPath());
        PreferenceHelper.putString(activity, "pref_key_radio_imagepath_small", smallImageUri.getPath());
    }

    /**
     * Starts a fresh temp pair and asks the crop activity to write a 4:3, 640x480 result straight
     * into the big temp file. The result returns to onActivityResult as CROP_IMAGE_REQUEST.
     */
    private void cropImage(Uri source) {
        generateTempUris();

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");

        Uri writeUri = getBigImageUri();

        cropIntent.putExtra("output", writeUri);
        cropIntent.putExtra("aspectX", 4);
        cropIntent.putExtra("aspectY", 3);
        cropIntent.putExtra("outputX", 640);
        cropIntent.putExtra("outputY", 480);
        cropIntent.putExtra("scale", true);
        activity.startActivityForResult(cropIntent, CROP_IMAGE_REQUEST);
    }
}
