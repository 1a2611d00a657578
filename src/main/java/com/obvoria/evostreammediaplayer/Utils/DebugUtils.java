/*
 * Debug switches and diagnostics for the player, driven by a '|'-separated option string.
 * setDebugOptions keeps only recognized names in a static array. The frame, stopwatch, PTS and
 * track methods each check that array first, so until it is set they do nothing, getPts returns
 * the raw value and every track reports enabled. Enabled hooks delegate to one shared static
 * instance each of a per-second frame counter, a drift logger, a tag-keyed stopwatch and a PTS
 * generator, while printBuffer and log ignore the options.
 */
package com.obvoria.evostreammediaplayer.Utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class DebugUtils {
    private static final String TAG = DebugUtils.class.getSimpleName();

    private static final String FPS = "fps";
    private static final String DRIFT = "drift";
    private static final String STOPWATCH = "stopwatch";
    private static final String PTS_OVERRIDE = "ptsOverride";
    private static final String NO_AUDIO = "noAudio";
    private static final String NO_VIDEO = "noVideo";
    private static final String NO_DATA = "noData";

    /**
     * Only these names survive setDebugOptions; anything else in the option string is dropped
     * silently.
     */
    private static final String[] knownOptions = {
            FPS,
            DRIFT,
            STOPWATCH,
            PTS_OVERRIDE,
            NO_AUDIO,
            NO_VIDEO,
            NO_DATA };

    /**
     * Null until setDebugOptions runs, which hasDebugOption treats as no options set.
     */
    private static String[] debugOptions = null;

    /**
     * Replaced by logNoMoreFrames; the other helpers live for the whole process.
     */
    private static FPSLogger fpsLogger = new FPSLogger();
    private static DriftLogger driftLogger = new DriftLogger();
    private static Stopwatch stopwatch = new Stopwatch();
    private static PTSOverrider ptsOverrider = new PTSOverrider();

    /**
     * Serializes printBuffer threads so concurrent dumps are built and logged one at a time.
     */
    private static final Object logSyncObject = new Object();

    /**
     * Linear scan; a name stored twice still just returns true.
     */
    private static boolean hasDebugOption(String name) {
        if (debugOptions == null)
            return false;

        for (String option : debugOptions) {
            if (option.equals(name))
                return true;
        }

        return false;
    }

    public static void setDebugOptions(String options) {
        // The class [\Q|\E] matches a literal '|'. A null string throws here, and an empty one
        // yields a single empty token that matches nothing, turning all options off. For example
        // "fps|foo|noAudio" keeps fps and noAudio and drops foo.
        String[] tokens = options.split("[\\Q|\\E]");
        LinkedList<String> validOptions = new LinkedList<>();
        for (String option : knownOptions) {
            for (String token : tokens) {
                if (token.equals(option)) {
                    // push prepends, so stored order is reversed, which hasDebugOption ignores; a
                    // token repeated in the input is stored once per repeat.
                    validOptions.push(token);
                    Log.d(TAG, "setDebugOptions: " + token);
                }
            }
        }
        // Replaces the previous set entirely rather than adding to it.
        debugOptions = validOptions.toArray(new String[0]);
    }

    public static void logNewFrame() {
        if (!hasDebugOption(FPS))
            return;

        // The timer starts lazily on the first frame, so the first report comes one second after
        // it.
        if (!fpsLogger.isActive())
            fpsLogger.start();

        fpsLogger.hit();
    }

    public static void logNoMoreFrames() {
        if (!hasDebugOption(FPS))
            return;

        fpsLogger.stop();
        // A cancelled Timer and an already scheduled task cannot be reused, so the next frame
        // starts a fresh logger.
        fpsLogger = new FPSLogger();
    }

    /**
     * Overload for drift logging; it does not feed the FPS counter.
     */
    public static void logNewFrame(long pts) {
        if (!hasDebugOption(DRIFT))
            return;

        driftLogger.hit(pts);
    }

    public static void markStartTime(String tag) {
        if (!hasDebugOption(STOPWATCH))
            return;

        stopwatch.start(tag);
    }

    public static void markEndTime(String tag) {
        if (!hasDebugOption(STOPWATCH))
            return;

        stopwatch.stop(tag);
    }

    /**
     * With ptsOverride on, the raw value is ignored and the result is microseconds since the first
     * overridden call, so that call returns 0.
     */
    public static long getPts(long rawPts) {
        if (!hasDebugOption(PTS_OVERRIDE))
            return rawPts;

        return ptsOverrider.getPTS();
    }

    /**
     * Each call advances a synthetic clock by one frame: at 30 fps the step is 1000000/30 = 33333
     * µs, giving 33333, 66666 and so on. The first result is one step, not 0, and this counter is
     * separate from the one behind getPts(long).
     */
    public static long getPts(long rawPts, double framerate) {
        if (!hasDebugOption(PTS_OVERRIDE))
            return rawPts;

        return ptsOverrider.getPTS(framerate);
    }

    public static void printBuffer(String desc, byte[] buffer, int offset, int length) {
        // The slice is copied before returning so the caller may reuse its buffer while the thread
        // formats the copy; the dump happens whatever debug options are set.
        final byte[] printBuffer = new byte[length];
        System.arraycopy(buffer, offset, printBuffer, 0, length);
        final String msg = desc;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (logSyncObject) {
                    String line = msg;
                    // Eight bytes per line as two-digit hex; length 10 gives desc, then a line of
                    // 8 bytes and a line of 2.
                    for (int i = 0; i < printBuffer.length; i++) {
                        if (i % 8 == 0)
                            line += "\n";
                        line += String.format("%02x ", printBuffer[i]);
                    }
                    Log.d(TAG, line);
                }
            }
        }).start();
    }

    public static boolean videoTrackEnabled() {
        return !hasDebugOption(NO_VIDEO);
    }

    public static boolean audioTrackEnabled() {
        return !hasDebugOption(NO_AUDIO);
    }

    public static boolean dataTrackEnabled() {
        return !hasDebugOption(NO_DATA);
    }

    public interface LogSink {
        void onDebugLog(String tag, String msg);
    }

    private static LogSink logSink = null;

    public static void setLogSink(LogSink sink) {
        logSink = sink;
    }

    /**
     * Messages are dropped when no sink is set; nothing is written to Log here.
     */
    public static void log(String tag, String msg) {
        if (logSink != null)
            logSink.onDebugLog(tag, msg);
    }

    private static class PTSOverrider {
        private long startTime = 0;
        private long lastPts = -1;

        /**
         * startTime 0 marks the first call; nanos divided by 1000 gives microseconds.
         */
        public long getPTS() {
            long curPts = SystemClock.elapsedRealtimeNanos() / 1000;

            if (startTime == 0)
                startTime = curPts;

            return curPts - startTime;
        }

        public long getPTS(double framerate) {
            // A framerate of 0 makes this Long.MAX_VALUE, since casting infinity to long
            // saturates.
            long duration = (long)(1000000 / framerate);

            if (lastPts == -1)
                lastPts = 0;

            lastPts += duration;

            return lastPts;
        }
    }

    private static class Stopwatch {
        private static final String TAG = "Stopwatch";

        private HashMap<String, Long> startTimes;

        public Stopwatch() {
            startTimes = new HashMap<>();
        }

        /**
         * Starting a tag again overwrites its earlier start time.
         */
        public void start(String tag) {
            long startTime = SystemClock.elapsedRealtime();
            startTimes.put(tag, startTime);
        }

        public void stop(String tag) {
            long endTime = SystemClock.elapsedRealtime();
            String time = "";

            // Elapsed time is in milliseconds. The entry is removed, so a second stop for the same
            // tag logs the missing-start message.
            if (startTimes.containsKey(tag)) {
                time = endTime - startTimes.get(tag) + "ms";
                startTimes.remove(tag);
            }
            else
                time = "No start time found. Please check tag";

            Log.d(TAG, tag + ": " + time);
        }
    }

    private static class DriftLogger {
        private static final String TAG = "DriftLog";

        private boolean active = false;
        private long startPTS = 0;
        private long startTime = 0;
        private long startDiff = 0;

        void hit(long ptsMicros) {
            long curTime = SystemClock.elapsedRealtime();
            // PTS arrives in microseconds and is logged next to elapsedRealtime in milliseconds,
            // e.g. 5000000 µs logs as 5000.
            long ptsMillis = ptsMicros / 1000;
            long diff = ptsMillis - curTime;
            String outputMsg = curTime + "" + "\t" + ptsMillis;

            // Both fields still 0 marks the first call, so the column header is logged once before
            // the first row.
            if (startPTS == 0 && startTime == 0) {
                startPTS = ptsMillis;
                startTime = curTime;
                startDiff = diff;
                Log.d(TAG, "Time\t" + "PTS");
            }

            Log.d(TAG, outputMsg);
        }
    }

    /**
     * run executes on the Timer's own thread once a second, while hit is called from the frame
     * path.
     */
    private static class FPSLogger extends TimerTask {
        private final static String TAG = "FPSLog";

        private Timer timer = new Timer();

        private int hits = 0;
        private int totalHits = 0;
        private int loops = 0;

        private boolean active = false;

        private void reset() {
            hits = 0;
            totalHits = 0;
            loops = 0;
            active = false;
        }

        public void hit() {
            hits++;
        }

        @Override
        public void run() {
            //print frames for the last second
            loops++;
            totalHits += hits;
            // Average over all completed seconds: 30 then 20 frames give 50/2 = 25.00.
            double fps = (double) totalHits / (double) loops;

            Log.d(TAG, "frames this second: " + hits + ". Average fps=" + String.format("%.2f", fps));
            hits = 0;
        }

        public void start() {
            // First report after one second, then one every second at a fixed rate.
            timer.scheduleAtFixedRate(this, 1000, 1000);
            active = true;
        }

        public void stop() {
            // Cancels the timer and resets counters; this task cannot be scheduled again.
            timer.cancel();
            Log.d(FPSLogger.TAG, "FPS logging stopped");
            reset();
        }

        public boolean isActive()
        {
            return active;
        }
    }
}
