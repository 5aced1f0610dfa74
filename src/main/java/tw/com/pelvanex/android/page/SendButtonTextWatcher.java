/*
 * Keeps the send button's background in step with the comment field: bt_send while the field is
 * empty, and bt_send_ing once it holds any character.
 */
package tw.com.pelvanex.android.page;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import tw.com.pelvanex.android.R;

class SendButtonTextWatcher implements TextWatcher
{
    final BasePageActivity activity;

    SendButtonTextWatcher(BasePageActivity activity)
    {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    public void beforeTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public void afterTextChanged(Editable s)
    {
        String str = s.toString();
        // Only zero length counts as empty, so text made only of spaces still switches to
        // bt_send_ing.
        if (TextUtils.isEmpty(str)) {
            activity.sendButton.setBackgroundResource(R.drawable.bt_send);
        }
        else
            activity.sendButton.setBackgroundResource(R.drawable.bt_send_ing);
    }
}
