/*
 * Shows a message as a short toast on the thread of the Handler it is posted to, reusing the
 * controller's single Toast.
 */
package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    private final String message;
     final ChatController controller;

    ShowToastTask(ChatController controller, String message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        // The first run creates the Toast; later runs only change its text and show it again.
        if (this.controller.toast == null) {
            this.controller.toast = Toast.makeText(this.controller.context, message, Toast.LENGTH_SHORT);
        } else {
            this.controller.toast.setText(message);
        }
        this.controller.toast.show();
    }
}
