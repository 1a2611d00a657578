/*
 * Wraps a required ArrayList of PoeSwitch entries as its single final value. The constructor and
 * setPorts both reject null, and build() fails when setPorts was never called, so the stored list
 * is never null. equals and hashCode defer to the list's own methods, which compare elements in
 * order.
 */
package com.obtetra.helios.android.data.model;

import java.util.ArrayList;

abstract class $$AutoValue_PoeSwitches extends PoeSwitches {

    //~ Fields -----------------------------------------------------------------------------------------------------------

    private final ArrayList<PoeSwitch> ports;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    $$AutoValue_PoeSwitches(ArrayList<PoeSwitch> ports) {
        if (ports == null) {
            throw new NullPointerException("Null ports");
        }
        this.ports = ports;
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------

    @com.google.gson.annotations.SerializedName("ports")
    @Override
    public ArrayList<PoeSwitch> ports() {
        return ports;
    }

    @Override
    public java.lang.String toString() {
        return "PoeSwitches{"
            + "ports=" + ports
            + "}";
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PoeSwitches) {
            PoeSwitches that = (PoeSwitches) o;
            // No null guard is needed, since the constructor rejects null ports.
            return (this.ports.equals(that.ports()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, an empty list hashes to 1 under the List contract, so the result is 1000003
        // ^ 1 = 1000002.
        int h = 1;
        h *= 1000003;
        h ^= ports.hashCode();
        return h;
    }

    //~ Inner Classes ----------------------------------------------------------------------------------------------------

    static final class Builder extends PoeSwitches.Builder {

        //~ Fields -------------------------------------------------------------------------------------------------------

        private ArrayList<PoeSwitch> ports;

        //~ Methods ------------------------------------------------------------------------------------------------------

        @Override
        public PoeSwitches.Builder setPorts(ArrayList<PoeSwitch> ports) {
            if (ports == null) {
                throw new NullPointerException("Null ports");
            }
            this.ports = ports;
            return this;
        }

        @Override
        public PoeSwitches build() {
            String missing = "";
            // Can be null here only when setPorts was never called, because the setter itself
            // rejects null.
            if (this.ports == null) {
                missing += " ports";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_PoeSwitches(this.ports);
        }
    }
}
