/*
 * PoE port list together with the overall maximum budget, built by AutoValue and mapped to JSON by
 * Gson. Each entry is a PoePort read through its own adapter.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class PoePorts implements Parcelable {

    /*
     * GSON setup
     */
    public static TypeAdapter<PoePorts> typeAdapter(Gson gson) {

        return new AutoValue_PoePorts.GsonTypeAdapter(
                gson);
    }

    /**
     * Nullable, so a missing "budgetmax" key yields null rather than failing.
     */
    @Nullable
    @SerializedName("budgetmax")
    public abstract Integer budgetmax();

    @SerializedName("ports")
    public abstract List<PoePort> ports();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setBudgetmax(@Nullable Integer budgetmax);

        public abstract Builder setPorts(List<PoePort> ports);

        public abstract PoePorts build();
    }

    /**
     * Returns a builder prefilled with this instance's values, for making a changed copy.
     */
    public abstract Builder toBuilder();

}
