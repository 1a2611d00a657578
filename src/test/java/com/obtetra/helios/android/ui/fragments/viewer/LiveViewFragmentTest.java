/*
 * Exercises the camera live viewer end to end under Robolectric. A stub REST server hands out
 * stream details, and a local stream server carries the video and the talk commands; the player's
 * Security is pointed at that server's certificate. Each test signs in, opens the camera through
 * openCamera and starts playback by handing the video view a surface, because no real drawing
 * happens. Gestures are fed as synthetic MotionEvents while the main looper's clock is advanced by
 * hand. Results are read from the stub's recorded requests, its JSON state, the player's matrix,
 * or colours caught on a recording Canvas. tearDown restores the default security context and
 * clears the fake microphone so the next test does not inherit them.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.viewer.PanZoomVideoView;
import com.obvoria.evostreammediaplayer.Utils.Security;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;
import stubserver.stream.StreamServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveViewFragmentTest {

    private StubServer server;
    private StreamServer streamServer;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
        streamServer = new StreamServer(true);
        // The player must accept the stream server's certificate before it connects, so this runs
        // before every test body.
        Security.setFromCert(StreamServer.resource(StreamServer.CERTIFICATE));
        // Points the stream details the stub hands out at the local stream server's host and port.
        server.setStreamServer(streamServer.getHost(), streamServer.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        streamServer.close();
        Security.setDefaultContext();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void playsTheCamerasLiveStreamFromTheStart() {
        Activity viewer = openCamera();
        View progress = viewer.findViewById(R.id.fragment_liveview_progressbar);
        play(viewer);

        // The media request for device d-1 must carry the stream's rc-1 id.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/devices/d-1/media") && r.contains("rc-1")));
        assertEquals(View.GONE, progress.getVisibility());
        // fitted below the status lines, as wide as the stream's 320x240 gives
        View video = viewer.findViewById(R.id.webrtc_screen);
        // The available height is the frame minus the label. The width follows the 320x240 stream:
        // for example, a 480 px height gives 480*320/240 = 640 px.
        int height = viewer.findViewById(R.id.video_frame).getHeight() - viewer.findViewById(R.id.video_label).getHeight();
        assertEquals(height, video.getHeight());
        assertEquals(height * 320 / 240, video.getWidth());

        // Opening the log view exposes the player's log, which must record the play call with its
        // room and stream name and an established transport.
        viewer.findViewById(R.id.full_video_view_evo_log).performClick();
        String log = ((TextView) viewer.findViewById(R.id.evo_log_view)).getText().toString();
        assertTrue(log, log.contains("playWebRtcStream(room=room-c-1, streamName=rc-1-high)"));
        assertTrue(log, log.contains("Connection State Changed to : TransportEstablished"));
    }

    @Test
    public void showsWhenTheStreamServerIsUnreachableAndRetriesUntilTheDetailsFail() throws Exception {
        // Binding port 0 gets a free port from the system. Closing the socket at the end of the
        // try leaves that port with no listener, so the player's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            server.setStreamServer(streamServer.getHost(), closed.getLocalPort());
        }
        Activity viewer = openCamera();
        View progress = viewer.findViewById(R.id.fragment_liveview_progressbar);
        showVideoSurface(viewer);

        // The retry message shows while the progress bar stays up.
        AppStart.waitFor(() -> AppStart.visibleTexts(viewer).contains("Live video connection failed Retrying..."));
        assertTrue(AppStart.visibleTexts(viewer).contains("Live video connection failed Retrying..."));
        assertEquals(View.VISIBLE, progress.getVisibility());

        // the camera goes offline before the retry: its stream details are refused (409)
        setConnected(false);
        AppStart.waitFor(() -> AppStart.visibleTexts(viewer).contains("Stream details could not be retrieved"));
        assertTrue(AppStart.visibleTexts(viewer).contains("Stream details could not be retrieved"));
        assertEquals(View.GONE, progress.getVisibility());
        // Two media requests in all: the first attempt and the retry whose details were refused.
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("POST /api/v1/devices/d-1/media")).count());
    }

    @Test
    public void focusGesturesReachTheCameraAndShowTheirResult() {
        Activity viewer = openCamera();
        play(viewer);
        // Switches to PTZ mode. After the manual view appears, the surface is handed over again
        // and the wait for the progress bar repeats.
        viewer.findViewById(R.id.btn_ptz_mode).performClick();
        AppStart.waitFor(() -> viewer.findViewById(R.id.ptz_manual_view).isShown());
        play(viewer);
        View ptz = viewer.findViewById(R.id.ptz_manual_view);
        View video = viewer.findViewById(R.id.webrtc_screen);
        assertTrue(ptz.isShown());
        // frames as the clock goes, not each animation at once: the results fade
        ShadowChoreographer.setPaused(true);

        // The same three gestures run once with the camera online and once offline; each drawn
        // mark must turn green or red to match.
        for (boolean online : new boolean[]{true, false}) {
            setConnected(online);
            // Alpha is masked off here as in drawn(), because the mark fades and only its RGB
            // stays fixed.
            int result = viewer.getColor(online ? R.color.ptz_focus_green : R.color.ptz_focus_red) & 0xFFFFFF;
            // Counts the move requests already sent so that this round's four can be sliced out
            // below.
            int sent = moves().size();

            // a tap
            touch(ptz, MotionEvent.ACTION_DOWN, 100, 80, 0);
            touch(ptz, MotionEvent.ACTION_UP, 100, 80, 100);
            // A tap is answered with a circle, which drawn(ptz, true) reads.
            AppStart.waitFor(() -> drawn(ptz, true) == result);
            assertEquals(result, drawn(ptz, true));

            // a box drawn and held for half a second
            touch(ptz, MotionEvent.ACTION_DOWN, 40, 30, 100);
            touch(ptz, MotionEvent.ACTION_MOVE, 120, 90, 0);
            touch(ptz, MotionEvent.ACTION_UP, 120, 90, 600);
            AppStart.waitFor(() -> drawn(ptz, false) == result);
            assertEquals(result, drawn(ptz, false));

            // a long press, then a drag
            touch(ptz, MotionEvent.ACTION_DOWN, 100, 80, 100);
            // The first move comes 1100 ms after the down, long enough to count as a long press;
            // moving 60 px to the right starts a pan.
            touch(ptz, MotionEvent.ACTION_MOVE, 160, 80, 1100);
            AppStart.waitFor(() -> drawn(ptz, true) == result);
            assertEquals(result, drawn(ptz, true));
            touch(ptz, MotionEvent.ACTION_UP, 160, 80, 0);
            // A tap, a box, and a drag start plus stop make four move requests per round.
            AppStart.waitFor(() -> moves().size() == sent + 4);

            List<String> bodies = moves().subList(sent, sent + 4);
            assertTrue(bodies.get(0), bodies.get(0).contains("\"point\":{\"x\":100.0,\"y\":80.0}"));
            assertTrue(bodies.get(1), bodies.get(1).contains("\"ROI\":{\"x\":40.0,\"y\":30.0,\"width\":80.0,\"height\":60.0}"));
            // The pan amount is the 60 px drag as a fraction of the video width: for example, 60 /
            // 640 = 0.09375 for a 640 px view. The float is widened to double so its text matches
            // the JSON.
            assertTrue(bodies.get(2), bodies.get(2).contains("\"panAmount\":" + (double) (60f / video.getWidth())) && bodies.get(2).contains("START"));
            assertTrue(bodies.get(3), bodies.get(3).contains("STOP"));
        }
        // After both rounds, the stub's stored PTZ state for c-1 ends on STOP.
        assertTrue(state().getAsJsonObject("ptz").getAsJsonObject("c-1").getAsJsonObject("state").get("move").toString().contains("STOP"));
    }

    @Test
    public void talkAsksForTheMicrophoneThenSendsTheRecordedAudioToTheCamera() throws Exception {
        // a microphone that hears a steady level of 1000
        int[] readSize = new int[1];
        // Every 16-bit little-endian sample is 1000, and each read sleeps as long as the audio
        // would last at 44.1 kHz. For example, 4096 bytes are 2048 samples, and 2048*1000/44100 =
        // 46 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The i + 1 bound keeps the high byte inside the requested range when size is odd.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = (byte) 1000;
                    data[i + 1] = (byte) (1000 >> 8);
                }
                // Keeps the last read's size to work out the expected chunk length below.
                readSize[0] = size;
                try {
                    Thread.sleep(size / 2 * 1000 / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        Activity viewer = openCamera();
        play(viewer);
        View mic = viewer.findViewById(R.id.btn_mic);
        AppStart.waitFor(() -> mic.isShown() && mic.isEnabled());

        // Without the permission, pressing only asks for RECORD_AUDIO and leaves the button
        // unselected.
        touch(mic, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(mic.isSelected());
        touch(mic, MotionEvent.ACTION_UP, 5, 5, 0);

        // Grants the permission and delivers the result by hand; granting alone must send nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        viewer.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(streamServer.commands().isEmpty());
        touch(mic, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // Holds the button until at least three commands reach the stream server. The release must
        // then send an empty payload marked endPayload.
        AppStart.waitFor(() -> streamServer.commands().size() >= 3);
        touch(mic, MotionEvent.ACTION_UP, 5, 5, 0);
        AppStart.waitFor(() -> streamServer.commands().stream().anyMatch(c -> c.contains("\"endPayload\":true")));

        JSONObject chunk = new JSONObject(streamServer.commands().get(0)).getJSONObject("argument");
        assertEquals("talkdown-rc-1", chunk.getString("id"));
        assertEquals("audio/PCMU", chunk.getJSONObject("headers").getString("contentType"));
        // each read at 8 kHz, each sample 1000 in u-law
        byte[] audio = Base64.decode(chunk.getJSONObject("data").getString("payload"), Base64.DEFAULT);
        // Each read of n bytes is n/2 samples, scaled from 44.1 kHz to 8 kHz with integer
        // division, one byte per output sample. For example, 2048 samples give 2048*8000/44100 =
        // 371 bytes.
        byte[] expected = new byte[readSize[0] / 2 * 8000 / 44100];
        java.util.Arrays.fill(expected, (byte) 0xCE);
        assertArrayEquals(expected, audio);
        assertTrue(streamServer.commands().stream().anyMatch(c -> c.contains("\"payload\":\"\",\"contentEncoding\":\"base64\",\"endPayload\":true")));
    }

    @Test
    public void videoZoomsAndPansWithinItsBounds() {
        Activity viewer = openCamera();
        play(viewer);
        PanZoomVideoView video = viewer.findViewById(R.id.webrtc_screen);
        View frame = viewer.findViewById(R.id.video_frame);

        // two fingers spread far apart: the zoom stops at 5x
        long down = SystemClock.uptimeMillis();
        // First finger at (60,120); the second pointer joins on the first loop step.
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 120, 0));
        // Spans double through 200, 400, 800, 1600 and 3200 around x = 160, a 16x spread, far past
        // the limit. The first step is POINTER_DOWN for pointer index 1, and the rest are moves.
        for (int span = 200; span <= 3200; span *= 2) {
            int action = span == 200 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            frame.dispatchTouchEvent(pinch(down, action, 160 - span / 2f, 160 + span / 2f));
        }
        // Lifts pointer 1 at the last spread's positions, 160 ± 1600.
        frame.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -1440, 1760));
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, -1440, 120, 0));
        assertEquals(5f, values(video)[Matrix.MSCALE_X], 0.001f);

        // a drag to the right or left pans only until an edge of the picture meets the view's
        drag(frame, 1000, 1000);
        assertEquals(0f, values(video)[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values(video)[Matrix.MTRANS_Y], 0.001f);
        drag(frame, -1000, -1000);
        // A half-pixel tolerance allows for float rounding in the matrix.
        assertEquals(-4f * video.getWidth(), values(video)[Matrix.MTRANS_X], 0.5f);
        assertEquals(-4f * video.getHeight(), values(video)[Matrix.MTRANS_Y], 0.5f);
    }

    /**
     * Signs in, opens Sites, the site and its camera as a user does: the viewer opens its live view.
     */
    private Activity openCamera() {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        main.findViewById(R.id.action_sites).performClick();
        AppStart.settle();
        AppStart.tap(main, "Main Warehouse");
        AppStart.tap(main, "Camera 1 Loading Dock");
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local.
        Intent[] next = new Intent[1];
        // getNextStartedActivity returns null until the camera tap has started the viewer.
        AppStart.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return AppStart.open(next[0]);
    }

    /**
     * Robolectric's windows draw no hardware layers, so the texture Android makes for the video
     * view when it is first drawn is handed to the view's listener here.
     */
    private static void showVideoSurface(Activity viewer) {
        TextureView video = viewer.findViewById(R.id.webrtc_screen);
        // The listener gets the view's current laid-out width and height as the surface size.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), video.getWidth(), video.getHeight());
    }

    private static void play(Activity viewer) {
        showVideoSurface(viewer);
        View progress = viewer.findViewById(R.id.fragment_liveview_progressbar);
        // Playback counts as started once the progress bar is gone.
        AppStart.waitFor(() -> progress.getVisibility() == View.GONE);
    }

    private void setConnected(boolean connected) {
        // Sets camera c-1's Connected flag in the stub's JSON state while holding the server's
        // monitor; other cameras in the array keep theirs.
        synchronized (server) {
            for (JsonElement camera : state().getAsJsonArray("cameras")) {
                if (camera.getAsJsonObject().get("Id").getAsString().equals("c-1")) {
                    camera.getAsJsonObject().addProperty("Connected", connected);
                }
            }
        }
    }

    private com.google.gson.JsonObject state() {
        return server.state();
    }

    private List<String> moves() {
        // Every PTZ move request for device d-1 recorded so far, in the stub's order.
        return server.requests().stream().filter(r -> r.startsWith("POST /api/v1/devices/d-1/ptz/move"))
                .collect(Collectors.toList());
    }

    /**
     * Lets the time pass on the main thread, then touches the view.
     */
    private static void touch(View view, int action, float x, float y, long afterMillis) {
        // Runs afterMillis of main-looper time first so gesture timers such as a long press fire
        // at that point. The event's down time and event time are both now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The colour of the focus circle or box the view draws now.
     */
    private static int drawn(View view, boolean circle) {
        // Starts at -1, which is returned if the view drew no mark of the asked shape. Otherwise
        // the last such mark's RGB wins, with alpha masked off.
        int[] color = {-1};
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                color[0] = circle ? paint.getColor() & 0xFFFFFF : color[0];
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                color[0] = circle ? color[0] : paint.getColor() & 0xFFFFFF;
            }
        });
        return color[0];
    }

    private static MotionEvent pinch(long down, int action, float x0, float x1) {
        // Two finger pointers with ids 0 and 1, both at y = 120. The down time stays the gesture's
        // start while the event time is now.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 120;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void drag(View frame, float dx, float dy) {
        // Runs 500 ms of main-looper time first. Then comes a down at (160,120), one move by
        // (dx,dy) 50 ms later and an up 100 ms after the down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 120, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 160 + dx, 120 + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 160 + dx, 120 + dy, 0));
    }

    private static float[] values(PanZoomVideoView video) {
        // The 3x3 transform read as nine floats, indexed by Matrix constants such as MSCALE_X and
        // MTRANS_X.
        float[] values = new float[9];
        video.getTransformationMatrix().getValues(values);
        return values;
    }
}
