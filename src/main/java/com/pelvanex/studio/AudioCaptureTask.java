package com.pelvanex.studio;

class AudioCaptureTask implements Runnable {
    final RecordTextureView outer;

    AudioCaptureTask( RecordTextureView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        long audioExtra = -1;
        byte[] tmpBuffer = new byte[outer.audioBufferSize];
        while (outer.capturing) {
            // -1 marks the first read, which gets 0. The time is taken before read() blocks, so it
            // marks the start of the chunk.
            if (outer.audioStartNanos == -1) {
                outer.audioStartNanos = System.currentTimeMillis() * 1000;
                audioExtra = 0;
            } else {
                audioExtra = (System.currentTimeMillis() * 1000) - outer.audioStartNanos;
            }
            int idx = outer.bufferIndex;
            outer.audioRecord.read(outer.audioBuffers[idx], 0, outer.audioBufferSize);
            outer.bufferIndex++;
            // After eight reads a slot is overwritten, so a queued encode task must run within
            // eight chunks or it encodes newer audio.
            outer.bufferIndex %= 8;
            if (outer.broadcasting && !outer.audioExecutor.isShutdown()) {
                outer.audioExecutor.execute(new AudioEncodeTask(this, idx,
                        audioExtra, tmpBuffer));
            }
        }    
    }
}
