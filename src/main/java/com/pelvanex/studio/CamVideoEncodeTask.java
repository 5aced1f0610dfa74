/*
 * Executor task that passes one overlay frame and its microsecond timestamp to
 * AvcEncoder.encodeFrame, rather than to swapUvAndEncode as VideoEncodeTask does.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class CamVideoEncodeTask implements Runnable {
    private final long timestamp;
    private final byte[] data;
    final RecordTextureView outer;

    CamVideoEncodeTask(RecordTextureView outer, long timestamp, byte[] data) {
        this.outer = outer;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public void run() {
        Logger.warning("RecordTextureView", "mAvcEncoder.offerEncoder ts : " + timestamp);
        outer.avcEncoder.encodeFrame(data, timestamp);
    }
}
