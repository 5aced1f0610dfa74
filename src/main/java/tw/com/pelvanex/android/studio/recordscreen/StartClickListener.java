/*
 * Start button handler on the intro screen: it sends the chosen title to the broadcast API, and
 * StartRequestCallback decides the next screen.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.text.TextUtils;
import android.view.View;

import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

    class StartClickListener implements View.OnClickListener
    {
        final RecordScreenIntroActivity activity;

        StartClickListener(RecordScreenIntroActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.guideShown = true;
            String input = this.activity.titleEditText.getEditableText().toString().trim();
            String title = ScreenRecordPrefs.getBroadcastTitle(this.activity);
            // A blank field, including one holding only spaces, falls back to the title saved in
            // preferences; for input "  My Show " the title sent is "My Show".
            if(!TextUtils.isEmpty(input)) {
                title = input;
            }

            if(this.activity.isTitleValid()) {
                this.activity.broadcastApi.requestChangeTitle(this.activity, new StartRequestCallback(this), title);
            }
        }
    }
