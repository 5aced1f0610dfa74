/*
 * Forwards each encoded AAC frame from the audio encoder, with its pts and length, to the
 * controller's NdkStudio.
 */
package com.pelvanex.studio;

import kr.co.elnerix.core.util.Logger;

class AacFrameSink implements AacEncoder.EncodedAudioSink {
    final AudioMuteController recorder;

    AacFrameSink(AudioMuteController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onEncodedFrame(int pts, byte[] frame, int length) {
        // Audio is dropped until NalSink has set nalReceived, so no audio frame reaches NdkStudio
        // before the SPS and PPS do.
        if (recorder.nalReceived && recorder.ndkStudio != null) {
            Logger.warning("ScreenRecorder", "ptsval onAacFrame pts : "+ pts + ", length : " + length);
            recorder.ndkStudio.insertEncodedAudioFrame(pts, frame, length);
        }
    }
}
