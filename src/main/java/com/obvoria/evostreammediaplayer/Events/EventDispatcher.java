/*
 * Delivers one event type's Bundle; getEventType is the dispatcher's registration key.
 */
package com.obvoria.evostreammediaplayer.Events;

import android.os.Bundle;

interface EventDispatcher {
	void dispatchEvent(Bundle data);
	EventType getEventType();
}
