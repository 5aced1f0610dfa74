/*
 * Runs the microphone capture loop for RecordTextureView. Each pass reads PCM into the next slot
 * of the view's ring buffer. While broadcasting, it submits that slot to the audio executor with
 * its offset from the first read. The loop ends once capturing is cleared.
 */
package com.pelvanex.studio;

class AudioCaptureTask implements Runnable {
    final RecordTextureView outer;

    AudioCaptureTask( RecordTextureView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        long timestampUs = -1;
        byte[] silentBuffer = new byte[outer.audioBufferSize];
        while (outer.capturing) {
            if (outer.audioStartMicros == -1) {
                outer.audioStartMicros = System.currentTimeMillis() * 1000;
                timestampUs = 0;
            } else {
                timestampUs = (System.currentTimeMillis() * 1000) - outer.audioStartMicros;
            }
            int idx = outer.bufferIndex;
            outer.audioRecord.read(outer.audioBuffers[idx], 0, outer.audioBufferSize);
            // The slot index wraps, so with bufferCount 8 the index goes from 7 back to 0.
            outer.bufferIndex++;
            outer.bufferIndex %= outer.bufferCount;
            if (outer.broadcasting && !outer.audioExecutor.isShutdown()) {
                outer.audioExecutor.execute(new AudioEncodeTask(this, idx,
                        timestampUs, silentBuffer));
            }
        }    
    }
}
