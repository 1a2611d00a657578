/*
 * Immutable snapshot URL reply holding a status string and a result string, read through a Gson
 * adapter, built via AutoValue and passed as a Parcelable.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class SnapshotUrlResponse implements Comparable<SnapshotUrlResponse>, Parcelable {

    public abstract String status();

    public abstract String result();

    public static TypeAdapter<SnapshotUrlResponse> typeAdapter(Gson gson) {
        return new AutoValue_SnapshotUrlResponse.GsonTypeAdapter(gson);
    }

    @Override
    public int compareTo(SnapshotUrlResponse o) {
        return 0;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setStatus(String status);
        public abstract Builder setResult(String result);

        public abstract SnapshotUrlResponse build();
    }

    public static Builder builder() {
        return new AutoValue_SnapshotUrlResponse.Builder();
    }

}
