/*
 * Holds one switch-port entry as four final values: speed and port as ints, and hwaddr and status,
 * which must not be null. Both the constructor and the Builder setters reject a null hwaddr or
 * status. build() also fails when any of the four was never set, so every built instance has all
 * four. There is no toBuilder here, and equals and hashCode compare all four values without null
 * handling.
 */
package com.obtetra.helios.android.data.model;

abstract class $$AutoValue_PoeSwitch extends PoeSwitch {

    //~ Fields -----------------------------------------------------------------------------------------------------------

    private final int speed;

    private final int port;

    private final java.lang.String hwaddr;

    private final PoeSwitch.Status status;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    $$AutoValue_PoeSwitch(int speed, int port, java.lang.String hwaddr, PoeSwitch.Status status) {
        this.speed = speed;
        this.port = port;
        // Checked here as well as in setHwaddr, so calling the constructor directly also cannot
        // store null.
        if (hwaddr == null) {
            throw new NullPointerException("Null hwaddr");
        }
        this.hwaddr = hwaddr;
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------

    @com.google.gson.annotations.SerializedName("speed")
    @Override
    public int speed() {
        return speed;
    }

    @com.google.gson.annotations.SerializedName("port")
    @Override
    public int port() {
        return port;
    }

    @com.google.gson.annotations.SerializedName("hwaddr")
    @Override
    public java.lang.String hwaddr() {
        return hwaddr;
    }

    @com.google.gson.annotations.SerializedName("status")
    @Override
    public PoeSwitch.Status status() {
        return status;
    }

    @Override
    public java.lang.String toString() {
        return "PoeSwitch{"
            + "speed=" + speed + ", "
            + "port=" + port + ", "
            + "hwaddr=" + hwaddr + ", "
            + "status=" + status
            + "}";
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PoeSwitch) {
            PoeSwitch that = (PoeSwitch) o;
            // hwaddr and status are dereferenced without null guards, which the constructor's
            // checks permit.
            return (this.speed == that.speed())
                && (this.port == that.port())
                && (this.hwaddr.equals(that.hwaddr()))
                && (this.status.equals(that.status()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // speed and port are XORed in as raw ints; for example, with speed 0 the value after the
        // first XOR stays 1000003.
        int h = 1;
        h *= 1000003;
        h ^= speed;
        h *= 1000003;
        h ^= port;
        h *= 1000003;
        h ^= hwaddr.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        return h;
    }

    //~ Inner Classes ----------------------------------------------------------------------------------------------------

    static final class Builder extends PoeSwitch.Builder {

        //~ Fields -------------------------------------------------------------------------------------------------------

        private Integer speed;

        /**
         * Boxed so that null means setPort was never called; a port of 0 that was set explicitly
         * passes build().
         */
        private Integer port;

        private java.lang.String hwaddr;

        private PoeSwitch.Status status;

        //~ Methods ------------------------------------------------------------------------------------------------------

        @Override
        public PoeSwitch.Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        @Override
        public PoeSwitch.Builder setPort(int port) {
            this.port = port;
            return this;
        }

        @Override
        public PoeSwitch.Builder setHwaddr(java.lang.String hwaddr) {
            // Throws immediately on null, so the hwaddr check in build() fires only when this
            // setter was never called.
            if (hwaddr == null) {
                throw new NullPointerException("Null hwaddr");
            }
            this.hwaddr = hwaddr;
            return this;
        }

        @Override
        public PoeSwitch.Builder setStatus(PoeSwitch.Status status) {
            if (status == null) {
                throw new NullPointerException("Null status");
            }
            this.status = status;
            return this;
        }

        @Override
        public PoeSwitch build() {
            // Reports all unset values at once; for example, a fresh builder fails with "Missing
            // required properties: speed port hwaddr status".
            String missing = "";
            if (this.speed == null) {
                missing += " speed";
            }
            if (this.port == null) {
                missing += " port";
            }
            if (this.hwaddr == null) {
                missing += " hwaddr";
            }
            if (this.status == null) {
                missing += " status";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_PoeSwitch(
                this.speed,
                this.port,
                this.hwaddr,
                this.status);
        }
    }
}
