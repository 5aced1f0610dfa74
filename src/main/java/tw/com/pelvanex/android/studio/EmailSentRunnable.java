/*
 * Confirms a sent email. It closes the progress dialog, shows the toast_email_sent toast, then
 * closes the activity's current dialog, and it touches each dialog only if that dialog exists and
 * is showing.
 */
package tw.com.pelvanex.android.studio;

import android.widget.Toast;

import tw.com.pelvanex.android.R;

class EmailSentRunnable implements Runnable
{
    final RegistrationCheckRunnable task;

    EmailSentRunnable(RegistrationCheckRunnable registrationcheckrunnable)
    {
        task = registrationcheckrunnable;
    }

    @Override
    public void run()
    {
        if(task.activity.progressDialog != null && task.activity.progressDialog.isShowing())
            task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), R.string.toast_email_sent, Toast.LENGTH_SHORT).show();
        // The toast is shown whether or not a current dialog is open.
        if(task.activity.currentDialog != null && task.activity.currentDialog.isShowing())
            task.activity.currentDialog.dismiss();
    }
}
