package tw.com.pelvanex.android.studio.recordscreen;

/**
 * Sets the viewer count text; posted so the view update happens where the runnable runs.
 */
class SetTextRunnable implements Runnable {
    final ScreenRecordCasterUIActivity activity;

    private final String text;

    SetTextRunnable(ScreenRecordCasterUIActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        this.activity.viewerCountView.setText(this.text);
    }
}
