// Stand-in for the socket.io Java client (io.socket), which is not served: see SocketIO.
package io.socket;

public interface IOAcknowledge {
    void ack(Object... args);
}
