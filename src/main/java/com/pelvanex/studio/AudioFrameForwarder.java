/*
 * Passes each AAC-encoded audio frame to the native studio, but drops it until NalUnitForwarder
 * has set the owner's configReady flag.
 */
package com.pelvanex.studio;

class AudioFrameForwarder implements AacEncoder.EncodedAudioSink {
    final RecordSurfaceView owner;
    private final NdkStudio studio;

    AudioFrameForwarder(RecordSurfaceView owner, NdkStudio studio) {
        this.owner = owner;
        this.studio = studio;
    }

    @Override
    public void onEncodedFrame(int timestamp, final byte[] outData, int length) {
        if(owner.configReady)
            studio.insertEncodedAudioFrame(timestamp, outData, length);
    }
}
