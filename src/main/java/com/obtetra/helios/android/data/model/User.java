/*
 * Immutable user identity (id, first name and last name) read from JSON through the Gson adapter
 * returned by typeAdatper, built via AutoValue and passed as a Parcelable.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class User implements Parcelable {
    @SerializedName("Id")
    public abstract String id();

    @SerializedName("FirstName")
    public abstract String firstName();

    @SerializedName("LastName")
    public abstract String lastName();

    public static TypeAdapter<User> typeAdatper(Gson gson) {
        return new AutoValue_User.GsonTypeAdapter(gson);
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setId(String id);

        public abstract Builder setFirstName(String firstName);

        public abstract Builder setLastName(String lastName);

        /**
         * This no-argument method returning User is the builder's build step, and it throws unless
         * all three values were set.
         */
        public abstract User builder();
    }
}
