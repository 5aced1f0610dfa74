/*
 * Builds a non-cancelable notice dialog whose text comes from a Bundle, with a layout chosen by
 * notice type -1000, -1001 or -1002, and serves as its own click listener. create sets the message
 * and buttons for the type, and onClick runs the action for that same type. For -1000 it opens the
 * linked page or checks the start time before telling the NoticeListener. For -1001 it opens the
 * link and finishes activities, and for -1002 it broadcasts a finish and kills the package's
 * background processes.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.DateUtil;
import tw.com.pelvanex.android.utils.LoginSession;

/**
 * Instant 공지사항 표시를 위해 사용
 * <p>팝업에 나타날 메시지 처리 알고리즘 적용하여 공지사항을 보여준다</p>
 */
public class InstantNoticeDialog extends AlertDialog.Builder implements
		DialogInterface.OnClickListener {

    /**
     * This one value picks the branch in both create and onClick, so the buttons and the click
     * actions stay paired.
     */
    private int noticeType = 0;
	private Context context = null;
	private Bundle extras = null;
	private NoticeListener listener = null;
	
	public InstantNoticeDialog(Context context, int noticeType, Bundle extras) {
		super(context);
		
		this.context = context;
        this.noticeType = noticeType;
		this.extras = extras;
	}
	
	public InstantNoticeDialog(Context context, int noticeType, Bundle extras, NoticeListener listener) {
		super(context);
		
		this.context = context;
        this.noticeType = noticeType;
		this.extras = extras;
		this.listener = listener;
	}

	@Override
	public AlertDialog create() {
		setTitle(R.string.alert_title_notice);
		setCancelable(false);
		
		// Any other type gets only the title, and its clicks do nothing.
		switch(noticeType) {
		case -1002:
            setMessage(extras.getString("instantNoticeMessage"));
			setPositiveButton(R.string.button_confirm, this);
			break;
			
		case -1000:
			setMessage(buildNoticeMessage());
			// The more button appears only when the bundle holds a non-empty URL.
			if(!TextUtils.isEmpty(extras.getString("instantUrl"))) {
                setPositiveButton(R.string.button_show_more, this);
            }
			setNegativeButton(R.string.button_confirm, this);
			break;
		
		case -1001: 
			setMessage(extras.getString("instantNoticeMessage"));
			setPositiveButton(R.string.button_confirm, this);
			break;
		}
		
		return super.create();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        switch(noticeType) {
        case -1000:
            handleConfirmClick(which);
            break;
        
        case -1002:
            killApp();
            break;
            
        case -1001:
            openUrlAndFinish();
            break;
        }
	}
	
	
	private String buildNoticeMessage() {
		StringBuffer buffer = new StringBuffer();
		// DateUtil reformats the start and end times into one start ~ end line placed above the
		// notice text.
		buffer.append(DateUtil.formatDate(extras.getString("instantNoticeStartTime"), "yyyy.MM.dd HH:mm"));
		buffer.append(" ~ ");
		buffer.append(DateUtil.formatDate(extras.getString("instantNoticeEndTime"), "yyyy.MM.dd HH:mm"));
		buffer.append("\n").append(extras.getString("instantNoticeMessage"));
		
		return buffer.toString();
	}
	
	private void handleConfirmClick(int which) {
		// BUTTON_POSITIVE is the show-more button added in create; the negative confirm button
		// falls to the else branch.
		if(which == DialogInterface.BUTTON_POSITIVE) { // more button
			Uri uri = Uri.parse(extras.getString("instantUrl"));
			Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(webIntent);
			
			if(listener != null)
				listener.onAccepted();
		} else { // approved
			Date currentDate = new Date();
			// compareTo is negative while now is earlier than the start time, so for a notice
			// starting in an hour, confirm closes the dialog without calling onAccepted.
			int compareToResult = currentDate.compareTo(DateUtil.parseDate(extras.getString("instantNoticeStartTime")));
			if(compareToResult >= 0) {
				if(listener != null)
					listener.onAccepted();
			}
		}
	}

	private void openUrlAndFinish() {
		// Bundle.getInt returns 0 for a missing key, so the session is kept unless the flag is
		// exactly 1.
		if(extras.getInt("reset_login_data") == 1) {
			LoginSession.signOut(context);
		}
		
		Uri uri = Uri.parse(extras.getString("instantUrl"));
		Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(webIntent);
		
		// The broadcast reaches other receivers of the finish action; the cast that follows
		// requires the context to be an Activity.
		context.sendBroadcast(new Intent("ACTION_FINISH_ACTIVITY"));
        ((Activity)context).finish();
	}
	
	private void killApp() {
		// Asks receivers of the finish action to close, then asks the system to kill this
		// package's background processes; no activity is finished directly here.
		context.sendBroadcast(new Intent("ACTION_FINISH_ACTIVITY"));
		((ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE))
			.killBackgroundProcesses(context.getPackageName());
	}
	
	/**
	 * Instant 팝업 리스너 
	 * <p>실제 공지사항 이벤트에 대한 결과 reaction 담당</p>
	 */
	public interface NoticeListener {
		public void onAccepted();
	}
}
