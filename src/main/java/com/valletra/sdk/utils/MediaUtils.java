/*
 * Holds two media helpers. One builds a PNG path under a fixed folder on external storage from a
 * call id and a time value. The other scans the device codec list for the first H.264 (video/avc)
 * encoder and picks a YUV420 color format that encoder supports. The color search returns -1 when
 * there are no codecs, no such encoder or no listed YUV420 format.
 */
package com.valletra.sdk.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.valletra.sdk.pjsua2.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaUtils {

    private static final String TAG = "MediaUtils";

    public static String getImgUrl(String callId, long prTime) {
        // A negative time gives an empty string, as does a folder that is missing and cannot be
        // created.
        if (prTime < 0) {
            return "";
        }
        File file = new File("/sdcard/sipdemo/");
        if (!file.exists()) {
            // mkdir creates only the last folder level. For example, callId abc and time 42 give
            // /sdcard/sipdemo/abc_42.png.
            if (file.mkdir()) {
                return "/sdcard/sipdemo/" + callId + "_" + prTime + ".png";
            } else {
                return "";
            }
        } else {
            return "/sdcard/sipdemo/" + callId + "_" + prTime + ".png";
        }
    }


    // 获取编码器支持的颜色格式
    public static int getSupportColorFormat() {
        // REGULAR_CODECS lists only the codecs meant for normal playback and encoding.
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        if (codecInfos == null || codecInfos.length == 0) {
            return -1;
        }
        int numCodecs = codecInfos.length;
        MediaCodecInfo codecInfo = null;

        // The outer loop stops at the first encoder whose supported types include video/avc;
        // isFound ends the inner loop once it matches.
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = codecInfos[i];
            if (!info.isEncoder()) {
                continue;
            }
            boolean isFound = false;
            for (int j = 0; !isFound && j < info.getSupportedTypes().length; j++) {
                if (info.getSupportedTypes()[j].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    isFound = true;
                    codecInfo = info;
                }
            }
        }
        if (codecInfo == null) {
            return -1;
        }
        Logger.d(TAG, "Found " + codecInfo.getName() + " supporting " + MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);

        // 通过循环 筛选可用的 YUV420 颜色格式
        int length = capabilities.colorFormats.length;
        Logger.d(TAG, "length-" + length + "==" + Arrays.toString(capabilities.colorFormats));

        // Only the four YUV420 layouts are collected; other formats are logged above and ignored.
        List<Integer> arrays = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            int colorFormatType = capabilities.colorFormats[i];
            if (colorFormatType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                    || colorFormatType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar
                    || colorFormatType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                    || colorFormatType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {

                Logger.d(TAG, "find colorFormat: " + colorFormatType);
                arrays.add(colorFormatType);
            }
        }
        // The preference order is fixed, not taken from the codec's list: Planar, then
        // PackedPlanar, SemiPlanar and PackedSemiPlanar. A codec listing SemiPlanar and Planar
        // yields Planar.
        if (arrays.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        if (arrays.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
        }
        if (arrays.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }
        if (arrays.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar;
        }
        return -1;
    }

}
