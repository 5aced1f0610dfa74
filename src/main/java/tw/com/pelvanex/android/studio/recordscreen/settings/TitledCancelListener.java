/*
 * Cancel handler for showTitledDialog; a tap calls onNegative on the callback stored by the latest
 * show call.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.view.View;

class TitledCancelListener
    implements android.view.View.OnClickListener {
    final DialogView owner;

    TitledCancelListener(DialogView dialogview) {
        owner = dialogview;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onNegative();
    }
}
