/*
 * Forwards player alert and player error events, each with a description string, to every
 * registered ErrorEventListener. Each event type has one inner dispatcher, and EventManager
 * registers them through getDispatchers.
 */
package com.obvoria.evostreammediaplayer.Events;

import android.os.Bundle;

import com.obvoria.evostreammediaplayer.Events.Listeners.ErrorEventListener;

import java.util.LinkedList;

class ErrorEventHandler implements EventHandler<ErrorEventListener> {
	private LinkedList<ErrorEventListener> errorEventListeners;
	private EventDispatcher[] dispatchers;

	public ErrorEventHandler() {
		errorEventListeners = new LinkedList<>();
		dispatchers = new EventDispatcher[] {
				new PlayerAlertDispatcher(),
				new PlayerErrorDispatcher()
		};
	}

	@Override
	public void addEventListener(ErrorEventListener errorEventListener) {
		if(!errorEventListeners.contains(errorEventListener)) {
			// add appends, so listeners are notified in the order they were registered. This
			// differs from the connection and player handlers, which use push.
			errorEventListeners.add(errorEventListener);
		}
	}

	@Override
	public void removeEventListener(ErrorEventListener errorEventListener) {
		if(errorEventListeners.contains(errorEventListener)) {
			// No-op for a listener that was not registered.
			errorEventListeners.remove(errorEventListener);
		}
	}

	@Override
	public EventDispatcher[] getDispatchers() {
		return dispatchers;
	}

	private class PlayerAlertDispatcher implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			for(ErrorEventListener errorEventListener : errorEventListeners) {
				// KEY_DESC is read on each pass of the loop. It falls back to an empty string, not
				// the "(unknown)" used for transport errors.
				errorEventListener.onPlayerAlert(extras.getString(EventManager.KEY_DESC, ""));
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.PLAYER_ALERT;
		}
	}

	private class PlayerErrorDispatcher implements EventDispatcher {
		@Override
		public void dispatchEvent(Bundle extras) {
			for(ErrorEventListener errorEventListener : errorEventListeners) {
				// Same lookup as the alert case, but it calls onPlayerError.
				errorEventListener.onPlayerError(extras.getString(EventManager.KEY_DESC, ""));
			}
		}

		@Override
		public EventType getEventType() {
			return EventType.PLAYER_ERROR;
		}
	}
}
