/*
 * Wraps an H.264 MediaCodec encoder that takes raw planar bytes. Each encode call pushes one frame
 * in and pulls out whatever output is already ready. Output is treated as codec config until SPS
 * and PPS have been split out and given to ParamSetListener. Each later buffer has its first four
 * bytes replaced by its length minus four and goes to FrameListener with a millisecond pts. Calls
 * are synchronized, and stop() must come last because it clears the codec.
 */
package com.pelvanex.studio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.pelvanex.studio.utils.CodecUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

import kr.co.elnerix.core.util.Logger;

public class AvcEncoder
{
    private static final String TAG = "AvcEncoder";
    private FrameListener mFrameListener = null;
    private ParamSetListener mParamSetListener = null;
    private MediaCodec mMediaCodec = null;
    /**
     * Both stay null until the first output is parsed; while either is null, each output buffer is
     * handled as config.
     */
    private byte[] mSps = null;
    private byte[] mPps = null;
    private int mWidth = -1;
    private int mHeight = -1;

    public interface ParamSetListener {
        void onParamSetsReady(byte[] sps, byte[] pps); 
    }

    public interface FrameListener {
        void onEncodedFrame(int pts, byte[] frame, int length); 
    }

    /**
     * Bitrate is in kbps and is multiplied by 1000, so 2000 configures 2000000 bit/s. The frame
     * rate of 30 and a key frame every second are fixed.
     */
    public AvcEncoder(int width, int height, int bitrate
            , FrameListener frameListener, ParamSetListener paramSetListener)
    {
        mWidth             = width;
        mHeight            = height;
        mFrameListener = frameListener;
        mParamSetListener  = paramSetListener;
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            Logger.fatal(TAG, "", e);
        }

        int qcomColorFormat = CodecUtils.selectColorFormat(MediaFormat.MIMETYPE_VIDEO_AVC, true);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1000 * bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, qcomColorFormat);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        
        mMediaCodec.start();
    }

    /**
     * Afterwards mMediaCodec is null, so encode calls must not follow.
     */
    public void stop() {
        mMediaCodec.stop();
        mMediaCodec.release();
        mMediaCodec = null;
    }

    /**
     * Works in place on the caller's array. For a 4x2 frame, ySize is 8 and the single chroma row
     * swaps bytes 8/9 and 10/11. In general the loop covers width*height/2 bytes after the luma
     * plane.
     */
    public synchronized void swapUvAndEncode(byte[] planarBuffer, long nowTcUsec)
    {
        // swap each interleaved byte pair of the chroma plane
        int ySize = mWidth * mHeight;
        int i=0;
        for (int j = 0; j < ((mHeight)/2); j++) {
            for (i = 0; i < mWidth; i+=2) {
                byte temp = planarBuffer[mWidth*j+ySize+i];
                planarBuffer[mWidth*j+ySize+i] = planarBuffer[mWidth*j+ySize+i+1];
                planarBuffer[mWidth*j+ySize+i+1] = temp;
            }
        }

        encodeFrame(planarBuffer, nowTcUsec);
    }

    /**
     * Blocks until an input buffer is free (timeout -1) and queues the whole array with ts as its
     * presentation time. It then drains only the output already available (timeout 0), so this
     * frame's output may arrive on a later call.
     */
    public synchronized void encodeFrame(byte[] planarBuffer, long ts)
    {
        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

        int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            // The array must fit in the input buffer; otherwise put throws
            // BufferOverflowException.
            inputBuffer.put(planarBuffer);
            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, planarBuffer.length, ts, 0);
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,0);
        while (outputBufferIndex >= 0)
        {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            outputBuffer.position(bufferInfo.offset);
            byte[] outData = new byte[bufferInfo.size];
            outputBuffer.get(outData);

            if ((mSps == null) || (mPps == null)) {
                ByteBuffer spsPpsBuffer = ByteBuffer.wrap(outData);
                // Consumes the first four bytes as a big-endian int; the value 1 means the buffer
                // opens with a 00 00 00 01 start code. The check only picks the log message.
                if (spsPpsBuffer.getInt() == 1) {
                    Logger.warning(TAG, "parsing sps/pps");
                } else {
                    Logger.warning(TAG, "something is amiss?");
                }

                // skip to the start code (00 00 00 01) that precedes the PPS
                boolean scanning = true;
                // Each pass reads until a byte breaks the 00 00 00 01 pattern, so one pass
                // consumes one to four bytes. The loop stops just after a complete start code.
                while (scanning) {
                    scanning = (spsPpsBuffer.get() != 0) || (spsPpsBuffer.get() != 0)
                                || (spsPpsBuffer.get() != 0) || (spsPpsBuffer.get() != 1);
                }

                // Example: a start code, a 10-byte SPS, a start code and a 4-byte PPS make 22
                // bytes. ppsIndex is 18, so mSps gets 18 - 8 = 10 bytes from offset 4, and mPps
                // gets bytes 18 to 21.
                int ppsIndex = spsPpsBuffer.position();

                mSps = new byte[ppsIndex - 8];
                System.arraycopy(outData, 4, mSps, 0, mSps.length);

                mPps = new byte[outData.length - ppsIndex];
                System.arraycopy(outData, ppsIndex, mPps, 0, mPps.length);
                mParamSetListener.onParamSetsReady(mSps, mPps);
            }
            else {
                ByteBuffer frameBuffer = ByteBuffer.wrap(outData);
                // Writes size - 4 big-endian over the first four bytes of outData itself, e.g. a
                // 1000-byte frame begins 00 00 03 E4.
                frameBuffer.putInt(bufferInfo.size - 4);

                // presentationTimeUs is divided down to milliseconds and cast to int, so 1500000
                // becomes pts 1500.
                mFrameListener.onEncodedFrame( (int)(bufferInfo.presentationTimeUs/1000), outData, outData.length);
            }

            // Every dequeued buffer must be handed back, or the codec runs out of output buffers.
            mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,0);
        }

    }
}
