/*
 * Forwards AAC frames from AacEncoder to NdkStudio but drops them until configured is true, which
 * NalUnitHandler sets once the video parameter sets are delivered.
 */
package com.pelvanex.studio;

class AudioFrameSink implements AacEncoder.EncodedAudioSink {
    private final NdkStudio studio;
    final RecordTextureView outer;

    AudioFrameSink(RecordTextureView outer, NdkStudio studio) {
        this.outer = outer;
        this.studio = studio;
    }

    @Override
    public void onEncodedFrame(int timestamp, byte[] data, int length) {
        if (outer.configured)
            studio.insertEncodedAudioFrame(timestamp, data, length);
    }
}
