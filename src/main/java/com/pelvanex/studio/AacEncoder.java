/*
 * Wraps one MediaCodec AAC-LC encoder, which the constructor configures and starts and release
 * stops. Each offerEncoder call blocks until an input buffer is free and queues one PCM chunk with
 * its microsecond timestamp. It then drains the output buffers ready at that moment and passes
 * each one to the EncodedAudioSink with its time in milliseconds. Output is polled without
 * waiting, so the encoded frames for a chunk may only come out on a later call.
 */
package com.pelvanex.studio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import kr.co.elnerix.core.util.Logger;

/**
 * android.media.AudioRecord에서 가져온 오디오 버퍼를 AAC로 인코딩한다.
 */
public class AacEncoder {
	private MediaCodec mediaCodec = null;
	
	private static final String TAG = "AacEncoder";
	
	private EncodedAudioSink listener = null;

	public AacEncoder (int bufferSize, int samplingRate, int channelCount, int bitRate, EncodedAudioSink listener) {
		this.listener = listener;
		final String MIME_TYPE = "audio/mp4a-latm"; // AAC-LC
		try {
			mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
		} catch (IOException e) {
			Logger.fatal(TAG, "", e);
		}
		
		MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, samplingRate, channelCount); // 1 = mono, 2 = stereo
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		// bitRate is given in kilobits per second; for example, 64 becomes 64000 bits per second.
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate*1000);
		// The input buffers must hold a whole chunk, so the caller's buffer size sets the largest
		// input accepted.
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
		mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mediaCodec.start();
	}
	
	public void release () {
		mediaCodec.stop();
		mediaCodec.release();
	}

	/**
	 * Calls are serialized so that two callers cannot interleave their queue and drain steps on
	 * the shared codec.
	 */
	public synchronized void offerEncoder(byte[] data, long timestamp){
		Logger.warning(TAG, "offerEncoder ts before encode : " + timestamp);
		ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
		ByteBuffer[] outBuffers = mediaCodec.getOutputBuffers();
		// A timeout of -1 waits with no limit for a free input buffer.
		int inBufIndex = mediaCodec.dequeueInputBuffer(-1);
		if (inBufIndex >= 0) {
			ByteBuffer buffer = inputBuffers[inBufIndex];
			buffer.clear();
			buffer.put(data);
			mediaCodec.queueInputBuffer(inBufIndex, 0, data.length, timestamp, 0);
		}

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // A timeout of 0 returns at once; any negative index, including status codes, ends the
        // drain loop.
        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);

        while (outputBufferIndex >= 0) {
        
            ByteBuffer outputBuffer = outBuffers[outputBufferIndex];
            Logger.warning(TAG, "offset="+bufferInfo.offset + " size=" + bufferInfo.size);

            // Copies size bytes from offset into a new array so the codec buffer can be released
            // right after.
            outputBuffer.position(bufferInfo.offset);
            
            byte[] outData = new byte[bufferInfo.size];
            outputBuffer.get(outData);

            // presentationTimeUs is cut to whole milliseconds; for example, 2,500,999 µs gives
            // 2500.
            listener.onEncodedFrame ((int)(bufferInfo.presentationTimeUs/1000), outData, outData.length);
            mediaCodec.releaseOutputBuffer(outputBufferIndex, false);

            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }
	
	public interface EncodedAudioSink {
        public void onEncodedFrame(int timestamp, byte [] data, int length);
    }
}
