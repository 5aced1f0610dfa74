/*
 * Forwards each encoded frame from AvcEncoder to NdkStudio.insertEncodedVideoFrame unchanged;
 * unlike AudioFrameSink, it does not wait for configured.
 */
package com.pelvanex.studio;

class VideoFrameSink implements AvcEncoder.FrameListener {
    private final NdkStudio studio;
    final RecordTextureView outer;

    VideoFrameSink(RecordTextureView outer, NdkStudio studio) {
        this.outer = outer;
        this.studio = studio;
    }

    @Override
    public void onEncodedFrame(int timestamp, byte[] data, int length) {
        studio.insertEncodedVideoFrame(timestamp, data, length);
    }
}
