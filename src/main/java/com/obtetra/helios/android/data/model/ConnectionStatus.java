/*
 * Holds one immutable connection status built either through the AutoValue Builder or by Gson. The
 * Gson path goes through the adapter from typeAdapter, which fills defaults for missing keys.
 * create wraps that adapter to parse a single JSON string.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

//
// Current status of a connection.
//------------------------------------------------------------------------------------
@AutoValue
public abstract class ConnectionStatus implements Parcelable {
  @SerializedName("state")
  public abstract ConnectionState state();
  @SerializedName("originalState")
  public abstract ConnectionState originalState();
  @SerializedName("Active")
  public abstract boolean active();
  /**
   * Kept as text rather than a boolean; the Gson adapter supplies the string "false" when the key
   * is absent.
   */
  @SerializedName("isConnectable")
  public abstract String isConnectable();
  /**
   * Defaults to an empty list through typeAdapter when the key is missing.
   */
  @SerializedName("errorFlags")
  public abstract ArrayList<String> errorFlags();
  @SerializedName("startTime")
  public abstract String startTime();

  @AutoValue.Builder
  public static abstract class Builder {
    public abstract Builder setState(ConnectionState state);
    public abstract Builder setOriginalState(ConnectionState state);
    public abstract Builder setActive(boolean active);
    public abstract Builder setIsConnectable(String connectable);
    public abstract Builder setErrorFlags(ArrayList<String> errFlag);
    public abstract Builder setStartTime(String startTime);
    /**
     * Finishing method of the builder despite its name; AutoValue throws IllegalStateException
     * here if a property not marked nullable was never set.
     */
    public abstract ConnectionStatus builder();
  }

  /**
   * Uses a fresh Gson and the defaulted adapter from typeAdapter, so missing keys get the same
   * defaults as elsewhere. An IOException from the reader is printed and null is returned, so
   * callers must expect null. Only IOException is caught here.
   */
  static ConnectionStatus create(final String json) {
    Gson gson = new Gson();
    TypeAdapter<ConnectionStatus> adapter = typeAdapter(gson);
    try {
      return adapter.fromJson(new StringReader(json));
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Defaults apply per missing key: {"Active":true} parsed here yields isConnectable "false",
   * state CONNECTED and an empty errorFlags list. originalState and startTime get no default.
   */
  public static TypeAdapter<ConnectionStatus> typeAdapter(Gson gson) {
    return new AutoValue_ConnectionStatus.GsonTypeAdapter(gson)
            .setDefaultIsConnectable("false")
            .setDefaultState(ConnectionState.CONNECTED)
            .setDefaultErrorFlags(new ArrayList<String>());
  }

}
