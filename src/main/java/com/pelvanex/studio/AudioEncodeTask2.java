/*
 * Feeds one captured PCM chunk to the AAC encoder on the audio pool. It decides between the
 * captured slot and the shared silent buffer when it runs, not when the chunk was captured.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class AudioEncodeTask2 implements Runnable {
    final AudioCaptureTask2 task;
    private final long timestampUs;
    private final int readIdx;
    private final byte[] mMuteBuffer;

    AudioEncodeTask2(AudioCaptureTask2 task, long timestampUs, int readIdx, byte[] mMuteBuffer) {
        this.task = task;
        this.timestampUs = timestampUs;
        this.readIdx = readIdx;
        this.mMuteBuffer = mMuteBuffer;
    }

    @Override
    public void run() {
        Logger.warning("ScreenRecorder", "mAacEncoder.offerEncoder ts : " + timestampUs + " mute = " + task.recorder.muted);
        // muted is read here, so a mute set after capture still replaces the chunk with silence.
        // The timestamp is passed either way, so muted stretches keep their place in time.
        if (!task.recorder.muted) {
            task.recorder.mAacEncoder.offerEncoder(task.recorder.audioBuff[readIdx], timestampUs);
        }
        else {
            task.recorder.mAacEncoder.offerEncoder(mMuteBuffer, timestampUs);
        }
    }
}
