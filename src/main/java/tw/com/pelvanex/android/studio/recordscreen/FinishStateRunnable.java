/*
 * Finish step run on the UI thread by the state handler: it releases and drops the mute
 * controller, finishes the activity, and removes pending posts of two runnables.
 */
package tw.com.pelvanex.android.studio.recordscreen;

    class FinishStateRunnable implements Runnable
    {
        final StateHandlerCallback callback;

        FinishStateRunnable(StateHandlerCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            if(this.callback.activity.muteController != null) {
                this.callback.activity.muteController.releaseAll();
                this.callback.activity.muteController = null;
            }

            this.callback.activity.finish();
            // finish() returns at once, so these removals still run, and each one drops every
            // pending post of its runnable.
            this.callback.activity.delayHandler.removeCallbacks(this.callback.activity.broadResumeRunnable);
            this.callback.activity.callbackHandler.removeCallbacks(this.callback.activity.networkErrorRunnable);
        }
    }
