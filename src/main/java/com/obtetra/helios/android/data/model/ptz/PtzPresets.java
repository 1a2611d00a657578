/*
 * Abstract value type for a list of PTZ presets together with a maximum and minimum id. The
 * subclasses in this package supply the stored fields, the builder, Gson reading and writing, and
 * Parcel support.
 */
package com.obtetra.helios.android.data.model.ptz;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public abstract class PtzPresets implements Parcelable {

    /**
     * When it is implemented in $$AutoValue_PtzPresets, build() throws IllegalStateException if
     * maxId or minId was never set.
     */
    public abstract static class Builder {

        public abstract Builder setPresets(ArrayList<PTZControl> presets);

        public abstract Builder setMaxId(int maxId);

        public abstract Builder setMinId(int minId);

        public abstract PtzPresets build();
    }

    public static TypeAdapter<PtzPresets> typeAdapter(Gson gson) {
        // The returned adapter reads missing keys as null, 0 and 0 unless its setters change those
        // defaults.
        return new $AutoValue_PtzPresets.GsonTypeAdapter(gson);
    }

    @SerializedName("presets")
    public abstract ArrayList<PTZControl> presets();

    @SerializedName("maxId")
    public abstract int maxId();

    @SerializedName("minId")
    public abstract int minId();
}
