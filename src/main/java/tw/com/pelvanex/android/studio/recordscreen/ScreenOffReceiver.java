/*
 * Broadcast receiver that turns a screen-off event into a pause message for the caster activity
 * when a broadcast is running and not already paused. Screen-on is only logged, and nothing here
 * resumes.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class ScreenOffReceiver extends BroadcastReceiver
    {
        final ScreenRecordCasterUIActivity activity;

        ScreenOffReceiver(ScreenRecordCasterUIActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(this.activity.screenOffAction)) {
                Logger.warning(this.activity.logTag, "[initScreenOffReciver] Screen Off");
                // The stored pause flag keeps a second screen-off from queuing another pause while
                // one is already in effect.
                boolean paused = ScreenRecordPrefs.isBroadcastPause(this.activity);
                if((this.activity.isBroadcasting()) && !paused) {
                    this.activity.sendMessage(this.activity.msgPause);
                }
            }
            else if(intent.getAction().equals(this.activity.screenOnAction)) {
                Logger.warning(this.activity.logTag, "[initScreenOffReciver] Screen On");
            }
        }
    }
