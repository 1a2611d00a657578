/*
 * Wraps the list of GatewayEntity objects found under the JSON key entities. The list is parsed
 * through the AutoValue Gson adapter or set through the Builder.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@AutoValue
public abstract class GatewayEntityWrapper implements Parcelable {
  @SerializedName("entities")
  public abstract ArrayList<GatewayEntity> entities();

  public static TypeAdapter<GatewayEntityWrapper> typeAdapter(Gson gson) {
    // No default is set, so a missing entities key is not replaced with an empty list here.
    return new AutoValue_GatewayEntityWrapper.GsonTypeAdapter(gson);
  }

  @AutoValue.Builder
  public static abstract class Builder {
    public abstract Builder setEntities(ArrayList<GatewayEntity> value);
    public abstract GatewayEntityWrapper build();
  }
}
