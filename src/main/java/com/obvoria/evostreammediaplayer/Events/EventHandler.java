/*
 * Keeps listeners of one kind and exposes dispatchers for EventManager.
 */
package com.obvoria.evostreammediaplayer.Events;

interface EventHandler<EventListener> {
	void addEventListener(EventListener eventListener);
	void removeEventListener(EventListener eventListener);
	EventDispatcher[] getDispatchers();
}
