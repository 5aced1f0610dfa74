/*
 * Builds a notice alert that cannot be cancelled, with buttons chosen by an integer type, and
 * reports each button press to a listener along with that type and the pressed button. The type,
 * args and listener are fixed at construction, and create() applies them.
 */
package tw.com.pelvanex.android.cert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import tw.com.pelvanex.android.R;

public class CertDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private int type;
    private Bundle args;
    private CertDialogListener listener;

    public interface CertDialogListener {

        public void onDialogButton(int type, DialogInterface dialog, int which);
    }

    public CertDialogBuilder(Context context, int type, Bundle args, CertDialogListener listener) {

        super(context);
        this.type = type;
        this.args = args;
        this.listener = listener;
    }

    @Override
    public AlertDialog create() {

        setTitle(R.string.alert_title_notice);
        setCancelable(false);

        // Args may be null, and then no message is set here; otherwise the text under the key
        // "message" is shown.
        if (args != null) setMessage(args.getString("message"));

        // Types 1 to 6 get one confirm button. Type 300 replaces any message from args with a
        // fixed text and adds a cancel button. Any other type gets no button.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                setPositiveButton(R.string.button_confirm, this);
                break;
            case 300:
                setMessage(R.string.message_need_to_auth);
                setPositiveButton(R.string.button_confirm, this);
                setNegativeButton(R.string.button_cancel, this);
                break;
        }

        return super.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onDialogButton(type, dialog, which);
    }
}
