// Stand-in for the socket.io Java client (io.socket.SocketIO), which is not served. A small
// working client with the members the player library calls: it connects to the server named by
// the URL (TLS for https, through the context given to setDefaultSSLSocketFactory) and carries
// events, messages and acknowledgements as one JSON object per line:
//   {"type":"event","name":...,"args":[...],"ack":id}   an event; "ack" when an answer is wanted
//   {"type":"ack","ack":id,"args":[...]}                the answer to an event
//   {"type":"message","data":text or object}            a plain message
package io.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketIO {
    private static SSLContext sslContext = null;

    private URL url;
    private IOCallback callback;
    private final Map<Integer, IOAcknowledge> pendingAcks = new HashMap<>();
    private int nextAckId = 1;
    private Socket socket = null;
    private OutputStream out = null;
    private boolean disconnected = false;

    public void connect(String url, IOCallback callback) throws MalformedURLException {
        this.url = new URL(url);
        this.callback = callback;
        Thread thread = new Thread(this::run, "SocketIO " + url);
        thread.setDaemon(true);
        thread.start();
    }

    public static void setDefaultSSLSocketFactory(SSLContext context) {
        sslContext = context;
    }

    private void run() {
        BufferedReader in;
        try {
            Socket s = !url.getProtocol().equals("https") ? new Socket(url.getHost(), url.getPort())
                    : (sslContext != null ? sslContext.getSocketFactory() : SSLSocketFactory.getDefault())
                    .createSocket(url.getHost(), url.getPort());
            if (s instanceof SSLSocket) {
                ((SSLSocket) s).startHandshake();
            }
            synchronized (this) {
                if (disconnected) {
                    s.close();
                    return;
                }
                socket = s;
                out = s.getOutputStream();
            }
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            callback.onError(new SocketIOException("Unable to connect to " + url + ": " + e.getMessage(), e));
            return;
        }
        callback.onConnect();
        try {
            String line;
            while ((line = in.readLine()) != null) {
                receive(new JSONObject(line));
            }
        } catch (IOException | JSONException e) {
            if (!isDisconnected()) {
                callback.onError(new SocketIOException("Connection to " + url + " failed: " + e.getMessage(), e));
            }
        }
        // A broken or closed connection ends here in onDisconnect; the socket.io client would
        // first try to reconnect, and this one never does.
        disconnect();
    }

    private void receive(JSONObject packet) throws JSONException {
        String type = packet.getString("type");
        if (type.equals("ack")) {
            IOAcknowledge ack;
            synchronized (this) {
                ack = pendingAcks.remove(packet.getInt("ack"));
            }
            if (ack != null) {
                ack.ack(toArgs(packet.getJSONArray("args")));
            }
            return;
        }
        IOAcknowledge ack = null;
        if (packet.has("ack")) {
            int id = packet.getInt("ack");
            ack = args -> sendAck(id, args);
        }
        if (type.equals("event")) {
            callback.on(packet.getString("name"), ack, toArgs(packet.getJSONArray("args")));
        } else if (packet.get("data") instanceof JSONObject) {
            callback.onMessage(packet.getJSONObject("data"), ack);
        } else {
            callback.onMessage(packet.getString("data"), ack);
        }
    }

    public void emit(String event, Object... args) {
        emit(event, (IOAcknowledge) null, args);
    }

    public void emit(String event, IOAcknowledge ack, Object... args) {
        try {
            JSONObject packet = new JSONObject().put("type", "event").put("name", event).put("args", toJSON(args));
            if (ack != null) {
                synchronized (this) {
                    packet.put("ack", nextAckId);
                    pendingAcks.put(nextAckId++, ack);
                }
            }
            send(packet);
        } catch (JSONException e) {
            callback.onError(new SocketIOException("Unable to encode " + event, e));
        }
    }

    private void sendAck(int id, Object[] args) {
        try {
            send(new JSONObject().put("type", "ack").put("ack", id).put("args", toJSON(args)));
        } catch (JSONException e) {
            callback.onError(new SocketIOException("Unable to encode an acknowledgement", e));
        }
    }

    private synchronized void send(JSONObject packet) {
        // Packets emitted before the connection is up are dropped here without any report, whereas
        // the socket.io client queues them and sends them once it is connected.
        if (out == null) {
            return;
        }
        try {
            out.write((packet.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            callback.onError(new SocketIOException("Unable to send to " + url + ": " + e.getMessage(), e));
        }
    }

    private synchronized boolean isDisconnected() {
        return disconnected;
    }

    /**
     * Closes the connection; the callback hears onDisconnect once, also after a failed connect.
     */
    public void disconnect() {
        synchronized (this) {
            if (disconnected) {
                return;
            }
            disconnected = true;
            out = null;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
        callback.onDisconnect();
    }

    private static JSONArray toJSON(Object[] args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg == null ? JSONObject.NULL : arg);
        }
        return array;
    }

    private static Object[] toArgs(JSONArray array) throws JSONException {
        Object[] args = new Object[array.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = array.isNull(i) ? null : array.get(i);
        }
        return args;
    }
}
