/*
 * WebView client for EventPopupDialog that answers a login request by opening a SignInDialog whose
 * outcome reloads the popup; onRequireLogin always returns true.
 */
package tw.com.pelvanex.android.custom;

class PopupWebViewCallback extends BaseWebViewClient {
    final EventPopupDialog owner;

    PopupWebViewCallback(EventPopupDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onRequireLogin() {
        SignInDialog signDialog = new SignInDialog(owner.context, new PopupReloadListener(this));
        signDialog.show();
        return true;
    }
}
