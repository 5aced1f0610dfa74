/*
 * Wraps an H.264 MediaCodec encoder fed through an input Surface, which the controller binds to a
 * virtual display. Output is pulled on demand by drainEncoder. Config output is split into SPS and
 * PPS for ParamSetListener. Later buffers go to FrameListener with a millisecond pts built from
 * the caller's timestamp, adjusted against a short history of recent values. Calls are
 * synchronized, and release() must come last.
 */
package com.pelvanex.studio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.co.elnerix.core.util.Logger;

public class SurfaceAvcEncoder
{
    private static final String TAG = "AvcEncoder";
    private FrameListener mFrameListener = null;
    private ParamSetListener mParamSetListener = null;
    private MediaCodec mMediaCodec = null;
    private byte[] mSps = null;
    private byte[] mPps = null;
    private Surface mInputSurface;
    private int mWidth = -1;
    private int mHeight = -1;

    public interface ParamSetListener {
        void onParamSetsReady(byte[] sps, byte[] pps); 
    }

    public interface FrameListener {
        void onEncodedFrame(int pts, byte[] frame, int length); 
    }

    private long mStartTs = -1;
    MediaCodec.BufferInfo bufferInfo = null;
    /**
     * The pts actually reported to FrameListener, which can differ from the one computed from the
     * caller's timestamp.
     */
    private int lastPts;

    /**
     * Throws IOException if no AVC encoder can be created. Bitrate is in kbps (x1000); the frame
     * rate is 30 and a key frame comes every 2 seconds. createInputSurface sits between configure
     * and start, as MediaCodec requires.
     */
    public SurfaceAvcEncoder(int width, int height, int bitrate
            , FrameListener frameListener, ParamSetListener paramSetListener) throws IOException
    {

        mWidth           = width;
        mHeight          = height;
        Logger.warning(TAG, "AvcGLEncoder mWidth = " + mWidth + " mHeight = " + mHeight);
        mFrameListener   = frameListener;
        mParamSetListener = paramSetListener;

        int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;  // GL에선 MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface 

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1000 * bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

        mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface =  mMediaCodec.createInputSurface();
        mMediaCodec.start();
    }

    /**
     * The controller passes this surface to createVirtualDisplay; whatever is drawn into it is
     * encoded.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Afterwards mMediaCodec is null, so drainEncoder must not be called.
     */
    public void release() {
        mMediaCodec.stop();
        mMediaCodec.release();
        mMediaCodec = null;
    }

    /**
     * A field, set again before each scan.
     */
    boolean scanning = true ;
    /**
     * Recent pts values, trimmed to maxPtsListSize after each add; it is a raw List, so entries
     * are boxed Integers.
     */
    List mPtsList = new ArrayList();
    private final int maxPtsListSize = 10;

    /**
     * Called from the video pool once per tick. It feeds no input, since frames arrive through the
     * surface. It only takes output already waiting (timeout 0), so it may deliver none, one or
     * several buffers, all derived from this one currentVideoTs.
     */
    public synchronized void drainEncoder(long currentVideoTs)
    {
        Logger.warning(TAG, "offerEncoder ts before encode currentVideoTs : " + currentVideoTs);

        ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,0);
        while (outputBufferIndex >= 0)
        {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            outputBuffer.position(bufferInfo.offset);
            byte[] outData = new byte[bufferInfo.size];
            outputBuffer.get(outData);

            if ((mSps == null) || (mPps == null)) {

                ByteBuffer spsPpsBuffer = ByteBuffer.wrap(outData);

                Logger.warning(TAG, "spsPpsBuffer outData len" + outData.length);
                // Consumes the leading four bytes; the comparison only picks the log message.
                if (spsPpsBuffer.getInt() == 1) {
                    Logger.warning(TAG, "parsing sps/pps");
                } else {
                    Logger.warning(TAG, "something is amiss?");
                }

                // skip to the start code (00 00 00 01) that precedes the PPS
                boolean underflow = false;
                scanning = true;
                while (scanning) {
                    try {
                        scanning = (spsPpsBuffer.get() != 0) || (spsPpsBuffer.get() != 0)
                                    || (spsPpsBuffer.get() != 0) || (spsPpsBuffer.get() != 1);
                    }
                    catch (BufferUnderflowException e) {
                        Logger.warning(TAG, "spsPpsBuffer BufferUnderflowException");
                        scanning = false;
                        underflow = true;
                    }
                    Logger.warning(TAG, "spsPpsBuffer");
                }

                int ppsIndex = spsPpsBuffer.position();

                if (underflow) {
                    // Only one parameter set in this buffer: the SPS comes first, then the PPS.
                    byte[] paramSet = new byte[outData.length - 4];
                    System.arraycopy(outData, 4, paramSet, 0, paramSet.length);
                    if (mSps == null) {
                        mSps = paramSet;
                    } else {
                        mPps = paramSet;
                    }
                } else {
                    // Same split as AvcEncoder's: the SPS lies between the first four bytes and
                    // the start code ending at ppsIndex, and the PPS runs from ppsIndex to the
                    // end.
                    mSps = new byte[ppsIndex - 8];
                    System.arraycopy(outData, 4, mSps, 0, mSps.length);

                    mPps = new byte[outData.length - ppsIndex];
                    System.arraycopy(outData, ppsIndex, mPps, 0, mPps.length);
                }
                // Once both sets are known the branch above is never entered again, so the
                // listener is called at most once per encoder.
                if ((mSps != null) && (mPps != null)) {
                    mParamSetListener.onParamSetsReady(mSps, mPps);
                }
            }
            else {
                // 인코딩된 데이터를 리턴
                int ptsStep = 5;
                // Microseconds to milliseconds, e.g. 1500000 becomes 1500; an int holds about 24.8
                // days of milliseconds.
                int pts = (int)(currentVideoTs / 1000);

                mPtsList.add(pts);

                // pts 리스트는 10개로 유지한다. 
                if (mPtsList.size() > maxPtsListSize) {
                    Logger.debug(TAG, "mPtsList 0 = " + mPtsList.get(0));
                    mPtsList.remove(0);
                }

                // Each entry equal to pts drops the oldest entry and appends the newest entry plus
                // ptsStep as lastPts. Example: history [1005] and pts 1050 give [1005, 1050] after
                // the add; the match at index 1 turns it into [1050, 1055] with lastPts 1055.
                for (int i = 0; i < mPtsList.size(); i++)
                {
                    if ((int)mPtsList.get(i) == pts)
                    {
                        if (mPtsList.size() >= 1 ) {
                            int last = (int)mPtsList.get(mPtsList.size()-1);
                            mPtsList.remove(0);
                            lastPts = last+ ptsStep;
                            mPtsList.add(lastPts);
                        }                        
                    }

                }
                // The data goes out as the codec produced it, with no length prefix written over
                // it.
                mFrameListener.onEncodedFrame(lastPts, outData, outData.length);
            }
             
            // Handing the buffer back lets the codec reuse it. The next zero-timeout dequeue
            // returns a negative code when nothing is ready, which ends the loop.
            mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo,0);

        }

     }
}
