/*
 * Runs the microphone capture loop for RecordSurfaceView. Each pass timestamps and reads one chunk
 * into the next slot of the view's ring buffer. While broadcasting and while the audio executor is
 * not shut down, it submits a SurfaceAudioEncodeTask with the slot index, the timestamp and the
 * shared silent buffer. The loop stops once recording is cleared.
 */
package com.pelvanex.studio;

class SurfaceAudioCaptureTask implements Runnable {
    final RecordSurfaceView view;

    SurfaceAudioCaptureTask(RecordSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // An audioStartMicros of -1 marks the first read, which gets 0. Times are currentTimeMillis
        // times 1000, so they are microseconds at millisecond precision.
        long timestampUs = -1;
        // The silent buffer has the length of one read, so it can stand in for any slot when
        // muted.
        byte[] silentBuffer = new byte[view.minAudioBufferSize];
        while (view.recording) {
            if (view.audioStartMicros == -1) {
                view.audioStartMicros = System.currentTimeMillis() * 1000;
                timestampUs = 0;
            } else {
                timestampUs = (System.currentTimeMillis() * 1000) - view.audioStartMicros;
            }
            int idx = view.audioBufferIndex;
            view.audioRecord.read(view.audioBuffers[idx], 0, view.minAudioBufferSize);
            // The index wraps back to 0 when it reaches bufferCount, so slots are reused in turn.
            view.audioBufferIndex++;
            view.audioBufferIndex %= view.bufferCount;
            if (view.broadcasting && !view.audioExecutor.isShutdown())
                view.audioExecutor.execute(new SurfaceAudioEncodeTask(this, idx, timestampUs, silentBuffer));
        }
    }
}
