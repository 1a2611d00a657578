/*
 * Wrapper, built by AutoValue and mapped to JSON by Gson, around the "ports" array of switch port
 * reports. Each entry is a PoeSwitch read through its own adapter.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * this class holds a set of switches ports
 */
@AutoValue
public abstract class PoeSwitches implements Parcelable {

    /*
     * GSON setup
     */
    public static TypeAdapter<PoeSwitches> typeAdapter(Gson gson) {

        return new AutoValue_PoeSwitches.GsonTypeAdapter(
                gson);
    }

    @AutoValue.Builder
    public abstract static class Builder {
        /**
         * Declared as ArrayList rather than List, so the caller must pass an ArrayList to match
         * the accessor type.
         */
        public abstract Builder setPorts(ArrayList<PoeSwitch> ports);
        public abstract PoeSwitches build();
    }

    @SerializedName("ports")
    public abstract ArrayList<PoeSwitch> ports();

}
