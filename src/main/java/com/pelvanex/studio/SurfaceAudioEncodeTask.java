package com.pelvanex.studio;

class SurfaceAudioEncodeTask implements Runnable {
    private final int index;
    private final long extra;
    private final byte[] tmpBuffer;
    final SurfaceAudioCaptureTask parent;

    SurfaceAudioEncodeTask(SurfaceAudioCaptureTask parent, int index, long extra, byte[] tmpBuffer) {
        this.parent = parent;
        this.index = index;
        this.extra = extra;
        this.tmpBuffer = tmpBuffer;
    }

    @Override
    public void run() {
        // When muted the tmpBuffer is encoded instead. Nothing ever writes to it, so it stays all
        // zeros and encodes silence.
        if (!parent.view.listener.isMuted())
            parent.view.aacEncoder.offerEncoder(parent.view.audioBuffers[index], extra);
        else
            parent.view.aacEncoder.offerEncoder(tmpBuffer, extra);
    }
}
