/*
 * Right button of TwoButtonDialog; a tap calls onNegative on the dialog callback, which is read at
 * click time.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.view.View;

class RightButtonListener
    implements android.view.View.OnClickListener {
    final TwoButtonDialog owner;

    RightButtonListener(TwoButtonDialog twobuttondialog) {
        owner = twobuttondialog;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onNegative();
    }
}
