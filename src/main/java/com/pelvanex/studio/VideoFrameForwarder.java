/*
 * Passes each encoded video frame from the AVC encoder straight to the native studio, with no
 * configReady gate.
 */
package com.pelvanex.studio;

class VideoFrameForwarder implements AvcEncoder.FrameListener {
    final RecordSurfaceView owner;
    private final NdkStudio studio;

    VideoFrameForwarder(RecordSurfaceView owner, final NdkStudio studio) {
        this.owner = owner;
        this.studio = studio;
    }

    @Override
    public void onEncodedFrame(int timestamp, final byte[] frame, int length) {
        studio.insertEncodedVideoFrame(timestamp, frame, length);
    }
}
