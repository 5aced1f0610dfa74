/*
 * Turns result messages for BroadcastApiController requests into calls on the controller's stored
 * callbacks. handleMessage switches on msg.what. The six exception codes pass msg.obj on as error
 * text. The broadcast-info completion may build a combined stream key, the category-list
 * completion forwards the list, and the four setting completions treat an Integer of 1 as success.
 * Because it reads the owner's callback fields when a message is handled, each message reaches
 * whatever callback the latest request of that type stored.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.Message2;
import tw.com.pelvanex.android.utils.DeviceUtils;

/**
 * Sends completion and exception messages to the owner's callbacks; msg.obj is a String for
 * errors, an Integer for setting results, and a Message2 or an ArrayList for the loads.
 */
class BroadcastApiHandler extends Handler {
    final BroadcastApiController owner;

    BroadcastApiHandler(BroadcastApiController controller) {
        this.owner = controller;
    }

    /**
     * Runs on the handler's Looper thread, so each callback below is called there rather than on
     * the thread that ran the request.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Each exception case only logs and forwards the string unchanged, skipping the call
            // when the matching callback is still null; the title case logs at warning level, the
            // others at fatal.
            case BroadcastApiController.WHAT_BROADCASTINFO_EXCEPTION:
                Logger.fatal(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_BROADCASTINFO_EXCEPTION");

                String errBI = (String) msg.obj;
                if (owner.broadcastInfoCallback != null)
                    owner.broadcastInfoCallback.onError(errBI);
                break;
            case BroadcastApiController.WHAT_CATEGORYINFO_EXCEPTION:
                Logger.fatal(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CATEGORYINFO_EXCEPTION");

                String errCI = (String) msg.obj;
                if (owner.categoryCallback != null)
                    owner.categoryCallback.onError(errCI);
                break;
            case BroadcastApiController.WHAT_SETTING_EXCEPTION:
                Logger.fatal(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_BROADCAST_SETTING_EXCEPTION");

                String errBSI = (String) msg.obj;
                if (owner.settingCallback != null)
                    owner.settingCallback.onError(errBSI);
                break;
            case BroadcastApiController.WHAT_TITLE_EXCEPTION:
                Logger.warning(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CHANGE_SETTING_TITLE_EXCEPTION  ");
                String errTI = (String) msg.obj;
                if (owner.titleCallback != null)
                    owner.titleCallback.onError(errTI);
                break;
            case BroadcastApiController.WHAT_HIDDEN_EXCEPTION:
                Logger.fatal(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CHANGE_SETTING_HIDDEN_EXCEPTION  ");
                String errHI = (String) msg.obj;
                if (owner.hiddenCallback != null)
                    owner.hiddenCallback.onError(errHI);
                break;
            case BroadcastApiController.WHAT_CATEGORY_EXCEPTION:
                Logger.fatal(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CHANGE_SETTING_CATEGORY_EXCEPTION  ");
                String errCAI = (String) msg.obj;
                if (owner.categoryChangeCallback != null)
                    owner.categoryChangeCallback.onError(errCAI);
                break;
            case BroadcastApiController.WHAT_BROADCASTINFO_COMPLETE:
                Message2 broadcastInfo = (Message2) msg.obj;
                int state = broadcastInfo.resultCode;
                Logger.warning(owner.tag, "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_BROADCASTINFO_COMPLETE : " + state);

                // The key text starts as broadcastInfo.streamKey and can only gain a suffix; the
                // device lookup uses owner.context, the controller's constructor context, not the
                // context passed to the request.
                StringBuffer streamKeyBuffer = new StringBuffer();
                streamKeyBuffer.append(broadcastInfo.streamKey);

                // A failed device info lookup is logged, and the stream key is then used without
                // the suffix.
                try {
                    String deviceInfo = DeviceUtils.getEncryptedDeviceId(owner.context);
                    // A null or empty device info leaves the key as the bare stream key, for
                    // example just "k".
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        // Example: a stream key k and device info d give the string "k*d".
                        streamKeyBuffer.append("*").append(deviceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The combined stream key is passed only when state is 1.
                if (state == 1)
                    owner.broadcastInfoCallback.onInfoWithStreamKey(broadcastInfo,streamKeyBuffer.toString());
                else
                    owner.broadcastInfoCallback.onInfo(broadcastInfo);
                break;
            case BroadcastApiController.WHAT_CATEGORYINFO_COMPLETE:
                Logger.warning(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CATEGORYINFO_COMPLETE");

                // The list in msg.obj is passed on as is; owner.categories is not touched here.
                ArrayList categories = (ArrayList) msg.obj;
                owner.categoryCallback.onCategories(categories);
                break;
            case BroadcastApiController.WHAT_SETTING_COMPLETE:
                Logger.warning(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_BROADCAST_SETTING_COMPLETE: "
                                + ((Integer) msg.obj).intValue());

                // Example: an Integer of 1 calls onSuccess, while 0 or 2 calls onError with
                // "fail"; msg.obj must be an Integer for every setting-type code.
                if (((Integer) msg.obj).intValue() == 1)
                    owner.settingCallback.onSuccess();
                else
                    owner.settingCallback.onError("fail");

                break;
            case BroadcastApiController.WHAT_TITLE_COMPLETE:
                // The title case checks for a null callback in both branches, so a result arriving
                // with no stored titleCallback is dropped.
                Logger.warning(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CHANGE_SETTING_TITLE_COMPLETE : "
                                + ((Integer) msg.obj).intValue());
                // Any result other than 1 here is reported as the error "fail".
                if ((((Integer) msg.obj).intValue() == 1)
                        && (owner.titleCallback != null))
                    owner.titleCallback.onSuccess();
                else if (owner.titleCallback != null)
                    owner.titleCallback.onError("fail");
                break;
            case BroadcastApiController.WHAT_HIDDEN_COMPLETE:
                Logger.warning(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CHANGE_SETTING_HIDDEN_COMPLETE : "
                                + ((Integer) msg.obj).intValue());
                // A result of 1 means success; any other value is reported as the error "fail".
                if (owner.hiddenCallback != null) {
                    if (((Integer) msg.obj).intValue() == 1)
                        owner.hiddenCallback.onSuccess();
                    else
                        owner.hiddenCallback.onError("fail");
                }
                break;
            case BroadcastApiController.WHAT_CATEGORY_COMPLETE:
                Logger.warning(owner.tag,
                        "[mCastHandler] - WHAT_RECORDSCREEN_LOAD_CHANGE_SETTING_CATEGORY_COMPLETE : "
                                + ((Integer) msg.obj).intValue());
                // Same rule as the hidden case: the result is ignored when no category-change
                // callback was stored, otherwise 1 gives onSuccess and any other value gives
                // onError("fail").
                if (owner.categoryChangeCallback != null) {
                    if (((Integer) msg.obj).intValue() == 1)
                        owner.categoryChangeCallback.onSuccess();
                    else
                        owner.categoryChangeCallback.onError("fail");
                }
                break;
            // Codes outside the twelve constants are dropped without logging.
            default:
                break;
        }
    }
}
