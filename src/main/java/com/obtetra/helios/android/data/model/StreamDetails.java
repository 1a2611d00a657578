/*
 * Immutable stream connection details (stream name, room, auth code, session key, and an ERS host
 * and port) built by AutoValue, read through a Gson adapter and passed as a Parcelable.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class StreamDetails implements Comparable<StreamDetails>, Parcelable {
    public abstract String streamName();

    public abstract String room();

    public abstract String authCode();

    public abstract String sessionKey();

    public abstract String ersUri();

    public abstract Integer ersPort();

    public static TypeAdapter<StreamDetails> typeAdapter(Gson gson) {
        return new AutoValue_StreamDetails.GsonTypeAdapter(gson);
    }

    @Override
    public int compareTo(StreamDetails o) {
        return 0;
    }

    /**
     * build() throws if any of the six values was never set.
     */
    @AutoValue.Builder
    public abstract static class Builder {
            public abstract Builder setStreamName(String streamName);
            public abstract Builder setRoom(String room);
            public abstract Builder setAuthCode(String authCode);
            public abstract Builder setSessionKey(String sessionKey);
            public abstract Builder setErsUri(String ersUri);
            public abstract Builder setErsPort(Integer ersPort);

            public abstract StreamDetails build();
        }

    public static Builder builder() {
        return new AutoValue_StreamDetails.Builder();
    }
}
