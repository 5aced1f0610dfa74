/*
 * Copies a fixed text to the system clipboard when a view is clicked, and confirms with a toast.
 */
package tw.com.pelvanex.android.player;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyTextListener implements View.OnClickListener {
    final DeveloperModeRunnable holder;
    private final String text;

    CopyTextListener(DeveloperModeRunnable owner, String str) {
        holder = owner;
        text = str;
    }

    @Override
    public void onClick(View view) {
        ((ClipboardManager) holder.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("label", text));
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(holder.activity, "copy", 0).show();
    }
}
