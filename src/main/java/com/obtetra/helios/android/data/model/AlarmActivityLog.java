/*
 * One entry in an alarm's History list, holding the action name, its context text, a timestamp
 * string and the acting user's id. Gson reads it through the generated adapter, and it can be
 * parcelled.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AlarmActivityLog implements Parcelable {

    public static TypeAdapter<AlarmActivityLog> typeAdapter(Gson gson) {
        return new AutoValue_AlarmActivityLog.GsonTypeAdapter(gson);
    }

    @SerializedName("Action")
    public abstract String action();

    @SerializedName("Context")
    public abstract String context();

    @SerializedName("Timestamp")
    public abstract String timestamp();

    @SerializedName("UserId")
    public abstract String userId();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setAction(String action);
        public abstract Builder setContext(String context);
        public abstract Builder setTimestamp(String timestamp);
        public abstract Builder setUserId(String userId);

        /**
         * This is the build step, even though it is named builder(). It returns the finished log
         * entry and requires all four properties to have been set.
         */
        public abstract AlarmActivityLog builder();
    }
}
