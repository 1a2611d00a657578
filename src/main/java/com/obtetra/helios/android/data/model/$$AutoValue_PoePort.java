/*
 * Holds one port record as five final values: a required power flag and budget, plus classbudget,
 * usage and status, which may be null. The Builder gathers them through chained setters, and
 * build() fails only when power or budget was never set. toBuilder() seeds a fresh Builder from an
 * existing port, so selected values can be changed and a new port built. Accessors carry
 * lower-case Gson SerializedName keys, and equals and hashCode cover all five values.
 */
package com.obtetra.helios.android.data.model;

abstract class $$AutoValue_PoePort extends PoePort {

    //~ Fields -----------------------------------------------------------------------------------------------------------

    private final boolean power;

    /**
     * Primitive int, so 0 here is a real budget and not a sign that nothing was set.
     */
    private final int budget;

    /**
     * Boxed, so null stays distinct from 0 in equals, although both add 0 at their hashCode step.
     */
    private final java.lang.Integer classbudget;

    private final java.lang.Integer usage;

    private final PoePort.Status status;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    $$AutoValue_PoePort(boolean power, int budget, java.lang.Integer classbudget, java.lang.Integer usage,
        PoePort.Status status) {
        // No null checks, since every reference value in this type is optional.
        this.power = power;
        this.budget = budget;
        this.classbudget = classbudget;
        this.usage = usage;
        this.status = status;
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------

    @com.google.gson.annotations.SerializedName("power")
    @Override
    public boolean power() {
        return power;
    }

    @com.google.gson.annotations.SerializedName("budget")
    @Override
    public int budget() {
        return budget;
    }

    @com.google.gson.annotations.SerializedName("classbudget")
    @Override
    public java.lang.Integer classbudget() {
        return classbudget;
    }

    @com.google.gson.annotations.SerializedName("usage")
    @Override
    public java.lang.Integer usage() {
        return usage;
    }

    @com.google.gson.annotations.SerializedName("status")
    @Override
    public PoePort.Status status() {
        return status;
    }

    @Override
    public java.lang.String toString() {
        return "PoePort{"
            + "power=" + power + ", "
            + "budget=" + budget + ", "
            + "classbudget=" + classbudget + ", "
            + "usage=" + usage + ", "
            + "status=" + status
            + "}";
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PoePort) {
            PoePort that = (PoePort) o;
            // power and budget compare with ==. The three boxed values are equal when both are
            // null or equals holds, so Integer values compare by number rather than by reference.
            return ((this.power) == (that.power()))
                && (this.budget == that.budget())
                && ((this.classbudget == null) ? (that.classbudget() == null) : this.classbudget.equals(that.classbudget()))
                && ((this.usage == null) ? (that.usage() == null) : this.usage.equals(that.usage()))
                && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same scheme as the other models: multiply by 1000003, then XOR; budget is XORed in as
        // its raw int value.
        int h = 1;
        h *= 1000003;
        h ^= power ? 1231 : 1237;
        h *= 1000003;
        h ^= budget;
        h *= 1000003;
        h ^= (classbudget == null) ? 0 : this.classbudget.hashCode();
        h *= 1000003;
        h ^= (usage == null) ? 0 : this.usage.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : this.status.hashCode();
        return h;
    }

    @Override
    public PoePort.Builder toBuilder() {
        // Copies the current values into a new Builder; this port is left unchanged.
        return new Builder(this);
    }

    //~ Inner Classes ----------------------------------------------------------------------------------------------------

    static final class Builder extends PoePort.Builder {

        //~ Fields -------------------------------------------------------------------------------------------------------

        private Boolean power;

        /**
         * Boxed so that build() can tell an unset budget (null) from a budget of 0.
         */
        private Integer budget;

        private java.lang.Integer classbudget;

        private java.lang.Integer usage;

        private PoePort.Status status;

        //~ Constructors -------------------------------------------------------------------------------------------------

        Builder() {
        }

        private Builder(PoePort source) {
            // Reading from a built port fills power and budget, so build() on the copy succeeds
            // without any further setter calls.
            this.power = source.power();
            this.budget = source.budget();
            this.classbudget = source.classbudget();
            this.usage = source.usage();
            this.status = source.status();
        }

        //~ Methods ------------------------------------------------------------------------------------------------------

        @Override
        public PoePort.Builder setPower(boolean power) {
            this.power = power;
            return this;
        }

        @Override
        public PoePort.Builder setBudget(int budget) {
            this.budget = budget;
            return this;
        }

        @Override
        public PoePort.Builder setClassbudget(java.lang.Integer classbudget) {
            this.classbudget = classbudget;
            return this;
        }

        @Override
        public PoePort.Builder setUsage(java.lang.Integer usage) {
            this.usage = usage;
            return this;
        }

        @Override
        public PoePort.Builder setStatus(PoePort.Status status) {
            this.status = status;
            return this;
        }

        @Override
        public PoePort build() {
            // For example, a builder on which only setPower(true) was called fails with "Missing
            // required properties: budget".
            String missing = "";
            if (this.power == null) {
                missing += " power";
            }
            if (this.budget == null) {
                missing += " budget";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_PoePort(
                this.power,
                this.budget,
                this.classbudget,
                this.usage,
                this.status);
        }
    }
}
