/*
 * Applies the rank type picked in a dialog. The clicked index picks both the label shown in
 * rankTypeText and the value stored in rankType from the activity's parallel arrays, then the list
 * reloads.
 */
package tw.com.pelvanex.android.lists;

import android.content.DialogInterface;

class BjRankDialogClickListener implements DialogInterface.OnClickListener {
    final BjRankActivity activity;

    BjRankDialogClickListener(BjRankActivity activity) {
        this.activity = activity;
    }

    /**
     * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.rankTypeText.setText(this.activity.rankTypeLabels[which]);
        this.activity.rankType = this.activity.rankTypeValues[which];

        this.activity.reload();
    }

}
