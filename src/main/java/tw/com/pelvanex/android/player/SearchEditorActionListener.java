/*
 * Submits the memo on any editor action from the watched text field, whatever the action id or key
 * event, and returns true so the action counts as handled.
 */
package tw.com.pelvanex.android.player;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final VodArchivePlayer player;

    SearchEditorActionListener(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        player.submitMemo();
        return true;
    }
}
