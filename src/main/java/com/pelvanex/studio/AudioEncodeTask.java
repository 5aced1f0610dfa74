package com.pelvanex.studio;

class AudioEncodeTask implements Runnable {
    private final int index;
    private final long extra;
    private final byte[] tmpBuffer;
    final AudioCaptureTask parent;

    AudioEncodeTask (AudioCaptureTask parent, int index, long extra, byte[] tmpBuffer) {
        this.parent = parent;
        this.index = index;
        this.extra = extra;
        this.tmpBuffer = tmpBuffer;
    }

    @Override
    public void run() {
        // When muted the tmpBuffer is encoded instead. Nothing writes to it, so it stays all zeros
        // and encodes silence.
        if (!parent.outer.callback.isMuted()) {
            parent.outer.aacEncoder.offerEncoder(parent.outer.audioBuffers[index], extra);
        } else {
            parent.outer.aacEncoder.offerEncoder(tmpBuffer, extra);
        }
    }
}
