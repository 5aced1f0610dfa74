package tw.com.pelvanex.android.studio.recordscreen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the intro screen's savedTitle in step with the title field and switches between the guide
 * button and the Next button.
 */
class TitleTextWatcher implements TextWatcher
{
    final RecordScreenIntroActivity activity;

    TitleTextWatcher(RecordScreenIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The title is stored trimmed, so a field of only spaces leaves savedTitle empty.
        this.activity.savedTitle = s.toString().trim();
        this.activity.updateNextGuideView();
    }
}
