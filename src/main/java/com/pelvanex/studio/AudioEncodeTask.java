package com.pelvanex.studio;

class AudioEncodeTask implements Runnable {
    private final int index;
    private final long timestampUs;
    private final byte[] silentBuffer;
    final AudioCaptureTask parent;

    AudioEncodeTask (AudioCaptureTask parent, int index, long timestampUs, byte[] silentBuffer) {
        this.parent = parent;
        this.index = index;
        this.timestampUs = timestampUs;
        this.silentBuffer = silentBuffer;
    }

    @Override
    public void run() {
        // When muted the silentBuffer is encoded instead. Nothing writes to it, so it stays all
        // zeros and encodes silence.
        if (!parent.outer.callback.isMuted()) {
            parent.outer.aacEncoder.offerEncoder(parent.outer.audioBuffers[index], timestampUs);
        } else {
            parent.outer.aacEncoder.offerEncoder(silentBuffer, timestampUs);
        }
    }
}
