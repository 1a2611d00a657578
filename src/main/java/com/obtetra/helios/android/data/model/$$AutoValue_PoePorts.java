/*
 * Holds a list of PoePort entries and a budgetmax as two final values, and either may be null. Its
 * Builder has no required values, so build() never throws, and an untouched builder yields ports
 * and budgetmax both null. toBuilder() starts a new Builder from an existing instance's values.
 * equals and hashCode treat null on either side as equal only to null.
 */
package com.obtetra.helios.android.data.model;

import java.util.List;

abstract class $$AutoValue_PoePorts extends PoePorts {

    //~ Fields -----------------------------------------------------------------------------------------------------------

    private final List<PoePort> ports;

    private final java.lang.Integer budgetmax;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    $$AutoValue_PoePorts(List<PoePort> ports, java.lang.Integer budgetmax) {
        // Neither value is checked, so null is stored as given.
        this.ports = ports;
        this.budgetmax = budgetmax;
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------

    @com.google.gson.annotations.SerializedName("ports")
    @Override
    public List<PoePort> ports() {
        return ports;
    }

    @com.google.gson.annotations.SerializedName("budgetmax")
    @Override
    public java.lang.Integer budgetmax() {
        return budgetmax;
    }

    @Override
    public java.lang.String toString() {
        return "PoePorts{"
            + "ports=" + ports + ", "
            + "budgetmax=" + budgetmax
            + "}";
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PoePorts) {
            PoePorts that = (PoePorts) o;
            // List comparison follows List.equals, which compares elements pairwise in order using
            // PoePort.equals.
            return ((this.ports == null) ? (that.ports() == null) : this.ports.equals(that.ports()))
                && ((this.budgetmax == null) ? (that.budgetmax() == null) : this.budgetmax.equals(that.budgetmax()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With both values null, each step XORs in 0, leaving 1000003 squared wrapped to an int:
        // 1000006000009 becomes -721379959.
        int h = 1;
        h *= 1000003;
        h ^= (ports == null) ? 0 : this.ports.hashCode();
        h *= 1000003;
        h ^= (budgetmax == null) ? 0 : this.budgetmax.hashCode();
        return h;
    }

    @Override
    public PoePorts.Builder toBuilder() {
        return new Builder(this);
    }

    //~ Inner Classes ----------------------------------------------------------------------------------------------------

    static final class Builder extends PoePorts.Builder {

        //~ Fields -------------------------------------------------------------------------------------------------------

        private List<PoePort> ports;

        private java.lang.Integer budgetmax;

        //~ Constructors -------------------------------------------------------------------------------------------------

        Builder() {
        }

        private Builder(PoePorts source) {
            this.ports = source.ports();
            // Starts from the source's values, so setters afterwards replace only what the caller
            // changes.
            this.budgetmax = source.budgetmax();
        }

        //~ Methods ------------------------------------------------------------------------------------------------------

        @Override
        public PoePorts.Builder setPorts(List<PoePort> ports) {
            this.ports = ports;
            return this;
        }

        @Override
        public PoePorts.Builder setBudgetmax(java.lang.Integer budgetmax) {
            this.budgetmax = budgetmax;
            return this;
        }

        @Override
        public PoePorts build() {
            // No required values, so there is no missing-value check and this never throws.
            return new AutoValue_PoePorts(
                this.ports,
                this.budgetmax);
        }
    }
}
