/*
 * Shared base for profile screens: a pull-to-refresh comment list whose header, supplied by the
 * subclass through createHeaderView, holds the profile images, description and comment box.
 * Loading and posting work runs on new threads, and results come back through handler, whose
 * messages call showProfile, refreshCommentList, setBackground or setThumbnail on the UI thread.
 * currentPage and the comments list are shared state: resetComments returns to page 1, pull-up
 * advances the page, and each loaded page is appended.
 */
package tw.com.pelvanex.android.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.BaseActivity;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.PageInfo;
import tw.com.pelvanex.android.c.UserInfo;
import tw.com.pelvanex.android.utils.AsyncImageLoader;
import tw.com.pelvanex.android.utils.DisplayUtils;

/**
 * 
 * Base for the profile pages: profile header with images and a pageable comment list.
 *
 */
abstract public class BasePageActivity extends BaseActivity implements OnRefreshListener {
	
	/**
	 * Message codes for handler; BasePageHandler maps each to one activity method, and
	 * MSG_COMMENTS carries the page size in arg1.
	 */
	protected static final int MSG_PROFILE = 0;
	protected static final int MSG_COMMENTS = 1;
	protected static final int MSG_NO_COMMENTS = 2;
	protected static final int MSG_BACKGROUND = 3;
	protected static final int MSG_THUMBNAIL = 4;
	
	private static final String TAG = "BasePageActivity";
	
	protected LinearLayout parentLayout = null;
	protected RelativeLayout profileLayout = null;
	protected LinearLayout commentLayout = null;
	
	protected ImageView backgroundPhoto = null;
	protected ImageView hostThumbnail = null;
	protected TextView descriptionView = null;
	
	protected EditText commentEditText = null;
	protected Button sendButton = null;
	
	protected PullToRefreshListView commentList = null;
	protected ListView listView = null;
	
	protected String userId = null;
	
	/**
	 * 1-based number of the comment page to load; CommentListUpdater reads it to choose between
	 * attaching the adapter and notifying it.
	 */
	protected int currentPage = 1;
	protected CommentListAdapter commentAdapter = null;
	/**
	 * Comments of all loaded pages; the same list object is given to the adapter, so rows are
	 * added on the UI thread.
	 */
	private ArrayList comments = new ArrayList();
	
	/**
	 * Set while a comment submit or delete is in progress; refreshCommentList shows the matching
	 * toast and clears them.
	 */
	boolean uploading = false;
	boolean deleting = false;
	
	private AsyncImageLoader imageLoader = null;

	/**
	 * Created together with the activity, so its messages run on the UI thread; worker threads use
	 * it to hand results back.
	 */
	protected Handler handler = new BasePageHandler(this);
	
	/**
	 * Header views are looked up on the header view itself, because the header is not yet part of
	 * the activity's layout. The subclass's createHeaderView runs here, so its fields are set
	 * before any profile is shown.
	 */
	@Override
	protected View createContentView() {
		View content = inflater.inflate( R.layout.page, null );

		commentList = (PullToRefreshListView) content.findViewById( R.id.comment_list );
		commentList.setOnRefreshListener( this );
		commentList.setShowIndicator( false );

		// The pull and release labels are set for each mode, pull down to refresh and pull up
		// to load more.
		commentList.setPullLabel( getString( R.string.pull_down_to_refresh )
				, Mode.PULL_DOWN_TO_REFRESH );
		commentList.setReleaseLabel( getString( R.string.release_to_refresh ), Mode.PULL_DOWN_TO_REFRESH );

		commentList.setPullLabel( getString( R.string.pull_up_show_more )
				, Mode.PULL_UP_TO_REFRESH );
		commentList.setReleaseLabel( getString( R.string.release_to_load ), Mode.PULL_UP_TO_REFRESH );
		commentList.setRefreshingLabel( getString( R.string.ptr_loading ) );

		listView = commentList.getRefreshableView();
		listView.setDividerHeight( 0 );

		// parent layout
		View header = createHeaderView();
		parentLayout = (LinearLayout) header.findViewById( R.id.parent_layout );

		// profile layout
		profileLayout = (RelativeLayout) header.findViewById( R.id.profile_layout );

		commentLayout = (LinearLayout) header.findViewById( R.id.comment_layout );

		backgroundPhoto = (ImageView) header.findViewById( R.id.bg_photo );
		hostThumbnail = (ImageView) header.findViewById( R.id.host_thumbnail );

		commentEditText = (EditText) header.findViewById( R.id.comment_edittext );
		commentEditText.setOnTouchListener( new InputMethodTouchListener( this ) );
		commentEditText.setOnEditorActionListener( new CommentSubmitListener( this ) );
		commentEditText.addTextChangedListener( new SendButtonTextWatcher( this ));

		sendButton = (Button) header.findViewById( R.id.send_button );
		sendButton.setOnClickListener( this );

		// As a list header, the profile block scrolls away with the comments.
		listView.addHeaderView( header );

		imageLoader = new AsyncImageLoader( this );

		return content;
	}

	/**
	 * Runs on every focus change and sizes the background to half the screen width; e.g. width
	 * 1080 gives a 1080x540 photo, and a thumbnail 200 high gets a top margin of 540 - 100 = 440.
	 */
	@Override
	public void onWindowFocusChanged( final boolean hasFocus ) {
		super.onWindowFocusChanged( hasFocus );

		int width = DisplayUtils.getScreenWidth( this );
		int height = width / 2;
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams( width, height );
		backgroundPhoto.setLayoutParams( layout );

		// the thumbnail sits centered on the lower edge of the background photo
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) hostThumbnail.getLayoutParams();
		params.topMargin = height - params.height / 2 ;
		hostThumbnail.setLayoutParams( params );
	}

	/**
	 * The user id is reread from the current intent on each refresh, so an intent replaced with
	 * setIntent is picked up.
	 */
	@Override
	protected void refreshContent() {
		Logger.warning( TAG, "initContent" );
		userId = getIntent().getStringExtra( "EXTRA_BJ_ID" );
		loadUserInfo();
	}

	/**
	 * Leaving the screen drops the loaded comments, so later loads start again at page 1.
	 */
	@Override
	protected void onPause() {
		Logger.warning( TAG, "onPause" );
		super.onPause();

		resetComments();
	}

	/**
	 * Dialog 0 takes its text from the "message" key of args, so it must be shown with a bundle
	 * holding that key.
	 */
	@Override
	protected Dialog onCreateDialog( final int id, final Bundle args ) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch( id ) {
			case 0:
	       		builder = new AlertDialog.Builder( this );
	    		builder.setTitle( R.string.alert_title_notice );
	    		builder.setMessage( args.getString( "message" ) );
	    		builder.setPositiveButton( R.string.button_confirm, new DismissAndFinishListener( this, id ));
	    		dialog = builder.create();
        	break;
        	
        	default:
        		dialog = super.onCreateDialog( id, args );
        	break;
		}

		return dialog;
	}

	protected void loadUserInfo() {
		Thread getUserInfoThread = new Thread( new LoadUserInfoTask( this ));
		getUserInfoThread.start();
	}

	@Override
	public void onClick( final View v ) {
		switch( v.getId() ) {
			case R.id.send_button:
				submitComment();
			break;

			default:
				super.onClick( v );
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearCache();
		imageLoader = null;
	}

	/**
	 * Example: on page 2 a pull-up makes currentPage 3 before loading, while a pull-down clears
	 * the list and loads page 1.
	 */
	@Override
	public void onRefresh( final PullToRefreshBase refreshView ) {
		// Pulling down reloads from page 1; pulling up loads the next page.
		if( refreshView.getCurrentMode() == Mode.PULL_DOWN_TO_REFRESH ) {
			resetComments();
		}else{
			currentPage++;
		}
		loadCommentPage();
	}

	/**
	 * After this the next page fills an empty list, and CommentListUpdater sets the adapter anew
	 * because currentPage is 1.
	 */
	protected void resetComments() {
		currentPage = 1;
		comments.clear();
	}

	protected void loadCommentPage() {
		Thread profileThread = new Thread( new LoadPageTask(this) );
		profileThread.start();
	}

	/**
	 * The keyboard is hidden first in every case. An empty saved cookie counts as signed out: the
	 * sign-in flow starts and the box loses focus. Otherwise the trimmed text must be non-empty
	 * (e.g. two spaces give the toast), and a tap while uploading is set starts nothing.
	 */
	void submitComment() {
        InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( commentEditText.getWindowToken(), 0 );
        
        String cookie = PreferenceHelper.getString( this , getString( R.string.pref_key_cookie ) );
    	if( "".equals( cookie ) ) {
    		onSignInClick();
    		
    		commentEditText.clearFocus();
    	}else{
    		String comment = commentEditText.getText().toString().trim();
	        if( ! TextUtils.isEmpty( comment ) ) {
	        	if( !uploading ) {
					Thread commentSubmitThread = new Thread( new SubmitCommentTask(this) );
					commentSubmitThread.start();
	        	}
			}else{
				Toast.makeText( this, getString( R.string.toast_insert_comment ), Toast.LENGTH_SHORT ).show();
			}
    	}
	}

	/**
	 * A call while deleting is set starts nothing; commentNo is passed to DeleteCommentTask.
	 */
	protected void deleteComment( final int commentNo ) {
		if( !deleting ) {
			Thread deleteCommentThread = new Thread( new DeleteCommentTask(this, commentNo) );
			deleteCommentThread.start();
		}
	}
	
	void onCommentsLoaded( final PageInfo pageInfo ) {
		if( pageInfo != null ) {
			// Items are appended, so pages build up until resetComments clears them; an empty
			// page sends MSG_NO_COMMENTS and a null page sends nothing.
			if( pageInfo.pageSize > 0 ) {
				// Called on a worker thread: the rows are added on the UI thread, where the list
				// view reads them.
				final Message msg = handler.obtainMessage( MSG_COMMENTS, pageInfo.pageSize, 0 );
				handler.post( new Runnable() {
					public void run() {
						comments.addAll( pageInfo.items );
						// The message is sent only after the rows are added, so refreshCommentList
						// always sees this page in the list.
						handler.sendMessage( msg );
					}
				} );
			}else{
				handler.sendEmptyMessage( MSG_NO_COMMENTS );
			}
		}
	}
	
	/**
	 * Runs on the UI thread. A pageSize of 0 or any size under 20 ends paging in
	 * CommentListUpdater; the adapter is given the shared list again before the view updates.
	 */
	protected void refreshCommentList( final int pageSize ) {
		if( deleting ) {
			Toast.makeText( this, R.string.toast_comment_delete_complete, Toast.LENGTH_SHORT ).show();
			deleting = false;
		}
		
		if( uploading ) {
			Toast.makeText( this, R.string.toast_comment_upload_complete, Toast.LENGTH_SHORT ).show();
			uploading = false;
		}
    	
		commentAdapter.setComments( comments );
		runOnUiThread( new CommentListUpdater( this, pageSize ));
	}

	/**
	 * Builds a new adapter over the shared comments list on each call, which CommentListUpdater
	 * attaches when page 1 arrives. An empty description shows hint_description, while an empty
	 * nickname leaves the old text. The background is fetched on a new thread only when a URL is
	 * given.
	 */
	protected void showProfile( final UserInfo profile ) {
		commentAdapter = new CommentListAdapter( this, comments, userId, imageLoader );

		if( !TextUtils.isEmpty( profile.broadcasterNick ) ) {
			TextView usernameView = (TextView) findViewById( R.id.username );
			usernameView.setText( profile.broadcasterNick );
		}
		
		descriptionView = (TextView) findViewById( R.id.description );
		if( !TextUtils.isEmpty( profile.description ) ) {
			descriptionView.setText( profile.description );
		}else{
			descriptionView.setText( R.string.hint_description );
		}

		TextView followers = (TextView) findViewById( R.id.followers );
		followers.setText( String.valueOf( profile.fanCount ) );

		TextView totalViewers = (TextView) findViewById( R.id.total_viewers );
		totalViewers.setText( String.valueOf( profile.totalView ) );

		if( !TextUtils.isEmpty( profile.backgroundUrl ) ) {
			Thread backgroundThread = new Thread( new BackgroundImageLoader(this, profile) );
			backgroundThread.start();
		}
	}

	void setThumbnail( final Bitmap b ) {
		hostThumbnail.setImageBitmap( b );
	}
	
	/**
	 * FIT_CENTER keeps the whole image visible, without cropping, inside the half-width-high frame
	 * set in onWindowFocusChanged.
	 */
	void setBackground( final Bitmap b ) {
		backgroundPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backgroundPhoto.setImageBitmap( b );
	}

	/**
	 * The returned layout must contain the ids looked up in createContentView, such as
	 * parent_layout, bg_photo and send_button.
	 */
	abstract protected View createHeaderView();

}
