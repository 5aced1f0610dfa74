/*
 * Turns broadcasts sent to the caster activity into actions on it. A connectivity change stops a
 * live broadcast once the device is offline. Every other intent is matched on boolean extras in a
 * fixed order, and only the first true flag is handled. Stop, pause, resume and finish go through
 * the activity's sendMessage with its msg fields, while overlay and setting flags go to the
 * overlay controller and the setting view. The notification listener sends pause and the UI
 * service sends finish this way, each as a single flag on the activity's action.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;
import tw.com.pelvanex.android.utils.ShareHelper;
import kr.co.elnerix.core.util.Logger;
import kr.co.elnerix.core.util.NetworkUtil;
import kr.co.elnerix.core.util.PreferenceHelper;

class CasterEventReceiver extends BroadcastReceiver {
    final ScreenRecordCasterUIActivity activity;

    CasterEventReceiver(ScreenRecordCasterUIActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        Logger.warning(this.activity.logTag, "[onReceive]");

        // The action is checked before any extra, so a connectivity intent is never read for event
        // flags.
        if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_CONNECTIVITY_ACTION");

            // Only going offline during a broadcast stops it; getting the network back does
            // nothing here.
            if (!NetworkUtil.isOnline(this.activity) && this.activity.isBroadcasting()) {
                this.activity.sendMessage(this.activity.msgStop);
            }

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.start", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_START");

            // Start is ignored while already broadcasting, and when offline it only shows the
            // network toast and nothing starts.
            if (!this.activity.isBroadcasting()) {
                if (!NetworkUtil.isOnline(this.activity)) {
                    this.activity.messageToast.setText(R.string.alert_upload_livecam_exception_network);
                    this.activity.messageToast.show();
                } else {
                    // Preferences are refreshed first, then the agreement dialog check runs;
                    // starting goes through that check rather than through a queued message.
                    this.activity.checkPreferenceState();
                    this.activity.checkAgreeDialog();
                }
            }

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.pause", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_PAUSE");

            // Pause is dropped when not broadcasting, so a pause sent by the notification listener
            // while idle has no effect.
            if (this.activity.isBroadcasting()) {
                this.activity.sendMessage(this.activity.msgPause);
            }

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.resume", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_RESUME");

            // Unlike pause, resume has no broadcasting check; it refreshes preferences and then
            // queues msgResume.
            this.activity.checkPreferenceState();
            this.activity.sendMessage(this.activity.msgResume);

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.end", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_END");

            // An end intent with onClose set to true sets finishing before msgStop is queued, so
            // the stop handling already sees it; without that extra, finishing is left as it was.
            if (Boolean.valueOf(intent.getBooleanExtra("onClose", false)).booleanValue()) {
                this.activity.finishing = true;
            }
            this.activity.sendMessage(this.activity.msgStop);

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.finish", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_FINISH");

            this.activity.sendMessage(this.activity.msgFinish);

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.menu.set", false)).booleanValue()) {
            // Menu set, like menu camera below, only logs.
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_MENU_SET");

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.menu.sound", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_MENU_SOUND");

            // Without a mute controller the sound event is dropped.
            if (this.activity.muteController != null) {
                // Follows the stored pref (written before this event is sent): sound on unmutes,
                // sound off mutes.
                if (ScreenRecordPrefs.isSound(this.activity)) {
                    this.activity.muteController.setMuted(false);
                } else {
                    this.activity.muteController.setMuted(true);
                }
                Logger.warning(this.activity.logTag, "[set sound off]");
            }

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.menu.camera", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - MENU_CAMERA");

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.chat_off", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - CHAT_OFF");

            this.activity.overlayController.setChatVisible(false);

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.chat_on", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - CHAT_ON");

            this.activity.overlayController.setChatVisible(true);

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.camera_off", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - CAMERA_OFF");

            this.activity.overlayController.setFloatingVisible(false);

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.camera_on", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - CAMERA_ON");

            this.activity.overlayController.setFloatingVisible(true);

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.setting_off", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - SETTING_OFF");

            this.activity.settingView.hideSetting();

        } else if (Boolean.valueOf(intent.getBooleanExtra("intent.event.setting_on", false)).booleanValue()) {
            Logger.warning(this.activity.logTag, "[onReceive] - SETTING_ON");

            this.activity.settingView.showSetting();

        } else {
            // The setting-change and SNS flags are tested independently, so one intent carrying
            // both refreshes the settings and then opens sharing.
            if (Boolean.valueOf(intent.getBooleanExtra("intent.screenrecord.setting.change", false)).booleanValue()) {
                Logger.warning(this.activity.logTag, "[onReceive] - SETTING_CHANGE");

                // Preference state is refreshed before updateBroadInfo runs.
                this.activity.checkPreferenceState();
                this.activity.updateBroadInfo();
            }

            if (Boolean.valueOf(intent.getBooleanExtra("intent.event.sns", false)).booleanValue()) {
                Logger.warning(this.activity.logTag, "[onReceive] - EVEVT_BTN_SHARE_SNS");

                // Shares using the stored user id, read here without a default, and the broadcast
                // title from ScreenRecordPrefs.
                ShareHelper.getInstance(this.activity).shareChannel(
                        PreferenceHelper.getString(this.activity, this.activity.getString(R.string.pref_key_user_id)),
                        ScreenRecordPrefs.getBroadcastTitle(this.activity));
            }

        }
    }
}
