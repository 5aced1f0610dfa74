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
     * Runs on the Timer thread; the literal 2 must equal MSG_FRAME_AVAILABLE, and encoderHandler
     * must be non-null.
     */
    @Override
    public void run()
    {
        // 2 = frame available
        recorder.encoderHandler.sendMessage(recorder.encoderHandler.obtainMessage(2));
    }
}
