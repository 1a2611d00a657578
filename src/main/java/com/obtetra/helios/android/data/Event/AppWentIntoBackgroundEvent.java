package com.obtetra.helios.android.data.Event;

/**
 * Event class to notify App went into background
 */
public class AppWentIntoBackgroundEvent {
}
