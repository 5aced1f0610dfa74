/*
 * Passes each encoded frame from SurfaceAvcEncoder to the controller's NdkStudio, thinning frames
 * while the controller is paused.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class AvcFrameSink implements SurfaceAvcEncoder.FrameListener {
    final AudioMuteController recorder;

    AvcFrameSink(AudioMuteController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onEncodedFrame(int pts, byte[] frame, int length) {
        if (recorder.ndkStudio != null) {
            Logger.warning("ScreenRecorder", "ptsval onAvcFrame [] pts =" + pts + " length = " + length +" mIsPause = " + recorder.paused);
            if (recorder.paused == false) {
                recorder.ndkStudio.insertEncodedCamVideoFrame(pts, frame, length, 1);
            }
            else if (pts - recorder.pauseStartPts > 800) {
                recorder.ndkStudio.insertEncodedCamVideoFrame(pts, frame, length, 2);
                recorder.pauseStartPts = pts;
            }
        }
    }
}
