/*
 * Holds an immutable firmware upgrade status whose state, progress, timestamp and error are all
 * kept as strings. It is read from JSON through the AutoValue Gson adapter or assembled through
 * the Builder.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class FirmwareUpgradeStatus implements Parcelable {
  @SerializedName("state")
  public abstract String state();
  @SerializedName("progress")
  public abstract String progress();
  @SerializedName("timestamp")
  public abstract String timestamp();
  @SerializedName("error")
  public abstract String error();


  /**
   * No defaults are configured here, unlike ConnectionStatus and GatewayEntity.
   */
  public static TypeAdapter<FirmwareUpgradeStatus> typeAdapter(Gson gson) {
    return new AutoValue_FirmwareUpgradeStatus.GsonTypeAdapter(gson);
  }

  @AutoValue.Builder
  public static abstract class Builder {
    public abstract Builder setState(String value);
    public abstract Builder setProgress(String value);
    public abstract Builder setTimestamp(String value);
    public abstract Builder setError(String value);
    /**
     * Finishing method despite its name; AutoValue throws IllegalStateException if any of the four
     * properties is unset.
     */
    public abstract FirmwareUpgradeStatus builder();
  }
}
