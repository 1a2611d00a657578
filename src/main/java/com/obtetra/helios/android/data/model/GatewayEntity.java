/*
 * Holds an immutable gateway entity read from camelCase JSON keys. Alongside its own connected
 * flag and connectionState, it nests a ConnectionStatus and a FirmwareUpgradeStatus. typeAdapter
 * supplies defaults for manufacturer, connectionState, ipAddress and operatingPriority when those
 * keys are missing. builder() returns the AutoValue Builder for building entities in code, and
 * EntityType lists the kinds of entity.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class GatewayEntity implements Parcelable {
  /**
   * Used by typeAdapter when manufacturer is absent; the two constants below serve the same role
   * for connectionState and ipAddress.
   */
  private static final String DEFAULT_MANUFACTURER_VALUE = "UNKNOWN";
  private static final ConnectionState DEFAULT_CONNECTION_STATE = ConnectionState.DISCONNECTED;
  private static final String DEFAULT_IPADDRESS = "";


  @SerializedName("id")
  public abstract String id();
  @SerializedName("logicalId")
  public abstract String logicalId();
  @SerializedName("name")
  public abstract String name();
  @SerializedName("serial")
  public abstract String serial();
  @SerializedName("model")
  public abstract String model();
  @SerializedName("type")
  public abstract EntityType type();
  @SerializedName("physicalAddress")
  public abstract String physicalAddress();
  @SerializedName("firmwareVersion")
  public abstract String firmwareVersion();
  @SerializedName("manufacturer")
  public abstract String manufacturer();
  @SerializedName("location")
  public abstract String location();
  @SerializedName("active")
  public abstract boolean active();
  /**
   * connected, connectionState and connectionStatus are separate values; nothing in this class
   * keeps them in step.
   */
  @SerializedName("connected")
  public abstract boolean connected();
  @SerializedName("connectionState")
  public abstract ConnectionState connectionState();
  @SerializedName("connectionStatus")
  public abstract ConnectionStatus connectionStatus();
  @SerializedName("ipAddress")
  public abstract String ipAddress();
  @SerializedName("deviceName")
  public abstract String deviceName();
  @SerializedName("firmwareUpgradeStatus")
  public abstract FirmwareUpgradeStatus firmwareUpgradeStatus();
  /**
   * Primitive int, so it cannot be null; typeAdapter defaults it to 0 when the key is missing.
   */
  @SerializedName("operatingPriority")
  public abstract int operatingPriority();

  /**
   * For an entity JSON without manufacturer, connectionState, ipAddress or operatingPriority, the
   * result reports "UNKNOWN", DISCONNECTED, "" and 0. Note the DISCONNECTED default, where Device
   * defaults to UNKNOWN.
   */
  public static TypeAdapter<GatewayEntity> typeAdapter(Gson gson) {
    return new AutoValue_GatewayEntity.GsonTypeAdapter(gson)
            .setDefaultManufacturer(DEFAULT_MANUFACTURER_VALUE)
            .setDefaultConnectionState(DEFAULT_CONNECTION_STATE)
            .setDefaultIpAddress(DEFAULT_IPADDRESS)
            .setDefaultOperatingPriority(0);
  }

  public static Builder builder() {
    return new AutoValue_GatewayEntity.Builder();
  }

  /**
   * Gson matches the JSON type string to a constant by exact name, such as "DIGITAL_OUTPUT", and
   * yields null for an unrecognised name. GatewayEntitySettingParams reuses this enum.
   */
  public enum EntityType {
    CAMERA, MICROPHONE, SPEAKER, PTZ, DIGITAL_INPUT, DIGITAL_OUTPUT, AUDIO_INPUT, AUDIO_OUTPUT, ANALYTIC_CHANNEL
  }

  @AutoValue.Builder
  public static abstract class Builder {
    public abstract Builder setId(String v);
    public abstract Builder setLogicalId(String v);
    public abstract Builder setName(String v);
    public abstract Builder setModel(String v);
    public abstract Builder setSerial(String v);
    public abstract Builder setType(EntityType v);
    public abstract Builder setPhysicalAddress(String v);
    public abstract Builder setFirmwareVersion(String v);
    public abstract Builder setManufacturer(String v);
    public abstract Builder setLocation(String v);
    public abstract Builder setActive(boolean v);
    public abstract Builder setConnected(boolean v);
    public abstract Builder setConnectionState(ConnectionState v);
    public abstract Builder setConnectionStatus(ConnectionStatus v);
    public abstract Builder setIpAddress(String v);
    public abstract Builder setDeviceName(String v);
    public abstract Builder setFirmwareUpgradeStatus(FirmwareUpgradeStatus v);
    public abstract Builder setOperatingPriority(int v);
    public abstract GatewayEntity build();

  }
}
