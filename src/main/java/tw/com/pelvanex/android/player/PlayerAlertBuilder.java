/*
 * Builds the player's notice alerts from a type code and acts on the button the user presses.
 * create picks the message, and buttons for the follow prompt, from the type. onClick then uses
 * the same type to finish the activity, mark it as really finishing, check a service code, or send
 * a favorite choice. The context must be the PlayerActivity for the casts in the follow and stop
 * paths.
 */
package tw.com.pelvanex.android.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import tw.com.pelvanex.android.R;

/**
 * The builder is its own button listener, so create and onClick must agree on each type.
 */
public class PlayerAlertBuilder extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    /**
     * Cast from the constructor's context; a context that is not an Activity throws
     * ClassCastException there.
     */
    private Activity activity = null;
    /**
     * Needed only for type 111, which reads "message" and "chat_service_code" from it.
     */
    private Bundle args = null;
    /**
     * Set only while creating a type 115 dialog, and read when its buttons are clicked.
     */
    private CheckBox checkbox = null;
    /**
     * Text shown for types -6, -5, 100 and 114; it stays null when the two-argument constructor is
     * used.
     */
    private String message = null;
    private int type = -1;

    public PlayerAlertBuilder(Context context, int type) {
        super(context);
        this.activity = (Activity) context;
        this.type = type;
    }

    public PlayerAlertBuilder(Context context, int type, String message) {
        this(context, type);
        this.message = message;
    }

    public PlayerAlertBuilder(Context context, int type, Bundle bundle) {
        this(context, type);
        this.args = bundle;
    }

    /**
     * Every dialog gets the notice title and a confirm button, and it cannot be cancelled, so it
     * closes only through a button.
     */
    @Override
    public AlertDialog create() {
        setTitle(R.string.alert_title_notice);
        setPositiveButton(R.string.button_confirm, this);
        setCancelable(false);
        switch (this.type) {
            case -6:
            case -5:
            // These types show the caller's text instead of a string resource.
            case 100:
            case 114:
                setMessage(this.message);
                break;
            case 102:
                setMessage(R.string.alert_chat_bomb_warning);
                break;
            case 103:
                setMessage(R.string.alert_chat_bomb_blind);
                break;
            case 104:
                setMessage(R.string.alert_dumb_blind);
                break;
            case 106:
                setMessage(R.string.alert_ice_mode);
                break;
            case 107:
                setMessage(R.string.alert_kicked);
                break;
            case 108:
                setMessage(R.string.alert_cast_finished_by_admin);
                break;
            case 109:
                setMessage(R.string.alert_cast_finished_by_bj);
                break;
            case 110:
                setMessage(R.string.alert_cast_finished_unexpected);
                break;
            case 111:
                // Type 111 requires the Bundle constructor; args is null otherwise.
                setMessage(this.args.getString("message"));
                break;
            case 112:
                setMessage(R.string.alert_send_star_on_construct);
                break;
            case 113:
                setMessage(R.string.alert_is_my_cast);
                break;
            case 115:
                setMessage(R.string.alert_follow);
                // The follow prompt adds a "don't show again" checkbox and replaces the confirm
                // button with one of its own plus a cancel button, and both buttons report to
                // onClick.
                View inflate = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog_follow, null);
                this.checkbox = (CheckBox) inflate.findViewById(R.id.checkbox_dont_show_again);
                setView(inflate);
                setPositiveButton(R.string.button_confirm_jp, this);
                setNegativeButton(R.string.button_cancel_jp, this);
                break;
            // These error codes show the same generic playback message as any unlisted type.
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1024:
            case 1025:
            case 1026:
            case 5000:
            case 5002:
                setMessage(R.string.alert_playing_error_occured);
                break;
            default:
                setMessage(R.string.alert_playing_error_occured);
                break;
        }
        return super.create();
    }

    /**
     * Types not listed here, such as 102 to 106, 112, 113 and 114, only let the dialog close.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case -6:
            case -5:
                stopPlayerAndFinish();
                return;
            case 100:
            case 107:
            case 108:
            case 109:
            case 110:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1024:
            case 1025:
            case 1026:
            case 5000:
            case 5002:
                this.activity.finish();
                return;
            case 111:
                finishOnServiceError();
                return;
            case 115:
                handleFollowChoice(which);
                return;
            default:
                return;
        }
    }


    /**
     * Closes the player only for service codes 2 and -41; getInt returns 0 when the key is
     * missing, so the player stays open.
     */
    private void finishOnServiceError() {
        if (this.args.getInt("chat_service_code") == 2 || this.args.getInt("chat_service_code") == -41) {
            this.activity.finish();
        }
    }

    private void handleFollowChoice(int which) {
        int dontShowAgain;
        boolean confirmed;

        // The checkbox exists because create ran for type 115 before any button could be pressed.
        if (this.checkbox.isChecked()) {
            dontShowAgain = 1;
        } else {
            dontShowAgain = 0;
        }
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (which == -1) {
            confirmed = true;
        } else {
            confirmed = false;
        }
        // Confirm alone sends (true, 0), confirm with the box sends (true, 1), cancel with the box
        // sends (false, 1); only cancel without the box closes the player.
        if (confirmed || dontShowAgain != 0) {
            ((PlayerActivity) this.activity).exitNoticeShown = true;
            ((PlayerActivity) this.activity).sendFavorite(confirmed, dontShowAgain);
            return;
        }
        this.activity.finish();
    }

    /**
     * Sets realFinishing before finishing so the close is treated as intended.
     */
    private void stopPlayerAndFinish() {
        ((PlayerActivity) this.activity).realFinishing = true;
        this.activity.finish();
    }
}
