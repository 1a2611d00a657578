/*
 * Immutable reviewer identity (id, first name and last name) built by AutoValue, read from JSON
 * through a Gson adapter and passed as a Parcelable.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Reviewer implements Parcelable {
    @SerializedName("Id")
    public abstract String id();

    @SerializedName("FirstName")
    public abstract String firstName();

    @SerializedName("LastName")
    public abstract String lastName();

    public static TypeAdapter<Reviewer> typeAdapter(Gson gson) {
        // A LastName missing from the JSON comes out as an empty string instead of null.
        return new AutoValue_Reviewer.GsonTypeAdapter(gson).setDefaultLastName("");
    }

    public static Builder builder() {
        return new AutoValue_Reviewer.Builder();
    }

    /**
     * build() throws if any of the three values is left unset.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setId(String id);
        public abstract Builder setFirstName(String firstName);
        public abstract Builder setLastName(String lastName);

        public abstract Reviewer build();
    }
}
