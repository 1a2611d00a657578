/*
 * Routes the three transport events (established, error, closed) from EventManager to every
 * registered ConnectionEventListener. The constructor builds one dispatcher per event type, and
 * EventManager collects them through getDispatchers and keys them by getEventType. Each dispatcher
 * is an inner class, so it loops over this handler's own listener list at the moment the event is
 * delivered.
 */
package com.obvoria.evostreammediaplayer.Events;

import android.os.Bundle;

import com.obvoria.evostreammediaplayer.Events.Listeners.ConnectionEventListener;

import java.util.LinkedList;

class ConnectionEventHandler implements EventHandler<ConnectionEventListener> {
	/**
	 * Holds each listener at most once, with the newest first, because addEventListener pushes
	 * onto the head.
	 */
	private LinkedList<ConnectionEventListener> connectionEventListeners;
	private final EventDispatcher[] eventDispatchers;

	public ConnectionEventHandler() {
		connectionEventListeners = new LinkedList<>();
		eventDispatchers = new EventDispatcher[] {
				new TransportEstablishedDispatcher(),
				new TransportError(),
				new TransportClosedDispatcher()
		};
	}

	@Override
	public void addEventListener(ConnectionEventListener connectionEventListener) {
		if(!connectionEventListeners.contains(connectionEventListener)) {
			// push inserts at the head, so a listener added after an earlier one is notified
			// before it. For example, add A and then B, and B runs first.
			connectionEventListeners.push(connectionEventListener);
		}
	}

	@Override
	public void removeEventListener(ConnectionEventListener connectionEventListener) {
		if(connectionEventListeners.contains(connectionEventListener)) {
			// remove matches by equals. Removing a listener that was never added is skipped by the
			// contains check.
			connectionEventListeners.remove(connectionEventListener);
		}
	}

	@Override
	public EventDispatcher[] getDispatchers() {
		return eventDispatchers;
	}

	private class TransportEstablishedDispatcher implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			// Established and closed events carry no payload, so the Bundle is not read.
			for(ConnectionEventListener connectionEventListener : connectionEventListeners) {
				connectionEventListener.onTransportEstablished();
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.TRANSPORT_ESTABLISHED;
		}
	}

	private class TransportError implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			// The description is read once before the loop, so every listener gets the same text.
			// A Bundle without KEY_DESC yields "(unknown)".
			String desc = extras.getString(EventManager.KEY_DESC, "(unknown)");

			for(ConnectionEventListener connectionEventListener : connectionEventListeners) {
				connectionEventListener.onTransportError(desc);
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.TRANSPORT_ERROR;
		}
	}

	private class TransportClosedDispatcher implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			for(ConnectionEventListener connectionEventListener : connectionEventListeners) {
				connectionEventListener.onTransportClosed();
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.TRANSPORT_CLOSED;
		}
	}
}
