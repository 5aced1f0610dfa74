/*
 * Click handler on the camera-select screen that takes one of three paths: a toast when the
 * service is already running, the name check when a login cookie is stored, or the login dialog
 * otherwise.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.view.View;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;

    class BroadcastToggleListener implements View.OnClickListener
    {
        final RecordScreenSelectCameraActivity activity;

        BroadcastToggleListener(RecordScreenSelectCameraActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            String empty = "";
            if(this.activity.isServiceRunning()) {
                this.activity.messageToast.setText(this.activity.getString(R.string.running_broadcast_livecam));
                this.activity.messageToast.show();
                return;
            }

            // Any stored value other than "" counts as logged in, and a null result counts too,
            // since "".equals(null) is false.
            if(!empty.equals(PreferenceHelper.getString(this.activity.getApplicationContext(), this.activity.getString(R.string.pref_key_cookie)))) {
                this.activity.checkNameAndProceed();
                return;
            }

            this.activity.showLoginDialog();
        }
    }
