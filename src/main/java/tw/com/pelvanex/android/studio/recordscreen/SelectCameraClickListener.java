/*
 * Click handler on the camera-select screen that hands every click, whichever view it came from,
 * to the activity's goToStudio.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.view.View;

    class SelectCameraClickListener implements View.OnClickListener
    {
        final RecordScreenSelectCameraActivity activity;

        SelectCameraClickListener(RecordScreenSelectCameraActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.goToStudio();
        }
    }
