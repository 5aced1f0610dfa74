/*
 * Runnable queued on the view's video executor by encodeOverlayFrame; it logs the frame timestamp
 * and hands the raw frame to the AVC encoder's encodeFrame.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class EncoderOfferTaskB implements Runnable {
    final RecordSurfaceView owner;
    private final long timestamp;
    private final byte[] data;

    EncoderOfferTaskB(RecordSurfaceView owner, long timestamp, byte[] data) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public void run() {
        Logger.warning("RecordSurfaceView2", "mAvcEncoder.offerEncoder ts : " + timestamp);
        owner.avcEncoder.encodeFrame(data, timestamp);
    }
}
