/*
 * Static helpers for log tags, hex dumps, hex parsing, debug-option lookup, and a cached query of
 * the device's H.264 decoder profile levels through Android's MediaCodecList.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.obvoria.evostreammediaplayer.ObvoriaMediaPlayer;

class Utils {

    private static final boolean debugStep = false;
    static int step = 0;

    static String createTag(Object object) {
        return object.getClass().getSimpleName();
    }

    static void logSteps(String tag, String message) {
        // Concatenating with "" turns a null tag into the text "null".
        Log.d("" + tag, message);
    }

    /**
     * Prints at most size bytes as two-digit lowercase hex, each followed by a space; {0x0a, 0xff}
     * with size 5 gives "0a ff ".
     */
    static String printBytes(byte[] raw, int size) {
        int length = Math.min(size, raw.length);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02x", raw[i]));
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Exact, case-sensitive match against the player's static debugOptions array; a null array
     * means no option is set.
     */
    static boolean hasDebugOption(String option) {
        if (ObvoriaMediaPlayer.debugOptions == null) { return false; }

        for (String debugOption : ObvoriaMediaPlayer.debugOptions) {
            if (option.equals(debugOption)) { return true; }
        }
        return false;
    }

    /**
     * Every character that is not a hex digit is dropped, and an odd count gets a leading 0. So
     * "abc" becomes 0x0a, 0xbc, and "a=1f" keeps the letter a, becoming "0a1f", which gives 0x0a,
     * 0x1f.
     */
    static byte[] parseByteArrayFromString(String string) {
        StringBuilder sb = new StringBuilder();
        char[] chars = string.toCharArray();
        for (char c : chars) {
            if(isHexChar(String.valueOf(c))) {
                sb.append(c);
            }
        }
        if (sb.length() % 2 == 1) {
            sb.insert(0, "0");
        }
        int length = sb.length() / 2;
        byte[] hex = new byte[length];

        for (int i = 0; i < length; i++) {
            String str = sb.substring(i * 2, (i + 1) * 2);
            // The cast keeps the low eight bits, so values above 0x7f become negative bytes.
            hex[i] = (byte) Integer.parseInt(str, 16);
        }
        return hex;
    }

    /**
     * Recurses over the string; true only if it is non-empty and every character is a hex digit.
     */
    private static boolean isHexChar(String string) {
        if (string.length() == 0) {
            return false;
        }
        String hexChar = "0123456789abcdefABCDEF";
        return !(!hexChar.contains(string.substring(0, 1)) ||
                (string.length() != 1 && !isHexChar(string.substring(1))));
    }

    /**
     * Filled on the first call; a null result is not stored, so the lookup repeats on the next
     * call.
     */
    static MediaCodecInfo.CodecProfileLevel[] supportedProfileLevels = null;
    static MediaCodecInfo.CodecProfileLevel[] getSupportedProfileLevels() {
        if (supportedProfileLevels == null) {
            supportedProfileLevels = getSupportedH264ProfileLevels();
        }
        return supportedProfileLevels;
    }

    /**
     * Null when no H.264 decoder is found or it reports no capabilities for video/avc.
     */
    private static MediaCodecInfo.CodecProfileLevel[] getSupportedH264ProfileLevels() {
        MediaCodecInfo codecInfo = getH264CodecInfo();
        if (codecInfo == null) { return null; }
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
        if (capabilities == null) { return null; }
        return capabilities.profileLevels;
    }

    /**
     * Returns the first decoder, in MediaCodecList order, that lists video/avc (case-insensitive);
     * encoders are skipped.
     */
    private static MediaCodecInfo getH264CodecInfo() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();

            for (String type : types) {
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    Log.d("DEBUG", "getH264CodecInfo: codecName = " + codecInfo.getName());
                    return codecInfo;
                }
            }
        }

        return null;
    }
}
