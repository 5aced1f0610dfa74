package com.pelvanex.studio.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Picks the color format for a byte-buffer codec.
 */
public class CodecUtils {

    /**
     * Returns the YUV 4:2:0 color format that the first codec for mime (encoder or decoder)
     * offers, semi-planar first since AvcEncoder feeds NV12; semi-planar when no codec says.
     */
    public static int selectColorFormat(String mime, boolean encoder) {
        int planar = -1;
        // MediaCodecList(int) and getCodecInfos need API 21 or higher.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) continue;
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mime)) continue;
                for (int format : info.getCapabilitiesForType(type).colorFormats) {
                    if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) return format;
                    if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar && planar < 0) planar = format;
                }
                // Planar is returned only after this codec's whole list lacks semi-planar. A
                // matching codec with neither format lets the search go on to the next codec.
                if (planar >= 0) return planar;
            }
        }
        return planar >= 0 ? planar : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }
}
