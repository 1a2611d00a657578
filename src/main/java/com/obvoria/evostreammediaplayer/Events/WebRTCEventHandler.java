/*
 * Keeps a list of WebRTC listeners and exposes one dispatcher per WebRTC event type, so a caller
 * holding an EventType and a Bundle can pass the event to every registered listener. Each
 * dispatcher reads its arguments from the Bundle, using an empty string for any missing key, then
 * calls the matching WebRTCEventListener method on each listener in list order. Dispatchers read
 * the listeners field only at dispatch time, so listeners registered after getDispatchers still
 * receive events.
 */
package com.obvoria.evostreammediaplayer.Events;

import android.os.Bundle;

import com.obvoria.evostreammediaplayer.Events.Listeners.WebRTCEventListener;

import java.util.LinkedList;

/**
 * Handles webRTC related events
 */
class WebRTCEventHandler implements EventHandler<WebRTCEventListener> {
    /**
     * Registered listeners, newest first, each present at most once. Callbacks must not add or
     * remove listeners, because that changes the list while a dispatcher iterates it, and
     * LinkedList's iterator then throws ConcurrentModificationException.
     */
    private LinkedList<WebRTCEventListener> listeners;

    WebRTCEventHandler(){
        listeners = new LinkedList<>();
    }

    @Override
    public void addEventListener(WebRTCEventListener listener) {
        // The contains check uses equals, so registering the same listener twice does nothing;
        // push inserts at the head, so the latest listener is notified first.
        if(!listeners.contains(listener)){
            listeners.push(listener);
        }
    }

    @Override
    public void removeEventListener(WebRTCEventListener listener) {
        // An absent listener is ignored; since duplicates are never added, remove drops the only
        // matching entry.
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    @Override
    public EventDispatcher[] getDispatchers() {
        return dispatchers;
    }

    /**
     * One dispatcher per WebRTCEventListener method; each reports its own EventType through
     * getEventType, so the array order does not decide which callback runs.
     */
    private EventDispatcher[] dispatchers = {
            new WebRTCJoinedRoomDispatcher(),
            new WebRTCCreatedPeerDispatcher(),
            new WebRTCCheckingPeerDispatcher(),
            new WebRTCChosenCandidateTypeDispatcher(),
            new WebRTCConnectedPeerDispatcher(),
            new WebRTCDisconnectedPeerDispatcher(),
            new WebRTCConnectFailedPeerDispatcher(),
            new WebRTCClosePeerDispatcher(),
    };

    private class WebRTCJoinedRoomDispatcher implements EventDispatcher{

        @Override
        public void dispatchEvent(Bundle data) {
            // Bundle.getString with a default returns an empty string for an absent or null value,
            // so listeners never receive null here.
            String localPeerId = data.getString("localPeerId","");
            String remotePeerId = data.getString("remotePeerId","");
            for(WebRTCEventListener listener: listeners){
                listener.onWebRTCJoinedRoom(localPeerId,remotePeerId);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_JOINED_ROOM;
        }
    }

    /**
     * The Bundle is never read, so a null Bundle is accepted for this and the other peer events
     * that carry no arguments.
     */
    private class WebRTCCreatedPeerDispatcher implements EventDispatcher{
        @Override
        public void dispatchEvent(Bundle data) {
            for(WebRTCEventListener listener : listeners){
                listener.onWebRTCCreatedPeer();
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_CREATED_PEER;
        }
    }

    private class WebRTCCheckingPeerDispatcher implements EventDispatcher{

        @Override
        public void dispatchEvent(Bundle data) {
            for(WebRTCEventListener listener:listeners){
                listener.onWebRTCCheckingPeer();
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_CHECKING_PEER;
        }
    }

    private class WebRTCChosenCandidateTypeDispatcher implements EventDispatcher{

        @Override
        public void dispatchEvent(Bundle data) {
            // Bundle keys are case-sensitive, so the sender must use exactly the spellings
            // localcandidateType and remotecandidateType, with a lower-case c; any other spelling
            // makes both types arrive as empty strings.
            String localCandidateType = data.getString("localcandidateType","");
            String remoteCandidateType = data.getString("remotecandidateType","");
            String localAddress = data.getString("localAddress","");
            String remoteAddress = data.getString("remoteAddress","");
            for(WebRTCEventListener listener : listeners){
                listener.onWebRTCChosenCandidateType(localCandidateType,remoteCandidateType,localAddress,remoteAddress);
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_CHOSEN_CANDIDATE_TYPE;
        }
    }

    private class WebRTCConnectedPeerDispatcher implements EventDispatcher{

        @Override
        public void dispatchEvent(Bundle data) {
            for(WebRTCEventListener listener : listeners){
                listener.onWebRTCConnectedPeer();
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_CONNECTED_PEER;
        }
    }

    private class WebRTCDisconnectedPeerDispatcher implements EventDispatcher{

        @Override
        public void dispatchEvent(Bundle data) {
            for(WebRTCEventListener listener : listeners){
                listener.onWebRTCDisconnectedPeer();
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_DISCONNECTED_PEER;
        }
    }

    private class WebRTCConnectFailedPeerDispatcher implements EventDispatcher{

        @Override
        public void dispatchEvent(Bundle data) {
            for(WebRTCEventListener listener : listeners){
                listener.onWebRTCConnectFailedPeer();
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_CONNECT_FAILED_PEER;
        }
    }

    private class WebRTCClosePeerDispatcher implements EventDispatcher{

        @Override
        public void dispatchEvent(Bundle data) {
            for(WebRTCEventListener listener : listeners){
                listener.onWebRTCClosePeer();
            }
        }

        @Override
        public EventType getEventType() {
            return EventType.WEBRTC_CLOSE_PEER;
        }
    }
}
