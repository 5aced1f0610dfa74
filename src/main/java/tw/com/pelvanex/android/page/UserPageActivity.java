/*
 * Profile page of another user, adding follow and watch buttons to the base page. showProfile
 * stores the live broadcast's number and type for the watch button, shows how long ago it started,
 * sets the follow flag, and either loads comments or, for friendType 1, shows an empty read-only
 * list. On each resume checkId either opens MyPageActivity when the shown id is the signed-in
 * user's or reloads the profile and comments.
 */
package tw.com.pelvanex.android.page;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.UserInfo;
import tw.com.pelvanex.android.utils.DateUtil;

/**
 * 
 * Profile page of another user, with follow and watch buttons.
 *
 */
public class UserPageActivity extends BasePageActivity {
	
	private static final String TAG = "UserPageActivity";

	private static final int FOLLOW_STATE_FOLLOWING = 1;
	private static final int FOLLOW_STATE_NOT_FOLLOWING = 0;
	
	/**
	 * 0 means no live broadcast; broadcastType stays -1 until a profile is shown.
	 */
	private int broadcastNo = 0;
	private int broadcastType = -1;
	
	private ImageButton followButton = null;
	private Button watchButton = null;
	/**
	 * following picks the flag icon in updateFollowButton; followPending drops further toggles
	 * while one runs.
	 */
	boolean following = false;
	boolean followPending = false;
	
	Handler userPageHandler = new UserPageHandler( this );
	
	@Override
	protected View createHeaderView() {
		View header = inflater.inflate( R.layout.user_profile, null );
		followButton = (ImageButton) header.findViewById( R.id.follow_button );
		followButton.setOnClickListener( this );
		
		watchButton = (Button) header.findViewById( R.id.watch_button );
		watchButton.setOnClickListener( this );
		return header;
	}
	
	@Override
    public void onClick( final View v ) {
        switch( v.getId() ) {
	        case R.id.follow_button:
	        	toggleFollow();
	        break;
	        
	        case R.id.watch_button:
	        	startPlayer( broadcastNo, userId , broadcastType );
	        break;
	        
	        default:
	        	super.onClick(v);
	        break;
        }
	}
	
	@Override
	protected void showProfile( final UserInfo profile ) {
		super.showProfile( profile );
		
		if( !TextUtils.isEmpty( profile.thumbnailUrl ) ) {
			Thread downloadThumbnailThread = new Thread( new DownloadThumbnailTask( this, profile ));
			downloadThumbnailThread.start();
		}
		
		broadcastNo = profile.broadcastNo;
		broadcastType = profile.streamType;
		
		following = profile.isFollowing;
		updateFollowButton();
		
		TextView broadcastTextView = (TextView) findViewById( R.id.broadcast_time );
		// A non-zero broadcastNo means live: the elapsed time and the watch button are shown;
		// otherwise both are hidden and the button disabled.
		if( profile.broadcastNo != 0 ) {
			String startTime = formatBroadcastElapsed( profile.broadcastTime );
			broadcastTextView.setVisibility( View.VISIBLE );
			broadcastTextView.setText( startTime );
			watchButton.setVisibility( View.VISIBLE );
			watchButton.setEnabled( true );
			watchButton.setOnClickListener( this );
		}else{
			broadcastTextView.setVisibility( View.GONE );
			watchButton.setVisibility( View.GONE );
			watchButton.setEnabled( false );
		}
		
		if( !TextUtils.isEmpty( profile.broadcasterNick ) ) {
			TextView titleTextView = (TextView) findViewById( R.id.base_toolbar_title );
			titleTextView.setText( profile.broadcasterNick );
		}
		
		// isfr (friendType) 1 marks a partner-service broadcaster (images on the general host, as in
		// the follow list), whose page takes no comments: it shows an empty list and hides the input.
		if( profile.friendType != 1 ) {
			new Handler().post( new UserPageRefreshRunnable(this) );
		}else{
			refreshCommentList( 0 );
			listView.setBackgroundColor( getResources().getColor( R.color.user_info_bg) );
			
			LinearLayout editLayout = (LinearLayout) findViewById( R.id.comment_edit_layout );
			editLayout.setVisibility( View.GONE );
			
			TextView noComment = (TextView) findViewById( R.id.comment_unavailable_kbj );
			noComment.setVisibility( View.VISIBLE );
		}
	}

	@Override
	protected void resumeContent() {
		super.resumeContent();
		checkId();
	}
	
	/**
	 * Request code 0 is the MyPageActivity started by checkId; when it returns with any result,
	 * this page closes too.
	 */
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		switch( requestCode ) {
			case 0:
				finish();
			break;
		}
	}
	
	@Override
	protected void onError( final Exception e ) {
		super.onError( e );
		checkId();
	}

	/**
	 * setIntent makes the next refreshContent read the user id from the new intent.
	 */
	@Override
	protected void onNewIntent( final Intent intent ) {
		super.onNewIntent( intent );
		setIntent( intent );
	}

	// Opens the own page instead when the shown user is the signed-in one.
	private void checkId() {
		Logger.warning( TAG, "checkId" );
		String userId = PreferenceHelper.getString( this , getString( R.string.pref_key_user_id ) );
		// this.userId is the shown user and the local userId the signed-in one; the else branch
		// reloads profile and comments from page 1.
		if( this.userId.equals( userId ) ) {
			Intent profileIntent = new Intent( this, MyPageActivity.class );
			profileIntent.putExtra( "EXTRA_BJ_ID", userId );
			startActivityForResult( profileIntent, 0 );
		}else{
			loadUserInfo();
			commentAdapter.loadUserId();
			resetComments();
		}
	}
	
	/**
	 * Signed-out users get the sign-in flow instead.
	 */
	private void toggleFollow() {
		if( ! isLoggedIn() ) {
			onSignInClick();
		}else{
			if( !followPending ) {
				Thread followTask = new Thread( new ToggleSubscribeTask(this) );
				followTask.start();
			}
		}
	}
	
	final void updateFollowButton() {
		followButton.setImageResource( following ? R.drawable.flag_following : R.drawable.flag_follow);
	}
	
	/**
	 * Under 1 hour shows minutes (e.g. 45); up to 48 hours shows hours plus any non-zero minutes
	 * (125 minutes gives 2 hours 5 minutes); over 48 hours shows whole days (50 hours gives 2).
	 * The parts sit between the cast_started and cast_ago strings.
	 */
	private String formatBroadcastElapsed( final String startTime ) {
		long time = DateUtil.parseToMillis(startTime);
		long current = System.currentTimeMillis();
		// Integer division drops seconds, so 119 seconds counts as 1 minute.
		long broadTime = (current - time)/(1000l*60l);
		int broadHour = (int) (broadTime/60);
		
		StringBuffer result = new StringBuffer();
		result.append( getString(R.string.cast_started) );
		if( broadHour > 0 ) {
			if( broadHour > 48 ) {
				int broadDay = broadHour/24;
				result.append(broadDay).append(getString(R.string.cast_days));
			}else{
				int minute = (int) (broadTime % 60);
				result.append(broadHour).append(getString(R.string.cast_hours));
				if( minute > 0 ) {
					result.append(minute).append(getString(R.string.cast_minutes));
				}
			}
		}else{
			result.append((int) broadTime).append(getString(R.string.cast_minutes));
		}
		
		result.append(getString(R.string.cast_ago));
		
		return result.toString();
	}
	
}
