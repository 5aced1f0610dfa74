/*
 * Runs on the UI thread to set the email preference summary on the account activity reached
 * through the AccountSummaryRunnable it holds.
 */
package tw.com.pelvanex.android.setting;

class SetSummaryRunnable implements Runnable {

    final AccountSummaryRunnable runnable;
    private final String summary;

    SetSummaryRunnable(AccountSummaryRunnable runnable, String s) {
        this.runnable = runnable;
        summary = s;
    }

    @Override
    public void run() {
        runnable.activity.emailPreference.setSummary(summary);
    }
}
