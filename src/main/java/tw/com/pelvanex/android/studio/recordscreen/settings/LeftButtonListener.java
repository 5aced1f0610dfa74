/*
 * Left button of TwoButtonDialog; a tap calls onPositive on the dialog callback, which is read at
 * click time.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.view.View;

class LeftButtonListener
    implements android.view.View.OnClickListener {
    final TwoButtonDialog owner;

    LeftButtonListener(TwoButtonDialog twobuttondialog) {
        owner = twobuttondialog;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onPositive();
    }
}
