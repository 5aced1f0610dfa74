/*
 * Reads microphone PCM in a loop for as long as the controller's isAudioRun flag stays set. Each
 * read fills the next slot of the controller's audioBuff ring. While recording, each read also
 * queues one AudioEncodeTask2 on the audio pool, carrying the slot index and a microsecond
 * timestamp.
 */
package com.pelvanex.studio;

class AudioCaptureTask2 implements Runnable {
    final AudioMuteController recorder;

    AudioCaptureTask2(AudioMuteController recorder) {
        this.recorder = recorder;
    }

    /* 오디오 캡쳐를 수행 */
    @Override
    public void run()
    {
        long timestampUs;

        int offset = 0;
        int remainingBytesToRead = 0;

        // audo mute 상태일 경우 '0'으로 설정된 데이터
        final byte[] mMuteBuffer = new byte[recorder.audioBuffLen];

        while (recorder.isAudioRun) {
            // The first pass sets the shared audio base, so the first chunk gets timestamp 0 and
            // each later one the wall-clock microseconds since then, e.g. 2.5 s later gives
            // 2500000.
            if (recorder.baseAudioUs == -1) {
                recorder.baseAudioUs = System.currentTimeMillis() * 1000;
                timestampUs = 0;
            } else {
                timestampUs = System.currentTimeMillis() * 1000 - recorder.baseAudioUs;
            }

            offset = 0;
            remainingBytesToRead = 0;

            final int readIdx = recorder.buffIndex;
            remainingBytesToRead = recorder.audioBuffLen;
            offset = 0;

            recorder.mAudioRecord.read(recorder.audioBuff[readIdx], offset, remainingBytesToRead);
            // Advances the slot ring: with bufferCount 8, index 7 wraps to 0, so a slot is
            // overwritten eight reads later.
            recorder.buffIndex = (++recorder.buffIndex) % recorder.bufferCount;

            // No task is queued once teardown has cleared isRecording or shut down the pool.
            if (recorder.isRecording && recorder.mAudioBgExecutor != null && !recorder.mAudioBgExecutor.isShutdown()) {
                // 스레드에서 오디오 인코딩을 함
                recorder.mAudioBgExecutor.execute(new AudioEncodeTask2(this, timestampUs, readIdx, mMuteBuffer));
            }
        }
    }
}
