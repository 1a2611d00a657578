// Stand-in for the socket.io Java client (io.socket), which is not served: see SocketIO.
package io.socket;

public class SocketIOException extends Exception {
    public SocketIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
