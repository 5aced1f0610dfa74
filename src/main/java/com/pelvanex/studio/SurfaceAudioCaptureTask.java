package com.pelvanex.studio;

class SurfaceAudioCaptureTask implements Runnable {
    final RecordSurfaceView view;

    SurfaceAudioCaptureTask(RecordSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A lastTimestamp of -1 marks the first read, which gets 0. Times are currentTimeMillis
        // times 1000, so they are microseconds at millisecond precision.
        long audioExtra = -1;
        byte[] tmpBuffer = new byte[view.minAudioBufferSize];
        while (view.recording) {
            if (view.lastTimestamp == -1) {
                view.lastTimestamp = System.currentTimeMillis() * 1000;
                audioExtra = 0;
            } else {
                audioExtra = (System.currentTimeMillis() * 1000) - view.lastTimestamp;
            }
            int idx = view.audioBufferIndex;
            view.audioRecord.read(view.audioBuffers[idx], 0, view.minAudioBufferSize);
            view.audioBufferIndex++;
            // The index cycles through 8 slots, so a slot is overwritten eight reads later.
            view.audioBufferIndex %= 8;
            if (view.broadcasting && !view.audioExecutor.isShutdown())
                view.audioExecutor.execute(new SurfaceAudioEncodeTask(this, idx, audioExtra, tmpBuffer));
        }
    }
}
