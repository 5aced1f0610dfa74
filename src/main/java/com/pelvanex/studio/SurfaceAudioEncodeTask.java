package com.pelvanex.studio;

class SurfaceAudioEncodeTask implements Runnable {
    private final int index;
    private final long timestampUs;
    private final byte[] silentBuffer;
    final SurfaceAudioCaptureTask parent;

    SurfaceAudioEncodeTask(SurfaceAudioCaptureTask parent, int index, long timestampUs, byte[] silentBuffer) {
        this.parent = parent;
        this.index = index;
        this.timestampUs = timestampUs;
        this.silentBuffer = silentBuffer;
    }

    @Override
    public void run() {
        // When muted the silentBuffer is encoded instead. Nothing ever writes to it, so it stays
        // all zeros and encodes silence.
        if (!parent.view.listener.isMuted())
            parent.view.aacEncoder.offerEncoder(parent.view.audioBuffers[index], timestampUs);
        else
            parent.view.aacEncoder.offerEncoder(silentBuffer, timestampUs);
    }
}
