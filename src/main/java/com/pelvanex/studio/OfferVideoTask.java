/*
 * Runs on the video pool and drains the controller's surface encoder once, using the timestamp
 * taken when the timer tick was handled.
 */
package com.pelvanex.studio;

class OfferVideoTask implements Runnable {
    final AudioMuteController recorder;
    private final long currentVideoTs;

    OfferVideoTask(AudioMuteController recorder, long currentVideoTs) {
        this.recorder = recorder;
        this.currentVideoTs = currentVideoTs;
    }

    @Override
    public void run() {
        recorder.surfaceAvcEncoder.drainEncoder(currentVideoTs);
    }
}
