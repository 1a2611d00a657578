/*
 * One switch port report, built by AutoValue and mapped to JSON by Gson, holding the port number,
 * hardware address, link status and speed. The Status enum maps lowercase wire strings through
 * @SerializedName and also offers a case-insensitive lookup by constant name with an Unknown
 * fallback.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class PoeSwitch implements Parcelable {

    /*
     * GSON setup
     */
    public static TypeAdapter<PoeSwitch> typeAdapter(Gson gson) {

        return new AutoValue_PoeSwitch.GsonTypeAdapter(
                gson);

    }

    /**
     * Gson reads and writes the lowercase strings from the annotations, and toString returns the
     * same string.
     */
    public enum Status {
        @SerializedName("up") Up("up"),
        @SerializedName("down") Down("down"),
        @SerializedName("unknown") Unknown("unknown");

        private final String statusString;

        Status(String status) {
            this.statusString = status;
        }

        @Override
        public String toString() {
            return statusString;
        }

        /**
         * Caches values() once, because each values() call returns a new copy of the array.
         */
        private static final Status[] values = values();
        /**
         * Case-insensitive match on the constant name, so "UP" and "up" give Up; any other string,
         * or null, gives Unknown.
         */
        public static Status fromName(String name) {
            for (Status type : values) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    @SerializedName("port")
    public abstract int port();

    @SerializedName("hwaddr")
    public abstract String hwaddr();

    @SerializedName("status")
    public abstract Status status();

    @SerializedName("speed")
    public abstract int speed();

    /**
     * All properties are required, so build() fails with an IllegalStateException unless every
     * setter has been called.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setPort(int port);
        public abstract Builder setHwaddr(String hwaddr);
        public abstract Builder setStatus(Status status);
        public abstract Builder setSpeed(int speed);
        public abstract PoeSwitch build();
    }
}
