/*
 * Runnable queued on the view's video executor by encodeCameraFrame; it logs the frame timestamp
 * and hands the raw camera frame to the AVC encoder's swapUvAndEncode.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class EncoderOfferTask implements Runnable {
    final RecordSurfaceView owner;
    private final long timestamp;
    private final byte[] data;

    EncoderOfferTask(RecordSurfaceView owner, long timestamp, byte[] data) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public void run() {
        Logger.warning("RecordSurfaceView2", "mAvcEncoder.offerEncoder ts : " + timestamp);
        owner.avcEncoder.swapUvAndEncode(data, timestamp);
    }
}
