/*
 * OK handler for showTitledDialog; a tap calls onPositive on the callback stored by the latest
 * show call.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.view.View;

class TitledOkListener
    implements android.view.View.OnClickListener {
    final DialogView owner;

    TitledOkListener(DialogView dialogview) {
        owner = dialogview;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onPositive();
    }
}
