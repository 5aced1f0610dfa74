/*
 * Builds the settings screens' alert dialogs from an integer type code and acts as the click
 * listener for every button it adds. A constructor stores the context and the type, plus a
 * message, a FacebookService or a TwitterAuthenticator depending on the overload. create then sets
 * the text, buttons and cancelability for that type, and onClick routes each press by the same
 * type. Several types cast the context to a particular settings activity, so the dialog must be
 * built with that activity as its context.
 */
package tw.com.pelvanex.android.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kr.co.elnerix.libs.sns.facebook.FacebookService;
import kr.co.elnerix.libs.sns.twitter.TwitterAuthenticator;
import tw.com.pelvanex.android.R;

public class SettingAlertDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    public SettingAlertDialog(Context context, int dialogType) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
    }

    /**
     * Use this overload for types 10, 13, 14, 15 and any unlisted type, since those show the given
     * message.
     */
    public SettingAlertDialog(Context context, int dialogType, String message) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
        this.message = message;
    }

    public SettingAlertDialog(Context context, int dialogType, FacebookService callback) {
        this(context, dialogType);
        this.facebookService = callback;
    }

    public SettingAlertDialog(Context context, int dialogType, TwitterAuthenticator callback) {
        this(context, dialogType);
        this.twitterAuthenticator = callback;
    }

    /**
     * Every constructor overwrites the -1. A value that create does not list falls through to its
     * default branch.
     */
    private int dialogType = -1;
    private Context context = null;
    private FacebookService facebookService = null;
    private TwitterAuthenticator twitterAuthenticator = null;
    private String message = null;

    @Override
    public android.app.AlertDialog create() {
        // Set first so every type gets the notice title; types 14 and 15 replace it with their
        // own.
        setTitle(R.string.alert_title_notice);
        switch (this.dialogType) {
            case 6:
            // Type 6 must be built with the TwitterAuthenticator and type 7 with the
            // FacebookService, or onUnlinkButton meets a null callback.
            case 7:
                setMessage(R.string.alert_unlink);
                setPositiveButton(R.string.button_confirm, this);
                setNegativeButton(R.string.button_cancel, this);
                break;
            case 8:
                setMessage(R.string.password_confirm_failed);
                setPositiveButton(R.string.button_confirm, this);
                break;
            case 9:
                setMessage(R.string.alert_password_too_short);
                setPositiveButton(R.string.button_confirm, this);
                break;
            case 11:
                // Types 10, 11, 12, 13, 14 and 15 turn off cancel, so the user must press a button
                // to leave the dialog.
                setCancelable(false);
                setMessage(R.string.notice_did_not_agree_to_deletation);
                setPositiveButton(R.string.button_confirm, this);
                break;
            case 12:
                setCancelable(false);
                setMessage(R.string.notice_exchange_stars);
                setPositiveButton(R.string.button_confirm, this);
                break;
            case 14:
            case 15:
                setTitle(R.string.setting_advanced_decorder);
                setCancelable(false);
                setMessage(message);
                setPositiveButton(R.string.button_confirm, this);
                setNegativeButton(R.string.button_cancel, this);
                break;
            case 16:
                setMessage(R.string.alert_current_email_not_matched);
                setPositiveButton(R.string.button_confirm, this);
                break;
            case 17:
                setMessage(R.string.alert_confirm_email_not_matched);
                setPositiveButton(R.string.button_confirm, this);
                break;
            case 18:
                setMessage(R.string.alert_nickname_changed);
                setPositiveButton(R.string.button_confirm, this);
                break;
            // Types 10 and 13 turn off cancel and then fall through into default. They show the
            // given message with a single confirm button.
            case 10:
            case 13:
                setCancelable(false);
            default:
                setMessage(message);
                setPositiveButton(R.string.button_confirm, this);
                break;
        }
        return super.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Types 8, 9, 11, 12, 13, 16, 17 and any unlisted type take no action here, so their
        // button only closes the dialog.
        switch (this.dialogType) {
            case 6:
            case 7:
                onUnlinkButton(which);
                break;
            case 10:
                onDeleteAccountConfirmed();
                break;
            case 14:
                onDecoderOnButton(which);
                break;
            case 15:
                onDecoderOffButton(which);
                break;
            // Confirming type 18 finishes the activity that showed the dialog, so the context must
            // be an Activity.
            case 18:
                ((Activity) context).finish();
            default:
                break;
        }
    }

    /**
     * Only the positive button logs out; the cancel button does nothing.
     */
    private void onUnlinkButton(int buttonType) {
        switch (buttonType) {
            case DialogInterface.BUTTON_POSITIVE:
                if (this.dialogType == 6) {
                    this.twitterAuthenticator.logout();
                } else {
                    this.facebookService.logout();
                }
                break;
        }
    }

    /**
     * Type 10 has only a confirm button, so any press calls onAccountDeleted. The context must be
     * a SettingDeleteAccountActivity.
     */
    private void onDeleteAccountConfirmed() {
        ((SettingDeleteAccountActivity) context).onAccountDeleted();

    }

    private void onDecoderOnButton(int buttonType) {
        if (buttonType == DialogInterface.BUTTON_POSITIVE) {
            applyAdvancedDecoder(true);
        }
    }

    private void onDecoderOffButton(int buttonType) {
        if (buttonType == DialogInterface.BUTTON_POSITIVE) {
            applyAdvancedDecoder(false);
        }
    }

    /**
     * Both decoder types pass their choice to setAdvancedDecoder, so the context must be a
     * SettingActivity. The cancel button changes nothing.
     */
    private void applyAdvancedDecoder(boolean isAdvancedDecoder) {
        ((SettingActivity) this.context).setAdvancedDecoder(isAdvancedDecoder);
    }
}
