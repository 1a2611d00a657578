// Stand-in for the native WebRTC stack (org.webrtc), which is not served. A plain peer connection
// with the members the player library calls: offers and answers are SDP text, candidates are passed
// on, and the media transport is one TCP connection to the far end's "tcp" candidate (given by
// addIceCandidate or an a=candidate line of the remote SDP), made once both descriptions are set.
// There is no ICE, DTLS, SRTP or SCTP and nothing is decoded. Each message on that connection is
// a kind byte, a 32-bit timestamp and a 32-bit length, then the payload:
//   'V' an H.264 access unit (Annex B) with its 90 kHz RTP timestamp, handed to the decoder bypass;
//   'A' an AAC frame with its RTP timestamp, handed to AudioDecoderBypass;
//   'D' and 'B' a text or binary data channel message (timestamp 0), both ways.
// Observer callbacks run on one signalling thread, media on the transport's thread.
package org.webrtc;

import com.google.android.exoplayer2.util.NalUnitUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final int H264_CLOCK = 90000;

    private final MediaCodecVideoDecoder.VideoDecoderBypassInterface videoBypass;
    private final MediaConstraints constraints;
    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "PeerConnection signalling");
        thread.setDaemon(true);
        return thread;
    });
    private final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();
    private SessionDescription localDescription = null;
    private SessionDescription remoteDescription = null;
    private String[] remoteCandidate = null;
    private boolean transportStarted = false;
    private volatile boolean closed = false;
    private Socket socket = null;
    private DataOutputStream out = null;
    private long bytesReceived = 0;
    private int framesDropped = 0;
    private ByteBuffer[] videoBuffers = null;
    private AudioDecoderBypass audioDecoder = null;

    PeerConnection(MediaCodecVideoDecoder.VideoDecoderBypassInterface videoBypass,
                   MediaConstraints constraints, Observer observer) {
        this.videoBypass = videoBypass;
        this.constraints = constraints;
        this.observer = observer;
    }

    private void post(Runnable task) {
        try {
            signalingThread.execute(() -> {
                if (!closed) {
                    task.run();
                }
            });
        } catch (RejectedExecutionException ignored) {
            // Closed: nothing more is reported.
        }
    }

    /**
     * The init argument is ignored, so ordered and negotiated change nothing here, and the channel
     * opens only when the transport connects with an application section in the remote SDP.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, this);
        dataChannels.add(channel);
        return channel;
    }

    void removeDataChannel(DataChannel channel) {
        dataChannels.remove(channel);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints offerConstraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                describe(wants(offerConstraints, "OfferToReceiveVideo"), wants(offerConstraints, "OfferToReceiveAudio"), null))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints answerConstraints) {
        post(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("No remote offer to answer");
                return;
            }
            String offer = remoteDescription.description;
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    describe(offer.contains("m=video"), offer.contains("m=audio"), offer)));
        });
    }

    /**
     * Only mandatory pairs are read and only the exact value "true" counts; the native stack also
     * looks for these keys among the optional constraints.
     */
    private static boolean wants(MediaConstraints mediaConstraints, String key) {
        for (MediaConstraints.KeyValuePair pair : mediaConstraints.mandatory) {
            if (pair.getKey().equals(key)) {
                return pair.getValue().equals("true");
            }
        }
        return false;
    }

    /**
     * A receive-only description; an answer takes the codec lines of the offer's sections.
     */
    private String describe(boolean video, boolean audio, String offer) {
        // These descriptions carry no ICE credentials, DTLS fingerprint or candidates, which
        // native offers and answers include, and the session id is an identity hash rather than a
        // random number.
        StringBuilder sb = new StringBuilder("v=0\r\no=- " + System.identityHashCode(this) + " 2 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\n");
        sb.append("a=group:BUNDLE").append(video ? " video" : "").append(audio ? " audio" : "").append(" data\r\n");
        if (offer != null) {
            boolean inMedia = false;
            for (String line : offer.split("\r\n")) {
                inMedia |= line.startsWith("m=");
                if (inMedia && (line.startsWith("m=") || line.startsWith("c=") || line.startsWith("a=mid:")
                        || line.contains("rtpmap:") || line.contains("fmtp:") || line.startsWith("a=sctpmap:"))) {
                    sb.append(line).append("\r\n");
                    if (line.startsWith("m=video") || line.startsWith("m=audio")) {
                        sb.append("a=recvonly\r\n");
                    }
                }
            }
            return sb.toString();
        }
        if (video) {
            sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:video\r\na=recvonly\r\na=rtpmap:96 H264/90000\r\n");
        }
        if (audio) {
            sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 97\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\na=recvonly\r\na=rtpmap:97 mpeg4-generic/48000/2\r\n");
        }
        return sb.append("m=application 9 DTLS/SCTP 5000\r\nc=IN IP4 0.0.0.0\r\na=mid:data\r\n").toString();
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            // The state depends only on whether a remote description is already set, not on the
            // description's type, and no out-of-order call is rejected as the native stack would.
            observer.onSignalingChange(remoteDescription == null ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            // The only local candidate is an active TCP one on the loopback interface.
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            // Unlike the native stack, which gathers candidates from the network interfaces and
            // any ICE servers, this reports one fixed loopback candidate on port 9.
            observer.onIceCandidate(new IceCandidate("data", 0, "candidate:1 1 tcp 1518280447 "
                    + InetAddress.getLoopbackAddress().getHostAddress() + " 9 typ host tcptype active"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            maybeStartTransport();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            // This is the only check on the remote SDP; the native parser rejects many more
            // malformed descriptions and reports their error instead.
            if (!sdp.description.startsWith("v=0") || !sdp.description.contains("\r\nm=")) {
                sdpObserver.onSetFailure("Invalid SDP: " + sdp.description);
                return;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(localDescription == null ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            for (String line : sdp.description.split("\r\n")) {
                if (line.startsWith("a=candidate:")) {
                    takeCandidate(line.substring(2));
                }
            }
            maybeStartTransport();
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        post(() -> {
            takeCandidate(candidate.sdp);
            maybeStartTransport();
        });
        // Always true, even before any remote description is set, where the native call returns
        // false; candidates that are not TCP are silently not used.
        return true;
    }

    /**
     * Keeps the first "tcp" candidate: "candidate:foundation component tcp priority address port typ type ...".
     */
    private void takeCandidate(String candidate) {
        String[] fields = candidate.split(" ");
        // Only the first TCP candidate is kept; UDP candidates and later ones are dropped, so
        // there is no choice between candidate pairs.
        if (remoteCandidate == null && fields.length >= 8 && fields[2].equalsIgnoreCase("tcp")) {
            remoteCandidate = fields;
        }
    }

    private void maybeStartTransport() {
        if (transportStarted || localDescription == null || remoteDescription == null || remoteCandidate == null) {
            return;
        }
        transportStarted = true;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        Thread thread = new Thread(this::runTransport, "PeerConnection transport");
        thread.setDaemon(true);
        thread.start();
    }

    private void runTransport() {
        boolean connected = false;
        try (Socket s = new Socket(remoteCandidate[4], Integer.parseInt(remoteCandidate[5]))) {
            synchronized (this) {
                if (closed) {
                    return;
                }
                socket = s;
                out = new DataOutputStream(s.getOutputStream());
            }
            connected = true;
            post(() -> {
                observer.onIceConnectionChange(IceConnectionState.CONNECTED);
                // Data channels open only when the remote side offered an application section.
                if (remoteDescription.description.contains("m=application")) {
                    for (DataChannel channel : dataChannels) {
                        channel.setState(DataChannel.State.OPEN);
                    }
                }
            });
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int kind = in.readUnsignedByte();
                long timestamp = in.readInt() & 0xFFFFFFFFL;
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                synchronized (this) {
                    bytesReceived += 9 + payload.length;
                }
                if (kind == 'V') {
                    deliverVideo(timestamp, payload);
                } else if (kind == 'A') {
                    deliverAudio(timestamp, payload);
                } else if (kind == 'D' || kind == 'B') {
                    post(() -> {
                        for (DataChannel channel : dataChannels) {
                            channel.receive(payload, kind == 'B');
                        }
                    });
                }
            }
        } catch (IOException | RuntimeException e) {
            final boolean wasConnected = connected;
            post(() -> {
                for (DataChannel channel : dataChannels) {
                    channel.setState(DataChannel.State.CLOSED);
                }
                observer.onIceConnectionChange(wasConnected ? IceConnectionState.DISCONNECTED : IceConnectionState.FAILED);
            });
        }
    }

    boolean sendData(byte[] data, boolean binary) {
        synchronized (this) {
            if (out == null) {
                return false;
            }
            try {
                out.writeByte(binary ? 'B' : 'D');
                out.writeInt(0);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Hands an access unit to the bypass as the native decoder would: onInit with the size its SPS
     * gives (frames before the first SPS are dropped), then a dequeued input buffer is filled and
     * queued.
     */
    private void deliverVideo(long rtpTimestamp, byte[] frame) {
        if (videoBypass == null) {
            return;
        }
        if (videoBuffers == null) {
            int offset = NalUnitUtil.findNalUnit(frame, 0, frame.length, null);
            while (offset < frame.length && NalUnitUtil.getNalUnitType(frame, offset) != 7) {
                offset = NalUnitUtil.findNalUnit(frame, offset + 3, frame.length, null);
            }
            if (offset >= frame.length) {
                framesDropped++;
                return;
            }
            int next = NalUnitUtil.findNalUnit(frame, offset + 3, frame.length, null);
            NalUnitUtil.SpsData sps = NalUnitUtil.parseSpsNalUnit(frame, offset + 3, next);
            videoBypass.onInit(sps.width, sps.height);
            videoBuffers = videoBypass.getInputBuffers();
        }
        int index = videoBypass.onDequeueInputBuffer();
        if (index < 0) {
            framesDropped++;
            return;
        }
        ByteBuffer buffer = videoBuffers[index];
        buffer.clear();
        int size = Math.min(frame.length, buffer.capacity());
        buffer.put(frame, 0, size);
        videoBypass.onQueueOutputBuffer(index, size, rtpTimestamp * 1000000 / H264_CLOCK, rtpTimestamp, 0);
    }

    /**
     * AudioDecoderBypass is driven the way the native side does it: its private initDecode,
     * direct buffer and passAudioPayload.
     */
    private void deliverAudio(long rtpTimestamp, byte[] frame) {
        try {
            if (audioDecoder == null) {
                audioDecoder = new AudioDecoderBypass();
                nativeCall("initDecode");
            }
            Field field = AudioDecoderBypass.class.getDeclaredField("byteBuffer");
            field.setAccessible(true);
            ByteBuffer buffer = (ByteBuffer) field.get(audioDecoder);
            buffer.clear();
            int size = Math.min(frame.length, buffer.capacity());
            buffer.put(frame, 0, size);
            nativeCall("passAudioPayload", size, (int) rtpTimestamp);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void nativeCall(String name, Object... args) throws ReflectiveOperationException {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, int.class);
        Method method = AudioDecoderBypass.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(audioDecoder, args);
    }

    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        post(() -> {
            String local = "";
            String remote = "";
            long received;
            synchronized (this) {
                if (socket != null) {
                    local = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
                    remote = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
                }
                received = bytesReceived;
            }
            double now = System.currentTimeMillis();
            // The report ids and candidate ids are fixed, packetsLost counts video frames dropped
            // by deliverVideo instead of lost RTP packets, bytesReceived includes the 9-byte
            // header of each message, and the track argument is ignored rather than used to filter
            // the reports.
            statsObserver.onComplete(new StatsReport[]{
                    new StatsReport("Conn-0", "googCandidatePair", now, new StatsReport.Value[]{
                            new StatsReport.Value("bytesReceived", Long.toString(received)),
                            new StatsReport.Value("googActiveConnection", Boolean.toString(!local.equals(""))),
                            new StatsReport.Value("localCandidateId", "Cand-local"),
                            new StatsReport.Value("remoteCandidateId", "Cand-remote"),
                            new StatsReport.Value("googLocalAddress", local),
                            new StatsReport.Value("googRemoteAddress", remote)}),
                    new StatsReport("Cand-local", "localcandidate", now, new StatsReport.Value[]{
                            new StatsReport.Value("candidateType", "host")}),
                    new StatsReport("Cand-remote", "remotecandidate", now, new StatsReport.Value[]{
                            new StatsReport.Value("candidateType", remoteCandidate == null ? "" : remoteCandidate[7])}),
                    new StatsReport("ssrc_recv", "ssrc", now, new StatsReport.Value[]{
                            new StatsReport.Value("packetsLost", Integer.toString(framesDropped))})});
        });
        return true;
    }

    /**
     * Ends the transport and reports CLOSED on the calling thread, as the native close does.
     */
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            out = null;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
        signalingThread.shutdown();
        for (DataChannel channel : dataChannels) {
            channel.setState(DataChannel.State.CLOSED);
        }
        if (audioDecoder != null) {
            audioDecoder.release();
        }
        observer.onSignalingChange(SignalingState.CLOSED);
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    public void dispose() {
        close();
    }
}
