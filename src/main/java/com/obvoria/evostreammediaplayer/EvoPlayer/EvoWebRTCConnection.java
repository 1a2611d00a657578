/*
 * Plays a WebRTC stream whose signaling runs over a Socket.IO server. connectAsync opens the
 * socket, and server events are routed by name through the commands map. Once both the STUN and
 * TURN events have arrived, joinRoom emits "join"; the client list in the reply creates a Peer,
 * which answers the remote SDP offer and opens a command data channel. Incoming media goes through
 * the factory's decoder bypass into MediaRelay and then into a shared ByteStream that readAVData
 * drains. Connection state changes wake a monitor, so connect() can block until the handshake
 * completes, an error occurs or the socket disconnects.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.obvoria.evostreammediaplayer.Events.EventManager;
import com.obvoria.evostreammediaplayer.Events.EventType;
import com.obvoria.evostreammediaplayer.Events.Observers.StreamTrafficReportObserver;
import com.obvoria.evostreammediaplayer.Events.PeriodicEventTask;
import com.obvoria.evostreammediaplayer.Events.StreamTrafficPublisher;
import com.obvoria.evostreammediaplayer.Events.StreamTrafficStats;
import com.obvoria.evostreammediaplayer.Utils.Security;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

/**
 * Serves as the command channel's transport, the traffic publisher and periodic task of the event
 * manager, and the stream-property source for MediaRelay. It does this by wiring itself into each
 * of them in the constructor.
 */
class EvoWebRTCConnection implements
    CommandChannel.CommandChannelInterface,
    StreamTrafficPublisher,
    PeriodicEventTask,
    StreamPropertyProvider {

  /**
   * Receives the new ConnectionState after a transition.
   */
  public interface ConnectionCallback {
    void onConnectionStateChange(ConnectionState newState);
  }

  /**
   * Handler for one Socket.IO event, looked up by event name in commands. data is null when the
   * event carried an empty array.
   */
  private interface WRTCEventCommand {
    void execute(JSONObject data);
  }

  /**
   * Handler for one signaling "message", looked up by its "type" field. handleMessage only reaches
   * it when the sender is a known peer.
   */
  private interface WRTCMessageHandler {
    void handleMessage(Peer peer, JSONObject data);
  }

  /**
   * Adds a STUN entry to iceServers. On the first event, hasStun is set and onIceCompletion runs
   * whether or not the entry was valid, so a bad entry still lets the join go ahead. Later STUN
   * events only add servers.
   */
  private class AddStunServerCommand implements WRTCEventCommand {
    @Override
    public void execute(JSONObject data) {
      if (data != null && addIceServer(data)) {
        Log.i(TAG, "Added STUN Server");
      } else {
        Log.w(TAG, "Failed to add STUN server");
      }
      // If TURN already arrived, this call triggers joinRoom; otherwise the TURN command will
      // trigger it.
      if (!hasStun) {
        hasStun = true;
        onIceCompletion();
      }
    }
  }

  /**
   * Mirrors AddStunServerCommand for TURN. Whichever of the two arrives second causes the single
   * joinRoom call.
   */
  private class AddTurnServerCommand implements WRTCEventCommand {
    @Override
    public void execute(JSONObject data) {
      if (data != null && addIceServer(data)) {
        Log.i(TAG, "Added TURN Server");
      } else {
        Log.w(TAG, "Failed to add TURN server");
      }
      if (!hasTurn) {
        hasTurn = true;
        onIceCompletion();
      }
    }
  }

  /**
   * Turns a join reply or a "peers" event into one Peer. Only the first key of "clients" is used
   * as the remote id. The PeerConnection is built with whatever ICE servers have been collected by
   * this point. With the "srtp" transport set in the constructor, isInitiator is false, so this
   * side waits for the remote offer instead of creating one.
   */
  private class AddPeerCommand implements WRTCEventCommand {
    @Override
    public void execute(JSONObject data) {
      try {
        JSONObject clients = data.getJSONObject("clients");
        String localPeerId = (data.has("peerId")) ? data.getString("peerId") : "";
        // An empty clients object is logged and dropped; no event is raised and the state is
        // unchanged.
        if (!clients.keys().hasNext()) {
          Log.w(TAG, "addPeer: no remotePeer details");
          return;
        }
        String remotePeerId = clients.keys().next();
        // Fails with a JSONException if the remote peer entry is not an object
        clients.getJSONObject(remotePeerId);
        Peer peer = new Peer(remotePeerId);
        peers.put(remotePeerId, peer);
        // Removes the consumed entry from the passed-in JSON object itself.
        clients.remove(remotePeerId);
        if (peer.isInitiator()) {
          peer.initiateSDPHandshake();
        }
        // Marks the command channel usable before listeners hear WEBRTC_JOINED_ROOM, so they can
        // send commands right away.
        channelManager.getCommandChannel().setState(true);
        Bundle params = new Bundle();
        params.putString("localPeerId", localPeerId);
        params.putString("remotePeerId", remotePeerId);
        raiseEvent(EventType.WEBRTC_JOINED_ROOM, params);
        // If no peer remains registered at this point, the socket is torn down and the command
        // channel is marked unusable again.
        if (peers.size() == 0) {
          disconnectFromERS();
          channelManager.getCommandChannel().setState(false);
        }
      } catch (JSONException e) {
        processJSONException(false, "Unable to set peer.", e);
        e.printStackTrace();
      }
    }
  }

  /**
   * Handles signaling messages. The "from" field is required. A message without "type" is a plain
   * server notice, and only the exact text "Unable to retrieve stream!" acts on it: it reports
   * PLAYER_NO_STREAM for streamName and closes everything. A typed message must carry a "payload"
   * object, which is passed to handleMessage.
   */
  private class HandleMessageCommand implements WRTCEventCommand {
    @Override
    public void execute(JSONObject data) {
      try {
        String from = data.getString("from");
        if (!data.has("type")) {
          if (data.has("message")) {
            String message = data.getString("message");
            if (message.equals("Unable to retrieve stream!")) {
              Bundle params = new Bundle();
              params.putString("stream", streamName);
              eventManager.onEvent(EventType.PLAYER_NO_STREAM, params);
              close();
            }
          }
        } else {
          String type = data.getString("type");
          JSONObject payload = data.getJSONObject("payload");
          handleMessage(from, type, payload);
        }
      } catch (JSONException e) {
        processJSONException(true, "Unable to handle message.", e);
        e.printStackTrace();
      }
    }
  }

  /**
   * Empty string means unset. connectAsync refuses to start while ersURL, roomID or streamName is
   * empty; token may stay empty and is then sent as JSON null.
   */
  private String ersURL = "";
  private String roomID = "";
  private String streamName = "";
  private String token = "";
  private final String TRANSPORT_SRTP = "srtp";
  private final String TRANSPORT_DATACHANNEL = "datachannel";
  /**
   * Collected from the stunservers and turnservers events, and handed to each PeerConnection when
   * it is created.
   */
  private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
  /**
   * Remote peer id to Peer. Entries are added by AddPeerCommand and removed by Peer.disposePeer.
   */
  private HashMap<String, Peer> peers = new HashMap<>();
  private PeerConnectionFactory peerConnectionFactory = null;
  /**
   * hasStun and hasTurn both have to be true before onIceCompletion joins the room.
   */
  private boolean hasStun = false;
  private boolean hasTurn = false;
  /**
   * Written only through setConnectionState, which also wakes any thread blocked in
   * waitForConnectionStatus.
   */
  private ConnectionState connectionState = ConnectionState.DISCONNECTED;
  private SocketIO socketIO = null;
  /**
   * Writers lock connectionStateSync; waiters block on connectionWaitObj. setConnectionState takes
   * them in that order.
   */
  private final Object connectionStateSync = new Object();
  private final Object connectionWaitObj = new Object();
  /**
   * Set to "srtp" in the constructor; Peer.isInitiator compares against the data-channel value.
   */
  private String transport = "";
  private ChannelManager channelManager = null;
  private MediaRelay mediaRelay = null;
  private EventManager eventManager = null;
  /**
   * Replaced, not summed, by updateStreamStats on each stats report. These therefore hold WebRTC's
   * running counters, and runTask computes deltas from them.
   */
  private long totalBytesReceived = 0;
  private int totalPacketsLost = 0;
  private boolean released = false;
  /**
   * The video rate is not changed in the shown code. The audio rate is overwritten from the SDP in
   * processConfigFromSdp.
   */
  private int videoSampleRate = 90000;
  private int audioSampleRate = 48000;

  /**
   * Classification of JSON received on the emsCommandChannel data channel, produced by
   * Peer.getMessageType.
   */
  enum DataMessageType {
    COMMAND, METADATA, HEARTBEAT, UNKNOWN
  }

  private final boolean DEBUG_NO_AUDIO = true;
  private final int BUFFERSIZE = 1048576; // 1MB

  /**
   * Shared buffer: MediaRelay writes into it and readAVData reads from it.
   */
  private ByteStream byteStream = new ByteStream(BUFFERSIZE);

  private final String TAG = Utils.createTag(this);

  /**
   * Guards totalPacketsLost, which is written from stats callbacks and read by the reporting code.
   */
  private final Object packetLostSyncObj = new Object();

  @Override
  public int getVideoSampleRate() {
    return videoSampleRate;
  }

  @Override
  public int getAudioSampleRate() {
    return audioSampleRate;
  }

  private void updateTotalPacketsLost(int packetsLost) {
    synchronized(packetLostSyncObj) {
      totalPacketsLost = packetsLost;
    }
  }

  private int getTotalPacketsLost() {
    synchronized(packetLostSyncObj) {
      return totalPacketsLost;
    }
  }

  /**
   * connect() returns once the state is CONNECTION_ERROR, DISCONNECTED or HANDSHAKE_COMPLETE.
   * isActive is true only in STREAM_CHANNEL_READY.
   */
  enum ConnectionState {
    CONNECTING, CONNECTED, DISCONNECTED, CONNECTION_ERROR, HANDSHAKE_COMPLETE, STREAM_CHANNEL_READY
  }

  /**
   * Linear membership test. An empty states array yields false, which would make
   * waitForConnectionStatus wait indefinitely.
   */
  private boolean stateIncluded(ConnectionState current, ConnectionState[] states) {
    for (ConnectionState state : states) {
      if (state == current) {
        return true;
      }
    }

    return false;
  }

  /**
   * mediaRelay must exist before initialize runs, because initialize hands it to the factory as
   * the decoder bypass. The registrations with the event manager and command channel made here are
   * undone by release.
   */
  EvoWebRTCConnection(Context context, ChannelManager channelManager, EventManager eventManager) {
    this.channelManager = channelManager;
    this.eventManager = eventManager;
    this.eventManager.addPeriodicEventTask(this);
    this.eventManager.setStreamTrafficPublisher(this);
    this.channelManager.getCommandChannel().setCommandChannelInterface(this);
    transport = TRANSPORT_SRTP;
    mediaRelay = new MediaRelay(byteStream);
    mediaRelay.setStreamPropertyProvider(this);
    initialize(context);
    setDefaultSocketIOSSLContext();
  }

  /**
   * Only the early states, CONNECTING and CONNECTED, lead to close(). A session that has reached
   * HANDSHAKE_COMPLETE or STREAM_CHANNEL_READY is left running.
   */
  private void maybeCancelConnection() {
    if (connectionState == ConnectionState.CONNECTING ||
        connectionState == ConnectionState.CONNECTED) {
      close();
    }
  }

  /**
   * The loop rechecks after every wake-up, because notifyAll fires on any state change, including
   * changes to states not in the set. An interrupt is logged and the wait resumes, so interruption
   * does not end the wait.
   */
  private void waitForConnectionStatus(ConnectionState... states) {
    synchronized (connectionWaitObj) {
      while (!stateIncluded(connectionState, states)) {
        try {
          connectionWaitObj.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
          Log.d(TAG, "waitForConnectionStatus: " + connectionState.toString());
        }
      }

      Log.d(TAG, "waitForConnectionStatus: " + connectionState.toString() + " EXIT");
    }
  }

  /**
   * notifyAll lets every blocked waiter recheck its own set of target states.
   */
  private void notifyConnectionChange() {
    synchronized (connectionWaitObj) {
      connectionWaitObj.notifyAll();
    }
  }

  /**
   * Waiters are notified only on a real change. For example, setting DISCONNECTED twice wakes them
   * once.
   */
  private void setConnectionState(ConnectionState state) {
    synchronized (connectionStateSync) {
      ConnectionState current = connectionState;
      connectionState = state;
      if (current != connectionState) {
        Log.d(TAG, "setConnectionState: " + current.toString() + " --> " +
            connectionState.toString());
        notifyConnectionChange();
      }
    }
  }

  private ConnectionState getConnectionState() {
    synchronized (connectionStateSync) {
      return connectionState;
    }
  }

  /**
   * Static and process-wide: it sets the frame-buffer limit of the WebRTC MediaCodec decoder for
   * every connection.
   */
  static void setMaxFrameBuffer(int val) {
    MediaCodecVideoDecoder.setMaxFrameBufferCount(val);
  }


  /**
   * Lets readers blocked on the stream's data see the end of input. It is a no-op once release has
   * dropped mediaRelay.
   */
  void signalEndOfStream() {
    if (mediaRelay != null) {
      mediaRelay.markEndOfStream();
    }
  }

  /**
   * Called by both ICE-server commands. Because each flag is set only once, joinRoom runs a single
   * time per connection, after the second of the two events.
   */
  private void onIceCompletion() {
    if (hasStun && hasTurn) {
      joinRoom(roomID, token);
    }
  }

  private void sendConnectionEvent(ConnectionState newConnectionState) {
    Log.d(TAG, "ConnectionStateChange: " + getConnectionState().toString() + " --> " +
        newConnectionState.toString());
    setConnectionState(newConnectionState);
  }

  /**
   * commands maps Socket.IO event names to handlers; messageHandlers maps signaling message types
   * to handlers. Both are filled in initialize.
   */
  private HashMap<String, WRTCEventCommand> commands;
  private HashMap<String, WRTCMessageHandler> messageHandlers;

  private void initialize(Context context) {
    // The Android WebRTC globals must be initialized with the context before the
    // PeerConnectionFactory below is constructed.
    PeerConnectionFactory.initializeAndroidGlobals(context, true, true, true);

    commands = new HashMap<>();
    commands.put("stunservers", new AddStunServerCommand());
    commands.put("turnservers", new AddTurnServerCommand());
    commands.put("peers", new AddPeerCommand());
    commands.put("message", new HandleMessageCommand());

    messageHandlers = new HashMap<>();
    messageHandlers.put("candidate", new CandidateMessageHandler());
    messageHandlers.put("offer", new OfferMessageHandler());
    messageHandlers.put("answer", new AnswerMessageHandler());
    messageHandlers.put("command", new CommandMessageHandler());

    peerConnectionFactory = new PeerConnectionFactory(null);
    // Routes incoming media to mediaRelay instead of the library's own decoding, which is how data
    // reaches byteStream and readAVData.
    peerConnectionFactory.setDecoderBypass(mediaRelay);
  }

  /**
   * Copies up to len bytes into data at off using ByteStream.getFully, and returns whatever count
   * that method reports.
   */
  int readAVData(byte[] data, int off, int len) {
    return byteStream.getFully(data, off, len);
  }

  /**
   * Has no effect; playback output is obtained through readAVData instead.
   */
  public void setSurface(final Surface surface) {
  }

  public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
  }

  /**
   * Starts the connection and returns without waiting. Progress is reported through
   * connection-state changes and raised events; connect() wraps this call with a blocking wait.
   */
  public void connectAsync() {
    if (ersURL.equals("") || roomID.equals("") || streamName.equals("")) {
      Log.e(TAG, "connectAsync: " + "Unable to connect. Missing parameters. [ersURL=" + ersURL +
          ", " + "roomID=" + roomID + ", streamName=" + streamName +
          "]");
      sendConnectionEvent(ConnectionState.CONNECTION_ERROR);
      return;
    }
    // Waiters stay blocked through CONNECTING, since it is not one of connect()'s exit states.
    sendConnectionEvent(ConnectionState.CONNECTING);

    try {
      // The field is set before connecting: the callbacks below read it.
      socketIO = new SocketIO();
      socketIO.connect(ersURL, new IOCallback() {
        @Override
        public void onDisconnect() {
          Log.i(TAG, "Disconnected from " + ersURL);
          sendConnectionEvent(ConnectionState.DISCONNECTED);
          raiseEvent(EventType.TRANSPORT_CLOSED, null);
        }

        @Override
        public void onConnect() {
          Log.i(TAG, "Connected to " + ersURL);
          sendConnectionEvent(ConnectionState.CONNECTED);
        }

        @Override
        public void onMessage(String s, IOAcknowledge ioAcknowledge) {
        }

        @Override
        public void onMessage(JSONObject jsonObject, IOAcknowledge ioAcknowledge) {
        }

        // Only objects[0] is examined. A JSONArray has each element dispatched as its own event,
        // for example a "stunservers" array of two entries runs AddStunServerCommand twice. An
        // empty array is dispatched once with null. A bare JSONObject is dispatched directly, and
        // any other type is ignored.
        @Override
        public void on(String event, IOAcknowledge ioAcknowledge, Object... objects) {
          if (objects[0].getClass() == JSONArray.class) {
            JSONArray dataArray = (JSONArray) objects[0];
            try {
              if (dataArray.length() == 0) {
                handleEvent(event, null);
              } else {
                for (int i = 0; i < dataArray.length(); i++) {
                  JSONObject data = (JSONObject) dataArray.get(i);
                  handleEvent(event, data);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else if (objects[0].getClass() == JSONObject.class) {
            JSONObject data = (JSONObject) objects[0];
            handleEvent(event, data);
          }
        }

        @Override
        public void onError(SocketIOException socketIOException) {
          Log.i(TAG, "Error: " + socketIOException.getMessage());
          Bundle errParams = new Bundle();
          errParams.putString("desc", socketIOException.getMessage());
          raiseEvent(EventType.TRANSPORT_ERROR, errParams);
          socketIOException.printStackTrace();
          socketIO.disconnect();
        }
      });
    } catch (MalformedURLException e) {
      Log.i(TAG, "Error: " + e.getMessage());
      Bundle errParams = new Bundle();
      errParams.putString("desc", e.getMessage());
      raiseEvent(EventType.TRANSPORT_ERROR, errParams);
      e.printStackTrace();
      sendConnectionEvent(ConnectionState.CONNECTION_ERROR);
    }
  }

  /**
   * Blocks the calling thread. The returned value is read after waking, so it reflects the state
   * at that moment.
   */
  ConnectionState connect() {
    connectAsync();
    waitForConnectionStatus(ConnectionState.CONNECTION_ERROR, ConnectionState.DISCONNECTED,
        ConnectionState.HANDSHAKE_COMPLETE);
    return connectionState;
  }

  /**
   * "url" is required; a missing url returns false without raising any event. Credentials are used
   * only when both "username" and "credential" are present; otherwise the server is added without
   * authentication. A field of the wrong type raises PLAYER_ALERT.
   */
  private boolean addIceServer(JSONObject iceServer) {
    if (iceServer == null) {
      return false;
    }

    try {
      if (iceServer.has("url")) {
        String url = iceServer.getString("url");
        String username = "";
        String password = "";
        if (iceServer.has("username") && iceServer.has("credential")) {
          username = iceServer.getString("username");
          password = iceServer.getString("credential");
          return iceServers.add(new PeerConnection.IceServer(url, username, password));
        } else {
          return iceServers.add(new PeerConnection.IceServer(url));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      processJSONException(true, e);
    }

    return false;
  }

  /**
   * Messages from senders not in peers, and message types without a handler, are dropped. Only
   * unknown types are logged.
   */
  private void handleMessage(String from, String type, JSONObject payload) {
    if (peers.containsKey(from)) {
      Peer peer = peers.get(from);
      if (messageHandlers.containsKey(type)) {
        messageHandlers.get(type).handleMessage(peer, payload);
      } else {
        Log.w(TAG, "Message type " + type + " not handled");
      }
    }
  }

  private void handleEvent(String type, JSONObject data) {
    Log.d(TAG, "Handling " + type + " event");
    if (commands.containsKey(type)) {
      commands.get(type).execute(data);
    } else {
      Log.d(TAG, "Command not found");
    }
  }

  /**
   * Wraps the command as {"type":"command","payload":command} and sends it on the data channel of
   * the first peer in HashMap order. With no peers the command is discarded.
   */
  private void sendCommand(JSONObject command) {
    Set<Map.Entry<String, Peer>> peerSet = peers.entrySet();
    if (peerSet.size() > 0) {
      try {
        JSONObject mesg = new JSONObject();
        mesg.put("type", "command");
        mesg.put("payload", command);
        Map.Entry<String, Peer> peerEntry = peerSet.iterator().next();
        peerEntry.getValue().sendCommand(mesg);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Passes the JSON text on to the command channel's listeners.
   */
  private void handleCommand(JSONObject data) {
    channelManager.getCommandChannel().notifyReceived(data.toString());
  }

  /**
   * Builds the join payload. Token "abc" gives {"token":"abc"}; a null or empty token gives
   * {"token":null}. The stream name, the "srtp" transport and "hasHeartbeat" are then added. If
   * the JSON cannot be built, tokenData stays null and the join is still emitted with it.
   */
  private void joinRoom(String roomID, String token) {
    JSONObject tokenData = null;
    try {
      String _token = null;
      if (token != null && !token.equals("")) {
        _token = "\"" + token + "\"";
      } else {
        _token = "null";
      }
      tokenData = new JSONObject("{\"token\":" + _token + "}");
      tokenData.put("streamName", streamName);
      tokenData.put("transport", "srtp"); // This indicates that this client can handle SRTP
      tokenData.put("capabilities", "hasHeartbeat");
    } catch (JSONException e) {
      processJSONException(false, e);
      e.printStackTrace();
    }

    // The acknowledgement may carry a JSONObject with "clients", which is handled like a "peers"
    // event, or the string "invalidToken", which raises TRANSPORT_ERROR and drops the socket.
    // Other payloads are ignored.
    socketIO.emit("join", new IOAcknowledge() {
      @Override
      public void ack(Object... objects) {
        for (Object object : objects) {
          if (object != null) {
            if (object.getClass() == JSONObject.class) {
              JSONObject ackData = (JSONObject) object;
              if (ackData.has("clients")) {
                handleEvent("peers", ackData);
              }
            } else if (object.getClass() == String.class) {
              String ackMesg = (String) object;
              if (ackMesg.equals("invalidToken")) {
                Bundle errParams = new Bundle();
                errParams.putString("desc", ackMesg);
                raiseEvent(EventType.TRANSPORT_ERROR, errParams);
                socketIO.disconnect();
              }
            }
          }
        }
      }
    }, roomID, tokenData);
  }

  /**
   * Tears down every peer's connection and empties the map. It is synchronized on this object,
   * like close().
   */
  private synchronized void disposePeers() {
    Log.d(TAG, "disposePeers: disposing");
    for (Peer peer : peers.values()) {
      peer.disposePeer();
    }
    peers.clear();
    Log.d(TAG, "disposePeers: " + peers.size());
  }

  /**
   * Nulls socketIO so that a second call does nothing. DISCONNECTED is therefore sent once per
   * socket from here.
   */
  public void disconnectFromERS() {
    if (socketIO != null) {
      Log.i(TAG, "Disconnecting from ERS");
      socketIO.disconnect();
      socketIO = null;
      sendConnectionEvent(ConnectionState.DISCONNECTED);
    }
  }

  /**
   * Signals end of stream first, so blocked readers of byteStream are released. Peers are torn
   * down before the socket and the factory, because their connections were created from that
   * factory.
   */
  synchronized public void close() {
    signalEndOfStream();
    disposePeers();
    if (socketIO != null) {
      disconnectFromERS();
    }
    if (peerConnectionFactory != null) {
      peerConnectionFactory.dispose();
      peerConnectionFactory = null;
    }
  }

  /**
   * Detaches the relay from this provider and from the decoder bypass. Later calls such as
   * signalEndOfStream and processConfigFromSdp check for the null it leaves.
   */
  private void clearMediaRelay() {
    if (mediaRelay != null) {
      mediaRelay.setStreamPropertyProvider(null);
      mediaRelay.unsetBypass();
      mediaRelay = null;
    }
  }

  /**
   * Detaches from the command channel and the event manager. After this, raiseEvent finds
   * eventManager null and drops every event raised by late callbacks.
   */
  public void release() {
    if (released) {
      return;
    }
    Log.i(TAG, "release: ");
    clearMediaRelay();
    if (commands.size() > 0) {
      commands.clear();
    }
    if (messageHandlers.size() > 0) {
      messageHandlers.size();
    }
    if (channelManager != null) {
      channelManager.getCommandChannel().setCommandChannelInterface(null);
      channelManager = null;
    }
    if (eventManager != null) {
      eventManager.setStreamTrafficPublisher(null);
      eventManager.removePeriodicEventTask(this);
      eventManager = null;
    }
  }

  /**
   * Returns without blocking. It cancels a connection that is still in CONNECTING or CONNECTED,
   * and turns a CONNECTION_ERROR state into DISCONNECTED.
   */
  void waitForDisconnection() {
    maybeCancelConnection();
    if (getConnectionState() == ConnectionState.CONNECTION_ERROR){
      setConnectionState(ConnectionState.DISCONNECTED);
    }
  }

  String getStreamName() {
    return streamName;
  }

  void setStreamName(String strmName) {
    streamName = strmName;
  }

  /**
   * Read by the next joinRoom call; null or empty means the join is sent without a token.
   */
  void setAuthToken(String token) {
    this.token = token;
  }

  String getErsURL() {
    return ersURL;
  }

  /**
   * ersURL, roomID and streamName must all be non-empty before connectAsync will proceed.
   */
  void setErsURL(String url) {
    ersURL = url;
  }

  String getRoomID() {
    return roomID;
  }

  void setRoomID(String room) {
    roomID = room;
  }

  /**
   * Entry point for outgoing commands from the command channel. The bytes are decoded with the
   * platform charset and must form a JSON object; otherwise PLAYER_ALERT is raised and nothing is
   * sent.
   */
  @Override
  public void send(byte[] data) {
    try {
      JSONObject jsonData = new JSONObject(new String(data));
      sendCommand(jsonData);
    } catch (JSONException e) {
      processJSONException(true, "Unable to send command", e);
      e.printStackTrace();
    }
  }

  /**
   * Serializes send and shutdown on one ReentrantLock, so the channel cannot be disposed partway
   * through a send.
   */
  private class EvoDataChannel {
    private DataChannel dataChannel = null;
    DataChannel.Observer observer = null;
    private final ReentrantLock lock = new ReentrantLock();

    public EvoDataChannel(DataChannel dataChannel, DataChannel.Observer observer) {
      this.dataChannel = dataChannel;
      setObserver(observer);
    }

    /**
     * Registers the observer only when a channel object exists.
     */
    private void setObserver(DataChannel.Observer observer) {
      lock.lock();
      if (dataChannel == null) {
        return;
      }
      this.observer = observer;
      dataChannel.registerObserver(this.observer);
      lock.unlock();
    }

    /**
     * Unregisters before disposing and nulls the reference, so repeated calls do nothing.
     */
    public void shutdown() {
      lock.lock();
      if (dataChannel != null) {
        dataChannel.unregisterObserver();
        dataChannel.dispose();
        dataChannel = null;
        observer = null;
      }
      lock.unlock();
    }

    /**
     * Uses tryLock and falls back to an unlocked read, so a state query, such as the one made from
     * onStateChange, does not block while another thread holds the lock.
     */
    public DataChannel.State getState() {
      DataChannel.State state;
      if (lock.tryLock()) {
        state = getStateInternal();
        lock.unlock();
      } else {
        state = getStateInternal();
      }
      return state;
    }

    /**
     * After shutdown it reports CLOSED, which turns later sends into no-ops.
     */
    private DataChannel.State getStateInternal() {
      if (dataChannel != null) {
        return dataChannel.state();
      }
      return DataChannel.State.CLOSED;
    }

    /**
     * Data is sent only while the channel is OPEN; otherwise it is discarded without any error.
     */
    public void send(byte[] data, boolean binary) {
      lock.lock();
      if (getStateInternal() == DataChannel.State.OPEN) {
        dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), binary));
      }
      lock.unlock();
    }

    /**
     * Sent as a text frame (binary false) using the platform charset bytes.
     */
    public void send(String data) {
      send(data.getBytes(), false);
    }
  }

  /**
   * A signaling "command" message goes Peer.handleMessage, then handleCommand, then the command
   * channel.
   */
  private class CommandMessageHandler implements WRTCMessageHandler {
    @Override
    public void handleMessage(Peer peer, JSONObject data) {
      peer.handleMessage(data);
    }
  }

  /**
   * The payload's "candidate" object must contain sdpMid, sdpMLineIndex and candidate; otherwise
   * PLAYER_ALERT is raised.
   */
  private class CandidateMessageHandler implements WRTCMessageHandler {
    @Override
    public void handleMessage(Peer peer, JSONObject data) {
      try {
        peer.addCandidate(data.getJSONObject("candidate"));
      } catch (JSONException e) {
        processJSONException(true, "Unable to add candidate.", e);
        e.printStackTrace();
      }
    }
  }

  private class OfferMessageHandler implements WRTCMessageHandler {
    @Override
    public void handleMessage(Peer peer, JSONObject data) {
      peer.receiveOffer(data);
    }
  }

  private class AnswerMessageHandler implements WRTCMessageHandler {
    @Override
    public void handleMessage(Peer peer, JSONObject data) {
      peer.receiveAnswer(data);
    }
  }

  /**
   * One remote participant. It serves as both the SDP observer and the PeerConnection observer, so
   * offer and answer results, ICE events and data-channel events all arrive here. pcSync guards pc
   * against concurrent disposal.
   */
  private class Peer implements SdpObserver, PeerConnection.Observer {
    private String id;
    private PeerConnection pc = null;
    private boolean dataChannelActive = false;
    private boolean sentFirstFrame = false;
    private boolean disposed = false;
    private boolean closed = false;
    private final Object pcSync = new Object();
    private EvoDataChannel evoDataChannel = null;
    private MediaConstraints constraints;

    /**
     * Requests both audio and video from the remote side. It then creates the local
     * "emsCommandChannel" data channel, whose observer routes incoming JSON by message type.
     */
    Peer(String id) {
      this.id = id;
      constraints = new MediaConstraints();
      constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
      constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
      pc = peerConnectionFactory.createPeerConnection(iceServers, constraints, this);
      DataChannel.Init dataChannelInit = new DataChannel.Init();
      dataChannelInit.negotiated = false;
      dataChannelInit.ordered = true;
      evoDataChannel = new EvoDataChannel(pc.createDataChannel("emsCommandChannel", new DataChannel
          .Init()),
          new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long l) {
            }

            @Override
            public void onStateChange() {
              // Tracks whether the command channel is currently OPEN.
              dataChannelActive = (evoDataChannel.getState() == DataChannel.State.OPEN);
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
              // Copies only the remaining bytes of the buffer into a fresh array.
              byte[] data = new byte[buffer.data.remaining()];
              buffer.data.get(data);
              Log.d(TAG, "onMessage[emsCommandChannel]: " + new String(data));

              // Commands and metadata go to their respective channels. A heartbeat is answered
              // immediately on the same data channel. UNKNOWN and unparsable messages are dropped.
              switch (getMessageType(data)) {
                case COMMAND:
                  channelManager.getCommandChannel().notifyReceived(data);
                  break;
                case METADATA:
                  channelManager.getMetadataChannel().notifyReceived(data);
                  break;
                case HEARTBEAT:
                  String sendStr = createHeartbeat().toString();
                  Log.d(TAG, "onMessage: sending heartbeat back: " + sendStr);
                  evoDataChannel.send(sendStr);
                  break;
              }
            }
          });
      Utils.logSteps(TAG, "Created peer. ID: " + id);
    }

    /**
     * Produces {"type":"heartbeat","payload":""} as the reply to a received heartbeat.
     */
    private JSONObject createHeartbeat() {
      JSONObject heartbeat = new JSONObject();
      try {
        heartbeat.put("type", "heartbeat");
        heartbeat.put("payload", "");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return heartbeat;
    }

    /**
     * Does nothing once disposePeer has nulled pc, so callers then get no callback.
     */
    public void getStats(StatsObserver observer) {
      synchronized (pcSync) {
        if (pc != null) {
          pc.getStats(observer, null);
        }
      }
    }

    /**
     * A top-level "command" key takes precedence over "type". For example, {"type":"metadata"}
     * gives METADATA, {"command":1,"type":"heartbeat"} gives COMMAND, and non-JSON gives UNKNOWN.
     */
    private DataMessageType getMessageType(byte[] data) {
      try {
        JSONObject json = new JSONObject(new String(data));
        if (json.has("command")) {
          return DataMessageType.COMMAND;
        } else if (json.has("type")) {
          String messageType = json.getString("type");
          if (messageType.equals("command")) {
            return DataMessageType.COMMAND;
          } else if (messageType.equals("metadata")) {
            return DataMessageType.METADATA;
          } else if (messageType.equals("heartbeat")) {
            return DataMessageType.HEARTBEAT;
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        return DataMessageType.UNKNOWN;
      }
      return DataMessageType.UNKNOWN;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
      Log.i(TAG, "onSignalingChange: " + signalingState.toString());
    }

    /**
     * Maps ICE states to events. FAILED and DISCONNECTED tear down the socket and this peer,
     * CLOSED calls release, and CONNECTED marks the stream channel ready and reports the chosen
     * candidate pair.
     */
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
      Log.i(TAG, "onIceConnectionChange: " + iceConnectionState.toString());

      switch (iceConnectionState) {
        case CHECKING:
          raiseEvent(EventType.WEBRTC_CHECKING_PEER, null);
          break;

        case FAILED:
          raiseEvent(EventType.WEBRTC_CONNECT_FAILED_PEER, null);
          disconnectFromERS();
          disposePeer();
          sendConnectionEvent(ConnectionState.DISCONNECTED);
          break;

        case CLOSED:
          release();
          raiseEvent(EventType.WEBRTC_CLOSE_PEER, null);
          sendConnectionEvent(ConnectionState.DISCONNECTED);
          break;

        case CONNECTED:
          sendConnectionEvent(ConnectionState.STREAM_CHANNEL_READY);
          raiseEvent(EventType.WEBRTC_CONNECTED_PEER, null);
          raiseEvent(EventType.TRANSPORT_ESTABLISHED, null);
          if (pc != null)
            pc.getStats(new StatsObserver() {
              @Override
              public void onComplete(StatsReport[] statsReports) {
                String localCandId = "";
                String remoteCandId = "";
                String localCandType = "";
                String remoteCandType = "";
                String localAddress = "";
                String remoteAddress = "";

                // A single pass through the reports. A local or remote candidate report is matched
                // only if the active pair naming its id came earlier in the array, because the ids
                // start out empty.
                for (StatsReport r : statsReports) {
                  if(r.type.equals("googCandidatePair")){
                    HashMap<String, String> map = new HashMap<>();
                    for (StatsReport.Value v : r.values) {
                      map.put(v.name, v.value);
                    }
                    if (map.containsKey("googActiveConnection") &&
                        !map.get("googActiveConnection").equals("false")) {
                      localCandId = map.get("localCandidateId");
                      remoteCandId = map.get("remoteCandidateId");
                      localAddress = map.get("googLocalAddress");
                      remoteAddress = map.get("googRemoteAddress");
                    }
                  }
                  if (r.type.equals("localcandidate") && r.id.equals(localCandId)) {
                    for (StatsReport.Value v : r.values) {
                      if (v.name.equals("candidateType")) {
                        localCandType = v.value;
                        break;
                      }
                    }
                  }
                  if (r.type.equals("remotecandidate") && r.id.equals(remoteCandId)) {
                    for (StatsReport.Value v : r.values) {
                      if (v.name.equals("candidateType")) {
                        remoteCandType = v.value;
                        break;
                      }
                    }
                  }

                  // Stops scanning once both candidate types and both addresses are known.
                  if (!localCandType.equals("") && !remoteCandType.equals("") &&
                      !localAddress.equals("") && !remoteAddress.equals("")) {
                    break;
                  }
                }

                Bundle params = new Bundle();
                params.putString("localcandidateType", localCandType);
                params.putString("remotecandidateType", remoteCandType);
                params.putString("localAddress", localAddress);
                params.putString("remoteAddress", remoteAddress);
                raiseEvent(EventType.WEBRTC_CHOSEN_CANDIDATE_TYPE, params);
              }
            }, null);
          break;

        case DISCONNECTED:
          raiseEvent(EventType.WEBRTC_DISCONNECTED_PEER, null);
          disconnectFromERS();
          disposePeer();
          break;

      }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
      Log.i(TAG, "onIceConnectionReceivingChange: " + String.valueOf(b));
    }

    /**
     * WEBRTC_CREATED_PEER is raised when candidate gathering completes.
     */
    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
      Log.i(TAG, "onIceGatheringChange: " + iceGatheringState.toString());
      if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
        raiseEvent(EventType.WEBRTC_CREATED_PEER, null);
      }
    }

    /**
     * Candidates whose sdpMid contains "tcptype" are not sent. Those that are sent carry only the
     * candidate SDP string, without sdpMid or the line index.
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
      Log.i(TAG, "onIceCandidate: " + iceCandidate.toString());
      if (!iceCandidate.sdpMid.contains("tcptype")) {
        JSONObject jsonCandidate = new JSONObject();
        try {
          jsonCandidate.put("candidate", iceCandidate.sdp);
          sendMessage("candidate", jsonCandidate);
        } catch (JSONException e) {
          processJSONException(true, "Unable to send ICE candidate.", e);
          e.printStackTrace();
        }

      }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

    }

    @Override
    public void onAddStream(MediaStream mediaStream) {

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
      Log.d(TAG, "onRemoveStream: Removing stream");
    }

    /**
     * Handles channels opened by the remote side. The first OPEN of each such channel sets
     * STREAM_CHANNEL_READY, CLOSED unregisters the observer, and messages are only logged.
     */
    @Override
    public void onDataChannel(DataChannel dataChannel) {
      dataChannel.registerObserver(new DataChannel.Observer() {
        private boolean openEventSent = false;

        @Override
        public void onBufferedAmountChange(long l) {

        }

        @Override
        public void onStateChange() {
          Log.i(TAG, "DataChannel.onStateChange" +
              " label=" + dataChannel.label() +
              " state=" + dataChannel.state().toString());

          switch (dataChannel.state()) {
            case OPEN:
              if (!openEventSent) {
                sendConnectionEvent(ConnectionState.STREAM_CHANNEL_READY);
                openEventSent = true;
              }
              break;
            case CLOSED:
              dataChannel.unregisterObserver();
              break;
          }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
          Log.d(TAG, "onMessage[" + dataChannel.label() +
              "]: " + buffer.toString());
        }
      });
    }

    @Override
    public void onRenegotiationNeeded() {
      Log.d(TAG, "onRenegotiationNeeded. ");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
      Log.d(TAG, "onAddTrack: new track added");
    }

    /**
     * The local SDP is first sent to the peer as "offer" or "answer", taken from the type's
     * canonical form. It is then applied as the local description with this object as the
     * observer, which leads to onSetSuccess.
     */
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
      JSONObject json = new JSONObject();
      try {
        json.put("sdp", sessionDescription.description);
        sendMessage(sessionDescription.type.canonicalForm(), json);
      } catch (JSONException e) {
        processJSONException(false, "Unable to send SDP.", e);
        e.printStackTrace();
      }

      synchronized (pcSync) {
        if (pc != null) {
          pc.setLocalDescription(this, sessionDescription);
        }
      }
    }

    /**
     * After the remote offer is set, the local description is still null, so nothing happens. Once
     * the answer is also set, both descriptions exist, and HANDSHAKE_COMPLETE releases connect().
     */
    @Override
    public void onSetSuccess() {
      if (pc != null && pc.getRemoteDescription() != null && pc.getLocalDescription() != null) {
        sendConnectionEvent(ConnectionState.HANDSHAKE_COMPLETE);
      }
      Log.d(TAG, "onSetSuccess. ");
    }

    /**
     * Reports the failure as PLAYER_ALERT; the connection state is not changed here.
     */
    @Override
    public void onCreateFailure(String desc) {
      Log.i(TAG, "onCreateFailure: " + desc);
      Bundle params = new Bundle();
      params.putString("desc", "SDP create failure: " + desc);
      raiseEvent(EventType.PLAYER_ALERT, params);
    }

    @Override
    public void onSetFailure(String desc) {
      Log.i(TAG, "onSetFailure: " + desc);
      Bundle params = new Bundle();
      params.putString("desc", "SDP set failure: " + desc);
      raiseEvent(EventType.PLAYER_ALERT, params);
    }

    /**
     * The initiator creates the offer; a non-initiator waits for one. This is decided solely by
     * the transport field.
     */
    public boolean isInitiator() {
      return transport.equals(TRANSPORT_DATACHANNEL);
    }

    /**
     * createOffer with this as the observer; the result comes back through onCreateSuccess.
     */
    public void initiateSDPHandshake() {
      Log.d(TAG, "Initiating SDP Handshake.");
      synchronized (pcSync) {
        if (pc != null) {
          pc.createOffer(this, constraints);
        }
      }
    }

    /**
     * Sends {"to":id,"type":type,"payload":payload} through the outer socket. An empty type leaves
     * the "type" key out.
     */
    public void sendMessage(String type, JSONObject payload) throws JSONException {
      JSONObject msg = new JSONObject();
      msg.put("to", id);
      if (!type.equals("")) {
        msg.put("type", type);
      }
      msg.put("payload", payload);
      socketIO.emit("message", msg);
    }

    /**
     * Sent as text on the data channel, and dropped unless the channel is OPEN.
     */
    public void sendCommand(JSONObject command) {
      if (evoDataChannel != null) {
        evoDataChannel.send(command.toString());
      }
    }

    void handleMessage(JSONObject data) {
      handleCommand(data);
    }

    /**
     * Builds the candidate from the remote's sdpMid, sdpMLineIndex and candidate string. A missing
     * field raises PLAYER_ALERT and nothing is added.
     */
    void addCandidate(JSONObject candidate) {
      synchronized (pcSync) {
        if (pc != null) {
          try {
            pc.addIceCandidate(new IceCandidate(candidate.getString("sdpMid"),
                candidate.getInt("sdpMLineIndex"),
                candidate.getString("candidate")));
            Log.i(TAG, "addCandidate: " + candidate.getString("candidate"));
          } catch (JSONException e) {
            processJSONException(true, "Unable to add candidate.", e);
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * Only a non-initiator accepts an offer. The SDP is parsed first so the relay bypass can be
     * enabled per track present. The remote description is then set from the re-serialized SDP, an
     * answer is requested, and the stream config is taken from the SDP. On a JSON error the bypass
     * is undone.
     */
    void receiveOffer(JSONObject offer) {
      Log.d(TAG, "Received offer");
      if (isInitiator()) {
        return;
      }

      synchronized (pcSync) {
        if (pc != null) {
          try {
            SDP sdp = SDP.parseFrom(offer.getString("sdp"));
            mediaRelay.setBypass(sdp.hasVideoTrack(), sdp.hasAudioTrack());
            pc.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.OFFER,
                sdp.toString()));
            pc.createAnswer(this, constraints);
            Log.i(TAG, "Set remote description: " + sdp);
            processConfigFromSdp(sdp);
          } catch (JSONException e) {
            mediaRelay.unsetBypass();
            processJSONException(false, "Unable to set remote SDP", e);
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * Converts the SDP's profile-level-id bytes into a MediaCodec profile and level, then looks
     * for an exact profile and level pair among the device's supported levels. For example, [66,
     * x, 31] needs the pair Baseline with Level31.
     */
    private boolean checkH264Compatibillity(SDP sdp) {
      int videoProfileType = getProfileType(sdp.videoTrack().getProfileLevelIdc());
      int levelType = getLevelType(sdp.videoTrack().getProfileLevelIdc());
      MediaCodecInfo.CodecProfileLevel[] supportedProfileLevels = Utils.getSupportedProfileLevels();

      for (MediaCodecInfo.CodecProfileLevel supportedLevels : supportedProfileLevels) {
        if (supportedLevels.profile == videoProfileType) {
          if (supportedLevels.level == levelType) {
            return true;
          }
        }
      }

      return false;
    }

    /**
     * Reads the level byte of profile-level-id. Level 11 on Baseline, Main or Extended with the
     * 0x10 constraint bit set means Level 1b, as in H.264. Unlisted levels give 0.
     */
    private int getLevelType(int[] profileLevelIdc) {
      switch (profileLevelIdc[2]) {
        case 10:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel1;
        case 11:
          if ((profileLevelIdc[0] == 66 || profileLevelIdc[0] == 77 || profileLevelIdc[0] == 88) &&
              (profileLevelIdc[1] & 0x10) > 0) {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel1b;
          } else {
            return MediaCodecInfo.CodecProfileLevel.AVCLevel11;
          }
        case 12:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel12;
        case 13:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel13;
        case 20:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel2;
        case 21:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel21;
        case 22:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel22;
        case 30:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel3;
        case 31:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel31;
        case 32:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel32;
        case 40:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        case 41:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel41;
        case 42:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        case 50:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        case 51:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        case 52:
          return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
      }
      return 0;
    }

    /**
     * Reads the profile byte; unlisted profiles give 0.
     */
    private int getProfileType(int[] profileLevelIdc) {
      switch (profileLevelIdc[0]) {
        case 66:
          return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        case 77:
          return MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
        case 88:
          return MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
        case 100:
          return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        case 110:
          return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
        case 122:
          return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
        case 244:
          return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
        default:
          return 0;
      }
    }

    /**
     * Passes the SPS, PPS and AudioSpecificConfig from the SDP to the relay, and takes the audio
     * sample rate from the SDP. The video rate stays at its default.
     */
    private void processConfigFromSdp(SDP sdp) {
      if (mediaRelay != null) {
        Log.d(TAG, "processConfigFromSdp: Setting up config");
        byte[] videoSPS = sdp.videoTrack().getSps();
        byte[] videoPPS = sdp.videoTrack().getPps();
        byte[] audioASC = sdp.audioTrack().getAudioSpecificConfig();
        mediaRelay.setStreamConfig(videoSPS, videoPPS, audioASC);
        audioSampleRate = sdp.audioTrack().getSampleRate();
      }
    }

    /**
     * Only the initiator applies an answer. A missing "sdp" field is logged only.
     */
    public void receiveAnswer(JSONObject answer) {
      if (isInitiator()) {
        synchronized (pcSync) {
          try {
            pc.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER,
                answer.getString("sdp")));
            Log.i(TAG, "Set remote description: " + answer.getString("sdp"));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * Shuts the data channel down before disposing pc, so no observer callback runs on a disposed
     * connection. The peer then removes itself from peers.
     */
    public synchronized void disposePeer() {
      synchronized (pcSync) {
        if (pc != null) {
          if (evoDataChannel != null) {
            evoDataChannel.shutdown();
            evoDataChannel = null;
          }
          pc.dispose();
          pc = null;
        }
      }

      if (peers.containsKey(id)) {
        peers.remove(id);
      }
    }

    /**
     * Closes pc at most once, guarded by the closed flag. It does not dispose pc or remove the
     * peer.
     */
    public void close() {
      if (closed) {
        return;
      }
      synchronized (pcSync) {
        if (pc != null) {
          pc.close();
        }
      }
      closed = true;
    }
  }

  /**
   * Installs the current SSLContext as the process-wide default for both HttpsURLConnection and
   * Socket.IO. With no current context it changes nothing and returns false.
   */
  public static boolean setDefaultSocketIOSSLContext() {
    SSLContext sslContext = Security.getCurrent();
    if (sslContext == null) {
      return false;
    }
    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    SocketIO.setDefaultSSLSocketFactory(sslContext);
    return true;
  }

  /**
   * Reports deltas since the previous stats update. If the running byte total goes from 1,000,000
   * to 1,250,000, estThroughput is 2,000,000 bits. Both events carry the same Bundle.
   */
  @Override
  public void runTask() {
    // Grab the first peer in the list
    if (peers.size() == 0) { return; }
    peers.values().iterator().next().getStats(new StatsObserver() {
      @Override
      public void onComplete(StatsReport[] statsReports) {
        long startBytes = totalBytesReceived;
        int startPackets = getTotalPacketsLost();
        updateStreamStats(statsReports);
        long bitsReceived = (totalBytesReceived - startBytes) * 8;
        int totalPacketLoss = getTotalPacketsLost() - startPackets;
        Bundle params = new Bundle();
        params.putLong("estThroughput", bitsReceived);
        params.putInt("packetLoss", totalPacketLoss);
        eventManager.onEvent(EventType.REPORT_EST_THROUGHPUT, params);
        eventManager.onEvent(EventType.REPORT_PACKETS_LOST, params);
      }
    });
  }

  /**
   * True only once the stream channel is ready; the state is read directly.
   */
  @Override
  public boolean isActive() {
    return connectionState == ConnectionState.STREAM_CHANNEL_READY;
  }

  /**
   * Reports the running totals from the first peer. Because it refreshes the same fields, it also
   * moves the baseline that runTask's next delta is measured from.
   */
  @Override
  public void getTrafficReport(StreamTrafficReportObserver reportObserver) {
    if (peers.size() == 0) { return; }
    peers.values().iterator().next().getStats(new StatsObserver() {
      @Override
      public void onComplete(StatsReport[] statsReports) {
        updateStreamStats(statsReports);
        StreamTrafficStats stats = new StreamTrafficStats(totalBytesReceived,
            getTotalPacketsLost());
        reportObserver.onReportComplete(stats);
      }
    });
  }

  @Override
  public long getTotalBytesReceived() {
    return totalBytesReceived;
  }

  /**
   * Sums "bytesReceived" over every candidate-pair report and "packetsLost" over every ssrc
   * report, then replaces the stored totals. For example, pairs with 300 and 700 bytes give 1000.
   */
  private void updateStreamStats(StatsReport[] statsReports) {
    long bytesReceived = 0;
    int packetsLost = 0;
    for (StatsReport r : statsReports) {
      if(r.type.equals("googCandidatePair")) {
        for (StatsReport.Value v : r.values) {
          if (v.name.equals("bytesReceived")) {
            bytesReceived += Long.parseLong(v.value);
            break;
          }
        }
      }

      if (r.type.equals("ssrc")) {
        for (StatsReport.Value v : r.values) {
          if (v.name.equals("packetsLost")) {
            packetsLost += Integer.parseInt(v.value);
            break;
          }
        }
      }
    }
    updateTotalPacketsLost(packetsLost);
    totalBytesReceived = bytesReceived;
  }

  /**
   * Events raised after release, when eventManager is null, are dropped.
   */
  private void raiseEvent(EventType event, Bundle params) {
    if (eventManager != null) {
      eventManager.onEvent(event, params);
    }
  }

  /**
   * Errors in messages from the remote client are reported as PLAYER_ALERT; all others are
   * reported as PLAYER_ERROR.
   */
  private void processJSONException(boolean originatingFromJSClient, JSONException e) {
    Bundle params = new Bundle();
    params.putString("desc", "Unable to parse message: " + e.getMessage());
    if (originatingFromJSClient) {
      raiseEvent(EventType.PLAYER_ALERT, params);
    } else {
      raiseEvent(EventType.PLAYER_ERROR, params);
    }
  }

  /**
   * Same routing as the overload above, with a caller-supplied description placed before the
   * parser message.
   */
  private void processJSONException(boolean originatingFromJSClient,
                                    String desc, JSONException e) {
    Bundle params = new Bundle();
    params.putString("desc", desc + " " + e.getMessage());
    if (originatingFromJSClient) {
      raiseEvent(EventType.PLAYER_ALERT, params);
    } else {
      raiseEvent(EventType.PLAYER_ERROR, params);
    }
  }
}
