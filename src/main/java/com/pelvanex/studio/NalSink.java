/*
 * Takes the SPS and PPS from SurfaceAvcEncoder and hands them, with their lengths, to the
 * controller's NdkStudio. It then sets nalReceived, which lets AacFrameSink start passing audio.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class NalSink implements SurfaceAvcEncoder.ParamSetListener {
    final AudioMuteController recorder;

    NalSink(AudioMuteController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onParamSetsReady(byte[] sps, byte[] pps) {
        Logger.warning("ScreenRecorder", "onNalEstablished [] ");
        if (recorder.ndkStudio != null) {
            recorder.ndkStudio.setNalUnit(sps, sps.length, pps, pps.length);
        }
        recorder.nalReceived = true;
    }
}
