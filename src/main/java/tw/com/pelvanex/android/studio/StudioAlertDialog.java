/*
 * Builds the studio's non-cancelable notice dialogs from an integer type code and acts on button
 * presses for the same code. create() picks the message text and buttons for the type. The builder
 * itself is the click listener, so onClick switches on dialogType again to decide whether to stop,
 * start or finish the broadcast, or to close the activity. Types 200, 212 and 213 show a message
 * supplied by the caller; the other types use fixed string resources.
 */
package tw.com.pelvanex.android.studio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import tw.com.pelvanex.android.R;

public class StudioAlertDialog extends android.app.AlertDialog.Builder
    implements android.content.DialogInterface.OnClickListener
{

    private StudioActivity activity;
    private int dialogType;
    private String message;

    public StudioAlertDialog(Context context, int dialogType)
    {
        super(context);
        this.dialogType = -1;
        message = null;
        activity = null;
        // The context must be a StudioActivity, or this cast throws ClassCastException; every
        // button action calls into it.
        activity = (StudioActivity)context;
        this.dialogType = dialogType;
    }

    public StudioAlertDialog(Context context, int dialogType, String message)
    {
        super(context);
        this.dialogType = -1;
        this.message = null;
        activity = null;
        activity = (StudioActivity)context;
        this.dialogType = dialogType;
        this.message = message;
    }

    private void handleConfirm(int which)
    {
        // Only the positive button stops the broadcast; any other button does nothing here.
        if(which == DialogInterface.BUTTON_POSITIVE)
            activity.stopBroadcast();
    }

    /**
     * The positive button requests a broadcast start; any other button dismisses the dialog
     * explicitly.
     */
    private void handleDialogChoice(DialogInterface dialog, int which)
    {
        if(which == DialogInterface.BUTTON_POSITIVE)
            activity.requestBroadcastStart();
        else
            dialog.dismiss();
    }

    @Override
    public AlertDialog create()
    {
        // Because the dialog is not cancelable, back presses and outside taps cannot bypass the
        // onClick handling.
        setCancelable(false);
        setTitle(R.string.alert_title_notice);
        switch(dialogType)
        {
        case 200:
        case 212:
        case 213:
            // The message comes from the three-argument constructor; with the two-argument one it
            // stays null.
            setMessage(message);
            setPositiveButton(R.string.button_confirm, this);
            break;

        case 202:
            setMessage(R.string.alert_cast_failed);
            setPositiveButton(R.string.button_confirm, this);
            break;

        case 203:
            setMessage(R.string.alert_cast_failed_change_quality);
            setPositiveButton(R.string.button_confirm, this);
            break;

        case 204:
            setMessage(R.string.alert_cast_3g);
            setPositiveButton(R.string.button_confirm, this);
            setNegativeButton(R.string.button_cancel, this);
            break;

        case 205:
            setMessage(R.string.alert_banned_word);
            setPositiveButton(R.string.button_confirm, this);
            break;

        case 206:
            setMessage(R.string.alert_cast_finish);
            setPositiveButton(R.string.button_confirm, this);
            setNegativeButton(R.string.button_cancel, this);
            break;

        case 207:
            setMessage(R.string.alert_save_broadcast);
            setPositiveButton(R.string.button_confirm, this);
            setNegativeButton(R.string.button_cancel, this);
            break;

        case 208:
            setMessage(R.string.alert_least_30seconds);
            setPositiveButton(R.string.button_confirm, this);
            break;

        case 209:
            setMessage(R.string.alert_cast_uploaded);
            setPositiveButton(R.string.button_confirm, this);
            break;

        case 210:
            setMessage(R.string.alert_cast_title_banned_word_check_failed);
            setPositiveButton(R.string.button_confirm, this);
            break;

        case 214:
            setMessage(R.string.notify_forceclose_by_admin);
            setPositiveButton(R.string.button_confirm, this);
            break;

        // An unknown type still yields a dialog, with only the title and no message or buttons.
        default:
            break;
        }
        return super.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Types 205, 207, 208, 209, 210 and 213 have no case here, so their buttons run no
        // activity action.
        switch(dialogType)
        {
        case 200:
            activity.stopBroadcast();
            break;

        case 202:
        case 203:
            activity.stopBroadcast();
            break;

        case 204:
            handleDialogChoice(dialog, which);
            break;

        case 206:
            handleConfirm(which);
            break;

        case 212:
            // Type 212 calls finishBroadcast, whereas types 200, 202 and 203 call stopBroadcast.
            activity.finishBroadcast();
            break;

        case 214:
            activity.finish();
            break;

        default:
            break;
        }
    }
}
