/*
 * Profile page of the signed-in user that can also replace the thumbnail with a square image or
 * the background with a 2:1 image. Tapping either image opens an image-tool dialog; captureImage,
 * pickSquareImage and pickWideImage start the image flows. The camera writes to tempImageUri, the
 * crop step reads and writes that same file, and the crop result is decoded to a fixed size and
 * uploaded on a new thread. An empty cookie closes the screen.
 */
package tw.com.pelvanex.android.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.UserInfo;
import tw.com.pelvanex.android.setting.DescriptionActivity;
import tw.com.pelvanex.android.utils.UriUtil;

/**
 * 
 * Profile page of the signed-in user, where the thumbnail and background image can be changed.
 *
 */
public class MyPageActivity extends BasePageActivity {
	
	private static final String TAG = "MyPageActivity";
	
	/**
	 * onActivityResult handles these four codes and passes any other code to the base class.
	 */
	private static final int REQUEST_CAMERA_SQUARE = 0;
	private static final int REQUEST_CAMERA_WIDE = 1;
	private static final int REQUEST_CROP_SQUARE = 2;
	private static final int REQUEST_CROP_WIDE = 3;
	
	private static final int REQUEST_GALLERY_SQUARE = 0;
	private static final int REQUEST_GALLERY_WIDE = 1;
	private static final int REQUEST_GALLERY_CROP_SQUARE = 2;
	private static final int REQUEST_GALLERY_CROP_WIDE = 3;
	
	/**
	 * Kept apart from id 0, which the base class uses for its notice dialog.
	 */
	static final int DIALOG_IMAGE_TOOL_THUMBNAIL = 100;
	private static final int DIALOG_IMAGE_TOOL_BACKGROUND = 101;
	
	private static final String KEY_TEMP_IMAGE_URI = "tempImageUri";
	
	/**
	 * File shared by the camera, crop and decode steps; each createTempImageUri call replaces it.
	 */
	private Uri tempImageUri = null;
	/**
	 * Set when a crop result is uploaded; while true, refreshContent skips the base reload.
	 */
	boolean imageChanged = false;
	
	Handler uploadResultHandler = new UploadResultHandler( this );

	@Override
	protected View createHeaderView() {
		return inflater.inflate( R.layout.my_profile, null );
	}
	
	@Override
	protected void refreshContent() {
		String cookie = PreferenceHelper.getString( this , getString( R.string.pref_key_cookie ) );
		if( "".equals( cookie ) ) {
			finish();
		}
		
		if( imageChanged == false ) {
			super.refreshContent();
		}
	}
	
	/**
	 * The thumbnail is downloaded on a new thread only when a URL exists. Both images and the
	 * description button send clicks to onClick, and MyPageRefreshRunnable is posted to run after
	 * the current UI message.
	 */
	@Override
	protected void showProfile( final UserInfo profile ) {
		super.showProfile( profile );
		
		if( !TextUtils.isEmpty( profile.thumbnailUrl ) ) {
			Thread downloadThumbnailThread = new Thread( new DownloadProfileImageTask(this, profile));
			downloadThumbnailThread.start();
		}
		
		backgroundPhoto.setOnClickListener( this );
		hostThumbnail.setOnClickListener( this );
		
		Button settingButton = (Button) findViewById( R.id.description_setting_button );
		settingButton.setOnClickListener( this );
		
		TextView titleTextView = (TextView) findViewById( R.id.base_toolbar_title );
		titleTextView.setText( getString( R.string.title_my_page ) );
		
		new Handler().post( new MyPageRefreshRunnable(this) );
	}

	@Override
	protected void resumeContent() {
		super.resumeContent();
        
       String cookie = PreferenceHelper.getString( this , getString( R.string.pref_key_cookie ) );
    	if( "".equals( cookie ) ) {
    		finish();
    	}
	}
	
	@Override
	public void onClick( final View v ) {
		switch( v.getId() ) {
			case R.id.bg_photo:
				showDialog( DIALOG_IMAGE_TOOL_BACKGROUND );
	        break;
	        
			case R.id.host_thumbnail:
				showDialog( DIALOG_IMAGE_TOOL_THUMBNAIL );
	        break;
	        
	        case R.id.description_setting_button:
				startActivity( new Intent( this, DescriptionActivity.class ));
	        break;
        
			default:
				super.onClick( v );
	        break;
		}
	}
	
	/**
	 * Both image dialogs share one builder; the listeners get the id to tell them apart.
	 */
	@Override
	protected Dialog onCreateDialog( final int id, final Bundle args ) {
		Dialog dialog = null;
		switch( id ) {
			case DIALOG_IMAGE_TOOL_THUMBNAIL:
			case DIALOG_IMAGE_TOOL_BACKGROUND:
				AlertDialog.Builder builder = new AlertDialog.Builder( this );
				builder.setTitle( R.string.alert_title_image_tool );
				builder.setItems( R.array.image_tool, new ProfileDialogListener( this, id ));
				builder.setNegativeButton( R.string.button_cancel, new DialogDismissListener( this, id ) );
				dialog = builder.create();
			break;
			
			default:
				dialog = super.onCreateDialog( id, args );
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Only RESULT_OK is handled, so a cancelled step stops the flow. Example: square capture
	 * returns REQUEST_CAMERA_SQUARE, which starts a 1:1 crop; that returns REQUEST_CROP_SQUARE,
	 * which calls decodeAndUpload(true).
	 */
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		 if( resultCode == RESULT_OK ) {
	         switch( requestCode ) {
		         case REQUEST_CAMERA_SQUARE:
		        	 startCrop( "com.android.camera.action.CROP", true );
		         break;
		         
		         case REQUEST_CAMERA_WIDE:
		        	 startCrop( "com.android.camera.action.CROP", false );
		         break;
		         
		         case REQUEST_CROP_SQUARE:
		        	 imageChanged = true;
		        	 decodeAndUpload( true );
		         break;
		         
		         case REQUEST_CROP_WIDE:
		        	 imageChanged = true;
		        	 decodeAndUpload( false );
		         break;
		         
		         default:
		        	 super.onActivityResult( requestCode, resultCode, data );
		         break;
	         }
	    }
	}
	
	/**
	 * Keeps tempImageUri across recreation, since this activity may be destroyed while the camera
	 * or crop screen runs.
	 */
	@Override
	protected void onSaveInstanceState( final Bundle outState ) {
		super.onSaveInstanceState( outState );
		outState.putParcelable( KEY_TEMP_IMAGE_URI, tempImageUri );
	}
	
	/**
	 * The saved URI is used only when none is set yet.
	 */
	@Override
	protected void onRestoreInstanceState( final Bundle savedInstanceState ) {
		super.onRestoreInstanceState( savedInstanceState );
		if( tempImageUri == null ) {
			tempImageUri = (Uri) savedInstanceState.getParcelable( KEY_TEMP_IMAGE_URI );
		}
	}
	
	@Override
	protected void onError( final Exception e ) {
		super.onError( e );
		finish();
	}
	
	public void pickSquareImage() {
		startCrop( Intent.ACTION_PICK, true );
	}

	public void pickWideImage() {
		startCrop( Intent.ACTION_PICK, false );
	}
	
	/**
	 * The square flag only picks the request code, which later decides the crop shape.
	 */
	public void captureImage( final boolean square ) {
		Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		createTempImageUri();
		cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, tempImageUri );
		if( square ) {
			startActivityForResult( cameraIntent, REQUEST_CAMERA_SQUARE );
		}else{
			startActivityForResult( cameraIntent, REQUEST_CAMERA_WIDE );
		}
	}
	
	private void createTempImageUri() {
		String fileName = "tmp_" + String.valueOf( System.currentTimeMillis() ) + ".png";
		File saveDir = new File( Environment.getExternalStorageDirectory(), fileName );
		tempImageUri = Uri.fromFile(saveDir);
	}
	
	final void deleteTempImage() {
		if( tempImageUri != null ) {
			File temp = new File( tempImageUri.getPath() );
			if( temp.exists() ) {
				temp.delete();
			}
			tempImageUri = null;
		}
	}
	
	/**
	 * A pick makes a new temp file and asks the picker to crop with face detection off, while the
	 * camera path crops the existing temp file. aspectX 1 or 2 over aspectY 1 gives a 1:1 or 2:1
	 * crop, written back to tempImageUri.
	 */
	private void startCrop( final String action, final boolean square ) {
		Intent intent = new Intent( action );
		if( Intent.ACTION_PICK.equals( action ) ) {
			createTempImageUri();
			intent.setType( "image/*" );
		    intent.putExtra( "crop", "true" );
	    }else{
	    	intent.setDataAndType( tempImageUri, "image/*" );
	    }
		
		int requestCode = 0;
	    if( square ) {
	    	intent.putExtra( "aspectX", 1 );
	    	requestCode = REQUEST_CROP_SQUARE;
	    }else{
	    	intent.putExtra( "aspectX", 2 );
	    	requestCode = REQUEST_CROP_WIDE;
	    }
	    intent.putExtra( "aspectY", 1 );
	    intent.putExtra( "scale", true );
	    if( Intent.ACTION_PICK.equals( action ) ) {
	    	intent.putExtra( "noFaceDetection", true );
	    }
	    intent.putExtra( MediaStore.EXTRA_OUTPUT, tempImageUri );

	    startActivityForResult( intent, requestCode );
	}
	
	/**
	 * Sizes 324x324 and 640x320 match the 1:1 and 2:1 crops; RGB_565 uses 2 bytes per pixel, so
	 * 640x320 takes about 400 KB.
	 */
	private void decodeAndUpload( final boolean square ) {
		Bitmap b = null;
	    if( square ) {
	    	b = UriUtil.decodeScaledBitmap( tempImageUri.getPath(), 324, 324, Bitmap.Config.RGB_565 );
	    }else{
	    	b = UriUtil.decodeScaledBitmap( tempImageUri.getPath(), 640, 320, Bitmap.Config.RGB_565 );
	    }
	    uploadImage( square, b );
	}
	
	private void uploadImage( final boolean square, final Bitmap b ) {
		Thread uploadThread = new Thread( new UploadImageTask( this, square, b ) );
		uploadThread.start();
	}
	
}
