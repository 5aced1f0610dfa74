/*
 * Executor task that hands one camera preview frame and its microsecond timestamp to
 * AvcEncoder.swapUvAndEncode, so encoding runs on videoExecutor instead of the thread that called
 * encodeCameraFrame.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class VideoEncodeTask implements Runnable {
    private final long timestamp;
    private final byte[] data;
    final RecordTextureView outer;

    VideoEncodeTask(RecordTextureView outer, long timestamp, byte[] data) {
        this.outer = outer;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public void run() {
        Logger.warning("RecordTextureView", "mAvcEncoder.offerEncoder ts : " + timestamp);
        outer.avcEncoder.swapUvAndEncode(data, timestamp);
    }
}
