/*
 * Click handler that closes the intro screen by finishing RecordScreenIntroActivity, whichever
 * view was clicked.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.view.View;

    class CloseClickListener implements View.OnClickListener
    {
        final RecordScreenIntroActivity activity;

        CloseClickListener(RecordScreenIntroActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }
