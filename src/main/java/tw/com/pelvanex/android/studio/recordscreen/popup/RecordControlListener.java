/*
 * Declares seven callbacks: five boolean setters for recording, preview, locked, muted and paused,
 * plus onReady and onTypeChanged taking an int.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

public interface RecordControlListener {
    void setRecording(boolean recording);

    void setPreview(boolean preview);

    void setLocked(boolean locked);

    void setMuted(boolean muted);

    void setPaused(boolean paused);
    
    void onReady();

    void onTypeChanged(int type);
}
