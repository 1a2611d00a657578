/*
 * Parses SDP text into session, audio, video and data line groups. It keeps only tracks that the
 * DebugUtils switches enable and that pass its checks: H264 video with sprop-parameter-sets, and
 * mpeg4-generic AAC audio. Along the way it fills VideoTrack with SPS, PPS, frame size and
 * profile-level-id, and AudioTrack with the AAC config, sample rate and channel count, plus each
 * track's first SSRC. If a track is dropped, the BUNDLE group line is rewritten to list only what
 * remains. Callers use parseFrom, then toString for the filtered SDP, and videoTrack or audioTrack
 * for codec setup.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.obvoria.evostreammediaplayer.Utils.DebugUtils;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;

import java.util.LinkedList;

public class SDP {

    private static final String TAG = "SDP";
    private LinkedList<String> genericLines = new LinkedList<>();
    private LinkedList<String> videoLines = new LinkedList<>();
    private LinkedList<String> audioLines = new LinkedList<>();
    private LinkedList<String> dataLines = new LinkedList<>();

    private boolean hasVideo = false;
    private boolean hasAudio = false;
    private boolean hasData = false;

    /**
     * Position of the BUNDLE line in genericLines, so parseFrom can replace it in place after a
     * track is dropped.
     */
    private int groupIndex = -1;

    private long audioSSRC = 0;
    private long videoSSRC = 0;

    private VideoTrack videoTrack = new VideoTrack();
    private AudioTrack audioTrack = new AudioTrack();

    private SDP() {}

    public boolean hasVideoTrack() {
        return hasVideo;
    }

    public boolean hasAudioTrack() {
        return hasAudio;
    }

    public boolean hasDataTrack() {
        return hasData;
    }

    VideoTrack videoTrack() {
        return videoTrack;
    }

    AudioTrack audioTrack() {
        return audioTrack;
    }

    public static SDP parseFrom(String raw) {
        SDP sdp = new SDP();

        // Separate different lines from sdp
        String originalLines[] = raw.split("\r\n");

        // Extracting required information from SDP
        String mediaType = "";
        // Set whenever a track is dropped; it triggers the rewrite of the group line at the end.
        boolean modified = false;

        for (String line : originalLines) {
            // Each line must have the form x=value; a line shorter than two characters makes
            // substring throw. For an m= line, the media type is the text between "m=" and the
            // first space, so "m=video 9 UDP" gives "video".
            String indicator = line.substring(0, 1);
            // lineContent drops the x= prefix. For a= lines, the attribute name before the first
            // colon picks the branch, so "ssrc:1234 cname:x" is handled as ssrc, and a line with
            // no colon uses its whole content as the name.
            String lineContent = line.substring(2);

            // Line starts with m=
            if (indicator.equals("m")) {
                // m=video 9 UDP ...
                mediaType = line.substring(2, line.indexOf(' '));
            }
            // Line starts with a=
            else if (indicator.equals("a")) {
                // a=ssrc: ...
                String feature = lineContent.substring(0, lineContent.contains(":") ? lineContent.indexOf(":") : lineContent.length());

                // Only a group line before the first m= line counts. groupIndex is taken before
                // the line is added, so it points at this line once addLine below appends it to
                // genericLines.
                if (mediaType.equals("") && line.contains("group:BUNDLE")) {
                    // a=group:BUNDLE video audio->
                    sdp.groupIndex = sdp.genericLines.size();

                    // A track is kept only if the group names it and its DebugUtils switch is on;
                    // the media sections below can still turn these flags off.
                    sdp.hasVideo = (lineContent.contains("video")) && (DebugUtils.videoTrackEnabled());
                    sdp.hasAudio = (lineContent.contains("audio")) && (DebugUtils.audioTrackEnabled());
                    sdp.hasData = (lineContent.contains("data")) && (DebugUtils.dataTrackEnabled());
                }
                else if (mediaType.equals("video")) {
                    // Once video is off, the rest of the video section is skipped and never added.
                    if (!sdp.hasVideo) { continue; }

                    if (feature.equals("rtpmap")) {
                        // It seems there is only H264 exists when
                        // current version of this library was written.
                        // When there are multiple video codecs in future versions,
                        // this part needs to be reworked
                        if (!lineContent.contains("H264")) {
                            // A non-H264 rtpmap drops the whole video section: the lines collected
                            // so far, including its m= line, are cleared, and later lines are
                            // skipped by the check above.
                            sdp.hasVideo = false;
                            sdp.videoLines.clear();
                            modified = true;
                            continue;
                        }
                    }
                    else if (feature.equals("fmtp")) {
                        // a=fmtp:96 packetization-mode=1;profile-level-id=420029;sprop-parameter-sets=Z0IAKeKQFoEK/LiAvzEAAAMAAQAAAwA8jxI1kg==,aM48gA==;

                        if (!lineContent.contains("sprop-parameter-sets=")) {
                            // An fmtp without sprop-parameter-sets drops video the same way, since
                            // no SPS or PPS can be read from it.
                            sdp.hasVideo = false;
                            sdp.videoLines.clear();
                            modified = true;
                            continue;
                        }

                        // Splits on spaces and semicolons, giving one token per key=value pair,
                        // with the payload type as a token of its own.
                        String[] kv = lineContent.split("[ ;]");
                        for (String kvp : kv) {
                            if (kvp.contains("sprop-parameter-sets=")) {
                                String segment = kvp.substring(kvp.indexOf("=") + 1);

                                // The SPS must come first and the PPS second; a value with no
                                // comma makes the [1] index throw.
                                String[] spsPpsSegments = segment.split(",");

                                String segSPS = spsPpsSegments[0];
                                String segPPS = spsPpsSegments[1];

                                // Both are base64; setSPS also parses the SPS for width and height
                                // right away.
                                byte[] SPS = Base64.decode(segSPS, Base64.DEFAULT);
                                byte[] PPS = Base64.decode(segPPS, Base64.DEFAULT);

                                sdp.videoTrack.setSPS(SPS);
                                sdp.videoTrack.setPPS(PPS);
                            }
                            if (kvp.contains("profile-level-id=")) {
                                String segment = kvp.substring(kvp.indexOf("=") + 1);
                                // Example: profile-level-id=1a2b3c fills the three ints with 26,
                                // 43 and 60.
                                sdp.videoTrack.parseProfileLevel(segment);
                            }
                        }
                    }
                    else if (feature.equals("ssrc")) {
                        // Only the first ssrc line of the section is kept; 0 doubles as "not yet
                        // set".
                        if (sdp.videoTrack.ssrc == 0) {
                            sdp.videoTrack.ssrc = getSSRC(lineContent);
                        }
                    }
                }
                else if (mediaType.equals("audio")) {
                    if (!sdp.hasAudio) { continue; }

                    // Unlike the video checks, failing audio checks only clear hasAudio here; the
                    // section itself is cleared at the end of this branch.
                    if (feature.equals("ext-rtpmap")) {
                        // a=ext-rtpmap:96 mpeg4-generic/48000/2
                        if (!lineContent.contains("mpeg4-generic")) {
                            sdp.hasAudio = false;
                        }
                    }
                    if (feature.equals("ext-fmtp")) {
                        // TODO: I think this line is checking for audio configuration. Although it seems
                        // no AAC in other format exists. Still well worth a look.
                        // a=ext-fmtp:96 SizeLength=13; CTSDeltaLength=24; DTSDeltaLength=0; IndexLength=3; maxDisplacement=2;

                        if (!lineContent.contains("AAC")) {
                            // The ext-fmtp content must contain "AAC" somewhere, or audio is
                            // dropped.
                            sdp.hasAudio = false;
                        }

                        // Takes the text after the first space; with no space, indexOf returns -1,
                        // so the whole content is used.
                        String attr = lineContent.substring(lineContent.indexOf(" ") + 1);
                        if (attr.length() != 0) {
                            // Semicolons are removed before splitting on spaces. A parameter
                            // containing "config" but shorter than 10 characters, such as
                            // config=12 (9 characters), drops audio; otherwise the last such
                            // parameter wins.
                            String[] params = attr.replace(";", "").split(" ");
                            String audioSpecificConfig = null;
                            for (String parameter: params) {
                                if (parameter.contains("config")) {
                                    if (parameter.length() < 10) {
                                        sdp.hasAudio = false;
                                        break;
                                    }
                                    audioSpecificConfig = parameter;
                                }
                            }
                            if (audioSpecificConfig != null) {
                                // The text after '=' is read as hex digits by
                                // Utils.parseByteArrayFromString, and AudioTrack then parses it
                                // for sample rate and channel count.
                                String config = audioSpecificConfig.substring(audioSpecificConfig.indexOf('=') + 1);
                                sdp.audioTrack.setAudioSpecificConfig(Utils.parseByteArrayFromString(config));
                            }
                        }
                        else {
                            // An ext-fmtp with nothing after the first space drops audio.
                            sdp.hasAudio = false;
                        }
                    }
                    else if (feature.equals("ssrc")) {
                        if (sdp.audioTrack.ssrc == 0) {
                            sdp.audioTrack.ssrc = getSSRC(lineContent);
                        }
                    }

                    // Runs after every audio line, so audio dropped by any check above clears the
                    // collected audio lines, including the m= line, and skips the current line.
                    if (!sdp.hasAudio) {
                        sdp.audioLines.clear();
                        modified = true;
                        continue;
                    }
                }
            }

            // Routes the line by the current media type. Lines before any m= line are session
            // lines, "application" sections go to the data group, and lines of dropped or other
            // media types are discarded.
            addLine(mediaType, line, sdp);
        }

        if (modified) {
            // The rewritten group lists audio, video and data in that order; "a=group:BUNDLE video
            // audio" with video dropped becomes "a=group:BUNDLE audio".
            String reWrittenGroup = "a=group:BUNDLE" +
                    (sdp.hasAudio ? " audio" : "") +
                    (sdp.hasVideo ? " video" : "") +
                    (sdp.hasData ? " data" : "");
            sdp.genericLines.set(sdp.groupIndex, reWrittenGroup);
        }

        return sdp;
    }

    private static void addLine(String type, String line, SDP sdp) {
        if (type.equals("video") && sdp.hasVideo) { sdp.videoLines.addLast(line); }
        else if (type.equals("audio") && sdp.hasAudio) { sdp.audioLines.addLast(line); }
        else if (type.equals("application") && sdp.hasData) { sdp.dataLines.addLast(line); }
        else if (type.equals("")) { sdp.genericLines.addLast(line); }
    }

    /**
     * Reads the number after "ssrc:" up to the first space, so "ssrc:12345 cname:x" gives 12345.
     * Content without the ssrc: prefix gives 0, and a non-numeric value throws
     * NumberFormatException.
     */
    private static long getSSRC(String ssrcLine) {
        if (!ssrcLine.startsWith("ssrc:")) {
            return 0;
        }

        ssrcLine = ssrcLine.split(" ")[0];
        String[] params = ssrcLine.split(":");

        if (params.length < 2) {
            return 0;
        }

        return Long.parseLong(params[1]);
    }

    @Override
    public String toString() {
        // Sections are rebuilt in the fixed order session, audio, video, data, each line ending in
        // CRLF, whatever order the input used.
        StringBuilder sb = new StringBuilder();
        for (String line : genericLines) {
            sb.append(line);
            sb.append("\r\n");
        }
        for (String line : audioLines) {
            sb.append(line);
            sb.append("\r\n");
        }
        for (String line : videoLines) {
            sb.append(line);
            sb.append("\r\n");
        }
        for (String line : dataLines) {
            sb.append(line);
            sb.append("\r\n");
        }

        Log.d(TAG, "toString: " + sb.toString());

        return sb.toString();
    }

    private interface Track {
        long ssrc();
    }

    /**
     * Holds the video codec data that parseFrom extracts; its setters are private, so only SDP can
     * fill it.
     */
    public static class VideoTrack implements Track {
        private byte[] sps = null;
        private byte[] pps = null;

        private int width = 0;
        private int height = 0;

        private VideoTrack() {

        }

        private long ssrc = 0;

        @Override
        public long ssrc() {
            return ssrc;
        }

        /**
         * The frame size is parsed from the SPS with ExoPlayer's NalUnitUtil as soon as the SPS is
         * stored.
         */
        private void setSPS(byte[] sps) {
            this.sps = sps;
            NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(sps, 0, sps.length);
            width = spsData.width;
            height = spsData.height;
        }

        private void setPPS(byte[] pps) {
            this.pps = pps;
        }

        byte[] getSps() {
            return sps;
        }

        byte[] getPps() {
            return pps;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }

        /**
         * Three bytes taken from profile-level-id, all 0 until parseProfileLevel runs.
         */
        private int[] profileLevelId = new int[3];

        private void parseProfileLevel(String segment) {
            // Segments shorter than six characters leave the values at 0; non-hex text makes
            // parseInt throw.
            if (segment.length() < 6) {
                return;
            }
            profileLevelId[0] = Integer.parseInt(segment.substring(0, 2), 16);
            profileLevelId[1] = Integer.parseInt(segment.substring(2, 4) ,16);
            profileLevelId[2] =Integer.parseInt(segment.substring(4, 6), 16);
        }

        /**
         * Returns the internal array itself, so callers see later changes.
         */
        int[] getProfileLevelIdc() {
            return profileLevelId;
        }
    }

    /**
     * Holds the AAC AudioSpecificConfig and the sample rate and channel count read from it.
     */
    public static class AudioTrack implements Track {
        private byte[] asc = null;

        private int sampleRate = 0;
        private int channelCount = 0;

        private AudioTrack() {

        }

        private long ssrc = 0;

        @Override
        public long ssrc() {
            return ssrc;
        }

        void setAudioSpecificConfig(byte[] asc) {
            this.asc = asc;

            // ExoPlayer's parser returns the sample rate as first and the channel count as second.
            Pair<Integer, Integer> aacConfigInfo = CodecSpecificDataUtil.parseAacAudioSpecificConfig(this.asc);

            sampleRate = aacConfigInfo.first;
            channelCount = aacConfigInfo.second;
        }

        byte[] getAudioSpecificConfig() {
            return asc;
        }

        int getSampleRate() { return sampleRate; }

        int getChannelCount() { return channelCount; }
    }
}
