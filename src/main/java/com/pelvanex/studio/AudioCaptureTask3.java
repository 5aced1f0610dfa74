package com.pelvanex.studio;

class AudioCaptureTask3 implements Runnable
{
    final PreviewSurfaceView view;

    private final NdkStudio studio;

    AudioCaptureTask3(PreviewSurfaceView view, NdkStudio studio)
    {
        this.view = view;

        this.studio = studio;
    }

    @Override
    public void run()
    {
        byte[] audSample = new byte[BroadcastController.AUDIO_BUFFER_SIZE];
        byte[] silent = new byte[BroadcastController.AUDIO_BUFFER_SIZE];

        // The loop ends within one read after capturingAudio turns false.
        while (this.view.capturingAudio)
        {
            this.view.audioRecord.read(audSample, 0, audSample.length);

            // Audio read while not connected is discarded.
            if (view.connected)
            {
                // With PreviewStateAdapter as the listener, this returns muted. When true,
                // zeros of the same length replace the captured audio, so the same amount of audio
                // is still sent.
                if (!this.view.listener.isMuted())
                {
                    this.studio.insertAudioFrame(audSample, audSample.length);
                }
                else
                {
                    this.studio.insertAudioFrame(silent, audSample.length);
                }
            }
        }
    }
}
