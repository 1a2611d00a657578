/*
 * Lists the connection states that devices, gateway entities and favorites can report.
 */
package com.obtetra.helios.android.data.model;

public enum ConnectionState {
  UNKNOWN,                      // Initial state
  CONNECTED,                    // On
  INITIALIZING,
  FACTORY_DEFAULT,
  DISCONNECTED,                 // Offline
}
