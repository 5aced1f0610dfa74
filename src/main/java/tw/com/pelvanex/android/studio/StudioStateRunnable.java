/*
 * Resumes the action the activity queued in pendingAction once settings have loaded: 1 starts
 * casting, 2 shows the title panel, 3 opens settings, and any other value does nothing.
 */
package tw.com.pelvanex.android.studio;

class StudioStateRunnable implements Runnable
{
    final StartCastRunnable task;

    StudioStateRunnable(StartCastRunnable startcastrunnable)
    {
        task = startcastrunnable;
    }

    @Override
    public void run()
    {
        // Continue with the action that was waiting for the settings
        switch(task.activity.pendingAction)
        {
        default:
            return;

        case 1:
            task.activity.startCasting();
            return;

        case 2:
            task.activity.showTitlePanel();
            return;

        case 3:
            task.activity.openSettings();
            break;
        }
    }
}
