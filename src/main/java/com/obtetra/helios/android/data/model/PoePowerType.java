/*
 * The three power modes that PoePort.getPowerType derives from a port's budget and power flag.
 */
package com.obtetra.helios.android.data.model;

public enum PoePowerType {
    OFF,
    AUTO,
    MANUAL,
}
