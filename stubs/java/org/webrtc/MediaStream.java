// Stand-in for the native WebRTC stack (org.webrtc), which is not served: see PeerConnection.
package org.webrtc;

/**
 * Holds no tracks, unlike WebRTC's, which lists audioTracks and videoTracks.
 */
public class MediaStream {
}
