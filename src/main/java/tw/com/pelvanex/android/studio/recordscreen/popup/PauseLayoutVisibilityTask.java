/*
 * Runnable that applies a visibility value, fixed at construction, to the owner's pause layout
 * when run on the UI thread.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

class PauseLayoutVisibilityTask implements Runnable {
    final PauseController owner;

    private final int visibility;

    PauseLayoutVisibilityTask(PauseController owner, int visibility) {
        this.owner = owner;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        owner.pauseLayout.setVisibility(visibility);
    }
}
