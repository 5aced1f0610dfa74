/*
 * Dispatches the caster's state messages by their what value. Case 0 checks a rotation value, and
 * cases 1 to 5 post the start, stop, pause, finish and resume runnables to the UI thread; each
 * runnable holds this callback to reach the activity. Start runs only when not broadcasting, and
 * stop runs only when broadcasting or when a stop was requested.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import kr.co.elnerix.core.util.Logger;

    class StateHandlerCallback implements Handler.Callback
    {
        final ScreenRecordCasterUIActivity activity;

        StateHandlerCallback(ScreenRecordCasterUIActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message message) {
            Logger.warning(this.activity.logTag, "[mHandler] :" + message.what);
            switch(message.what) {
                case 0: {
                    Logger.fatal(this.activity.logTag, "[ROTATION]");
                    // obj must be an Integer. The unboxing runs before the isFinishing check, so a
                    // null obj throws even while the activity is finishing.
                    int rotation = ((Integer)message.obj).intValue();
                    if(this.activity.isFinishing()) {
                        return true;
                    }

                    // Only two outcomes exist here: true for portrait with 0 or 8 and for
                    // landscape with 1 or 9, or else a break to false; nothing else acts on the
                    // rotation.
                    if(this.activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if(rotation == 0 || rotation == 8) {
                            return true;
                        }

                        break;
                    }

                    if(this.activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if(rotation != 1 && rotation != 9) {
                            break;
                        }

                        return true;
                    }

                    break;
                }
                case 1: {
                    Logger.fatal(this.activity.logTag, "[START]");
                    if(!this.activity.isBroadcasting()) {
                        this.activity.runOnUiThread(new PlayStateRunnable(this));
                    }

                    break;
                }
                case 2: {
                    Logger.fatal(this.activity.logTag, "[STOP]");
                    if((this.activity.isBroadcasting()) || (this.activity.stopRequested)) {
                        // Clearing the flag before posting means a requested stop is used up by
                        // this message; a later stop message goes ahead only if still
                        // broadcasting.
                        this.activity.stopRequested = false;
                        this.activity.runOnUiThread(new StopStateRunnable(this, message));
                    }

                    break;
                }
                case 3: {
                    Logger.fatal(this.activity.logTag, "[PAUSE]");
                    // There is no broadcasting check here because PauseStateRunnable makes its
                    // own.
                    this.activity.runOnUiThread(new PauseStateRunnable(this));
                    break;
                }
                case 4: {
                    Logger.fatal(this.activity.logTag, "[FINISH]");
                    this.activity.runOnUiThread(new FinishStateRunnable(this));
                    break;
                }
                case 5: {
                    Logger.fatal(this.activity.logTag, "[RESUME]");
                    this.activity.runOnUiThread(new ResumeStateRunnable(this));
                    break;
                }
                default: {
                    break;
                }
            }

            // Returning false lets the Handler's own handleMessage run too; only the matched
            // rotation cases return true.
            return false;
        }
    }
