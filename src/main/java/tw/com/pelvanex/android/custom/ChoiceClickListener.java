/*
 * Routes a click to ChoiceDialogBuilder's listener: a which of 0 calls onConfirm, 1 calls
 * onCancel, and any other value is ignored.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialogBuilder host;

    ChoiceClickListener(ChoiceDialogBuilder hostInstance) {
        this.host = hostInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
        	case 0:
        		host.listener.onConfirm();
        		break;

            case 1:
            	host.listener.onCancel();
                break;
        }
    }
}
