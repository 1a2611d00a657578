/*
 * Callbacks for a WebRTC peer session: joining a room with local and remote peer ids, peer
 * lifecycle changes, and the chosen candidate types with their addresses.
 */
package com.obvoria.evostreammediaplayer.Events.Listeners;

public interface WebRTCEventListener {
    void onWebRTCJoinedRoom(String localPeerId, String remotePeerId);
    void onWebRTCCreatedPeer();
    void onWebRTCCheckingPeer();
    void onWebRTCChosenCandidateType(String localCandidateType, String remoteCandidateType, String localAddress, String remoteAddress);
    void onWebRTCConnectedPeer();
    void onWebRTCDisconnectedPeer();
    void onWebRTCConnectFailedPeer();
    void onWebRTCClosePeer();
}
