/*
 * End-to-end tests that run ObvoriaMediaPlayer against a local StreamServer, or against a port
 * where nothing listens, and record listener callbacks as short strings. One test expects the full
 * WebRTC join sequence in order, then the video size and start, then an answer over the command
 * channel carrying the sent command and arguments; the other expects a transport error followed by
 * close. Callbacks are stored in copy-on-write lists and read by a polling await that also idles
 * the main looper. tearDown releases the player and resets the static log sink and security
 * context so they do not carry into later tests.
 */
package com.obvoria.evostreammediaplayer;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obvoria.evostreammediaplayer.Events.Listeners.ConnectionEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.PlayerEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.WebRTCEventListener;
import com.obvoria.evostreammediaplayer.EvoPlayer.CommandChannelListener;
import com.obvoria.evostreammediaplayer.EvoPlayer.CommandObject;
import com.obvoria.evostreammediaplayer.Utils.DebugUtils;
import com.obvoria.evostreammediaplayer.Utils.Security;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.stream.StreamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObvoriaMediaPlayerTest {

    /**
     * Transport and WebRTC callbacks, in arrival order; written by listeners and read by the
     * polling test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Player callbacks, kept apart so their order can be checked on its own.
     */
    private final List<String> playerEvents = new CopyOnWriteArrayList<>();
    private final ObvoriaMediaPlayer player = new ObvoriaMediaPlayer(new SurfaceTexture(0));
    private StreamServer server;

    @After
    public void tearDown() {
        player.release();
        DebugUtils.setLogSink(null);
        Security.setDefaultContext();
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void playsTheStreamAndAnswersACommand() throws Exception {
        server = new StreamServer(true);
        // Loads the server's certificate into the security context; tearDown restores the default
        // context.
        assertTrue(Security.setFromCert(StreamServer.resource(StreamServer.CERTIFICATE)));
        // Listeners go on before opening so no early callback is missed.
        listen();
        List<String> relayedFrames = new CopyOnWriteArrayList<>();
        // Every log message is captured; the wait below requires more of them than the server's
        // frame count.
        DebugUtils.setLogSink((tag, msg) -> relayedFrames.add(msg));
        List<CommandObject> answers = new CopyOnWriteArrayList<>();

        player.openWebRtcVideo(RuntimeEnvironment.getApplication(), server.getHost(), server.getPort(),
                "room1", "camera", true);

        // The wait needs both the start event and enough log messages, then the exact order of
        // every callback is checked.
        await(() -> playerEvents.contains("started") && relayedFrames.size() > server.getFrameCount());
        assertEquals(List.of("joinedRoom", "createdPeer", "checkingPeer", "connectedPeer", "transportEstablished",
                "chosenCandidate host host"), events);
        assertEquals(List.of("size 320x240", "started"), playerEvents);

        // The listener is set only after playback started; the command is sent after it so the
        // answer cannot arrive unheard.
        player.getCommandChannel().setCommandChannelListener(new CommandChannelListener() {
            @Override
            public void onCommandChannelDataReceived(CommandObject data) {
                answers.add(data);
            }

            @Override
            public void onCommandChannelConnectionEvent(boolean active) {
            }
        });
        player.getCommandChannel().send(new CommandObject("ptzPreset", new String[]{"goto", "2"}, false));
        await(() -> answers.size() == 1);
        assertEquals("ptzPreset", answers.get(0).getCommand());
        // Arguments arrive as an array; wrapping it in a list lets equals compare contents.
        assertEquals(List.of("goto", "2"), List.of(answers.get(0).getArguments()));
    }

    @Test
    public void reportsTransportErrorWhenServerIsUnreachable() throws Exception {
        int port;
        // Binds port 0 to get a free port, then closes the socket so that nothing listens on it.
        try (ServerSocket unused = new ServerSocket(0)) {
            port = unused.getLocalPort();
        }
        listen();

        player.openWebRtcVideo(RuntimeEnvironment.getApplication(), "localhost", port, "room1", "camera", false);

        await(() -> events.contains("transportClosed"));
        // Exactly two events: no WebRTC callback may fire when the transport never connects.
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("transportError Unable to connect"));
        assertEquals("transportClosed", events.get(1));
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds, then one
     * more idle; the failure message lists the events seen so far.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("Timed out; events: " + events, condition.getAsBoolean());
    }

    /**
     * Records every connection and WebRTC callback, including unexpected ones such as disconnect,
     * so any extra event breaks the exact-list assertions; player callbacks other than start, size
     * and stop are ignored.
     */
    private void listen() {
        player.addConnectionEventListener(new ConnectionEventListener() {
            @Override
            public void onTransportEstablished() {
                events.add("transportEstablished");
            }

            @Override
            public void onTransportError(String description) {
                events.add("transportError " + description);
            }

            @Override
            public void onTransportClosed() {
                events.add("transportClosed");
            }
        });
        player.addWebRTCEventListener(new WebRTCEventListener() {
            @Override
            public void onWebRTCJoinedRoom(String localPeerId, String remotePeerId) {
                events.add("joinedRoom");
            }

            @Override
            public void onWebRTCCreatedPeer() {
                events.add("createdPeer");
            }

            @Override
            public void onWebRTCCheckingPeer() {
                events.add("checkingPeer");
            }

            @Override
            public void onWebRTCChosenCandidateType(String localCandidateType, String remoteCandidateType,
                                                    String localAddress, String remoteAddress) {
                events.add("chosenCandidate " + localCandidateType + " " + remoteCandidateType);
            }

            @Override
            public void onWebRTCConnectedPeer() {
                events.add("connectedPeer");
            }

            @Override
            public void onWebRTCDisconnectedPeer() {
                events.add("disconnectedPeer");
            }

            @Override
            public void onWebRTCConnectFailedPeer() {
                events.add("connectFailedPeer");
            }

            @Override
            public void onWebRTCClosePeer() {
                events.add("closePeer");
            }
        });
        player.addPlayerEventListener(new PlayerEventListener() {
            @Override
            public void onPlayerStarted(String url) {
                playerEvents.add("started");
            }

            @Override
            public void onPlayerVideoSizeUpdated(int width, int height) {
                playerEvents.add("size " + width + "x" + height);
            }

            @Override
            public void onPlayerStopped(String url) {
                playerEvents.add("stopped");
            }

            @Override
            public void onPlayerResume(String url) {
            }

            @Override
            public void onPlayerPause(String url) {
            }

            @Override
            public void onPlayerFroze(String url) {
            }

            @Override
            public void onPlayerNoData(String url) {
            }

            @Override
            public void onRequestedStreamNotAvail(String url) {
            }
        });
    }
}
