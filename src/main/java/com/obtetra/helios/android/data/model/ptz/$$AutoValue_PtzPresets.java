/*
 * Holds the three values of a preset list and defines equality, hashing and text form over them.
 * The nested builder collects the same values and checks that both ids were set before it creates
 * the concrete AutoValue_PtzPresets. The list may stay null, and both equals and hashCode treat a
 * null list as a value in its own right.
 */
package com.obtetra.helios.android.data.model.ptz;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

abstract class $$AutoValue_PtzPresets extends PtzPresets {

    private final ArrayList<PTZControl> presets;
    private final int maxId;
    private final int minId;

    $$AutoValue_PtzPresets(
            ArrayList<PTZControl> presets,
            int maxId,
            int minId) {
        this.presets = presets;
        this.maxId = maxId;
        this.minId = minId;
    }

    @Override
    @SerializedName("presets")
    public ArrayList<PTZControl> presets() {
        return presets;
    }

    @Override
    @SerializedName("maxId")
    public int maxId() {
        return maxId;
    }

    @Override
    @SerializedName("minId")
    public int minId() {
        return minId;
    }

    @Override
    public String toString() {
        return "PtzPresets{" +
                "presets=" + presets + ", " +
                "maxId=" + maxId + ", " +
                "minId=" + minId +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any PtzPresets, not only this class, and reads the other side through its
        // accessors.
        if (o instanceof PtzPresets) {
            PtzPresets that = (PtzPresets) o;
            // The list is compared with a null-aware equals, so two null lists count as equal; the
            // ids are compared by value.
            return ((this.presets == null) ? (that.presets() == null) : this.presets.equals(that.presets()))
                    && (this.maxId == that.maxId())
                    && (this.minId == that.minId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and then XORs each field in order, using the same fields as equals
        // so that equal objects hash alike; a null list adds 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (presets == null) ? 0 : this.presets.hashCode();
        h$ *= 1000003;
        h$ ^= maxId;
        h$ *= 1000003;
        h$ ^= minId;
        return h$;
    }

    static final class Builder extends PtzPresets.Builder {
        private ArrayList<PTZControl> presets;
        /**
         * The ids are boxed so that null means never set, which lets build tell an unset id from
         * an id set to 0.
         */
        private Integer maxId;
        private Integer minId;
        @Override
        public PtzPresets.Builder setPresets(ArrayList<PTZControl> presets) {
            this.presets = presets;
            return this;
        }
        @Override
        public PtzPresets.Builder setMaxId(int maxId) {
            this.maxId = maxId;
            return this;
        }
        @Override
        public PtzPresets.Builder setMinId(int minId) {
            this.minId = minId;
            return this;
        }
        @Override
        public PtzPresets build() {
            // Collects the names of unset ids; with neither set, the message is "Missing required
            // properties: maxId minId". The presets list is not checked and may be null.
            String missing = "";
            if (this.maxId == null) {
                missing += " maxId";
            }
            if (this.minId == null) {
                missing += " minId";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The boxed ids are unboxed here; the check above ensures neither is null.
            return new AutoValue_PtzPresets(
                    this.presets,
                    this.maxId,
                    this.minId);
        }
    }

}
