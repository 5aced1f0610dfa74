/*
 * Closes the activity's progress dialog only if it exists and is still showing, so a second run,
 * or a run with no dialog, does nothing.
 */
package tw.com.pelvanex.android.studio;

class DismissDialogRunnable implements Runnable
{
    final RegistrationCheckRunnable task;

    DismissDialogRunnable(RegistrationCheckRunnable registrationcheckrunnable)
    {
        task = registrationcheckrunnable;
    }

    @Override
    public void run()
    {
        if(task.activity.progressDialog != null && task.activity.progressDialog.isShowing())
            task.activity.progressDialog.dismiss();
    }
}
