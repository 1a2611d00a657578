package com.obtetra.helios.android.data.Event;

/**
 * Event to notify we need to update alarm list
 */
public class AlarmListUpdateEvent {
}
