package com.pelvanex.studio;

import java.util.TimerTask;

class FrameTickTask extends TimerTask {
    final AudioMuteController recorder;

    /**
     * Posts a frame-available message to the encoder thread on each timer tick.
     */
    FrameTickTask(AudioMuteController recorder) {
        super();
        this.recorder = recorder;
    }

    /**
     * Runs on the Timer thread; encoderHandler must be non-null.
     */
    @Override
    public void run()
    {
        recorder.encoderHandler.sendMessage(recorder.encoderHandler.obtainMessage(AudioMuteController.MSG_FRAME_AVAILABLE));
    }
}
