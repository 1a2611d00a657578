/*
 * Holds an immutable device record read from a JSON object with capitalised keys. Several keys
 * have Gson adapter defaults for when they are absent. Instances come from four places: the Gson
 * adapter from typeAdapter, builder(), createTest, which parses an inline JSON sample with a Gson
 * registered through MyGsonTypeAdapterFactory, and createDummyDevice, which fills a placeholder
 * through the builder. isConnected reads connectionState. The nested DeviceModel enum matches
 * model strings against known prefixes, and NetworkAdapter holds the entries of the
 * NetworkAdapters array.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.obtetra.helios.android.util.MyGsonTypeAdapterFactory;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//======================================================================================
// HeliosDevice
//======================================================================================
@AutoValue
public abstract class Device implements Comparable<Device>, Parcelable {
  @SerializedName("Id")
  public abstract String id();
  @SerializedName("SessionId")
  public abstract String sessionId();
  @SerializedName("MacAddress")
  public abstract String macAddress();
  @SerializedName("Name")
  public abstract String name();
  @SerializedName("TimeZone")
  public abstract String timeZone();
  @SerializedName("TimeZoneOffset")
  public abstract Float timeZoneOffset();
  @SerializedName("FirmwareVersion")
  public abstract String firmwareVersion();
  @SerializedName("Capabilities")
  public abstract String capabilities();
  @SerializedName("Model")
  public abstract String model();
  @SerializedName("SerialNumber")
  public abstract String serialNumber();
  @SerializedName("BootloaderVersion")
  public abstract String bootloaderVersion();
  @SerializedName("HandleEvents")
  public abstract boolean handleEvents();
  @SerializedName("GroupId")
  public abstract String groupId();
  @SerializedName("TenantId")
  public abstract String tenantId();
  @SerializedName("SiteId")
  public abstract String siteId();
  @SerializedName("IPAddress")
  public abstract String ipAddress();
  @SerializedName("HostName")
  public abstract String hostName();
  @SerializedName("ConnectionState")
  public abstract ConnectionState connectionState();
  @SerializedName("ClusterName")
  public abstract String clusterName();
  @SerializedName("SubscriberName")
  public abstract String subscriberName();
  @SerializedName("HealthStatus")
  public abstract String healthStatus();
  @SerializedName("HealthStatusUpdate")
  public abstract String healthStatusUpdate();
  @SerializedName("StartTime")
  public abstract String startTime();
  @SerializedName("CameraCount")
  public abstract String cameraCount();
  @SerializedName("FirmwareStatus")
  public abstract String firmwareStatus();
  @SerializedName("FirmwareStatusError")
  @Nullable public abstract Integer firmwareStatusError();
  @SerializedName("FirmwareStatusUpdateTime")
  public abstract String firmwareStatusUpdateTime();
  @SerializedName("ServerLicenseUsage")
  public abstract String serverLicenseUsage();
  @SerializedName("LocationName")
  public abstract String locationName();
  @SerializedName("LocationId")
  public abstract String locationId();
  /**
   * Each array element is read into the inner NetworkAdapter class.
   */
  @SerializedName("NetworkAdapters")
  @Nullable public abstract ArrayList<NetworkAdapter> networkAdapters();

  /**
   * Reports every pair of devices as equal, so a stable sort keeps the existing order and sorted
   * collections treat any two devices as duplicates.
   */
  @Override
  public int compareTo(Device o) {
    return 0;
  }

  /**
   * Defaults for absent keys: SessionId becomes "0", the five string keys become "", and
   * ConnectionState becomes UNKNOWN. A device parsed without ConnectionState therefore gives
   * isConnected() == false.
   */
  public static TypeAdapter<Device> typeAdapter(Gson gson) {
    return new AutoValue_Device.GsonTypeAdapter(gson)
            .setDefaultSessionId("0")
            .setDefaultMacAddress("")
            .setDefaultCapabilities("")
            .setDefaultBootloaderVersion("")
            .setDefaultGroupId("")
            .setDefaultIpAddress("")
            .setDefaultConnectionState(ConnectionState.UNKNOWN);
  }

  /**
   * Returns true only for CONNECTED; the other four states give false. The == check works because
   * enum constants are singletons, and a null state also yields false.
   */
  public boolean isConnected() {
    return ConnectionState.CONNECTED == connectionState();
  }


  public static Builder builder() {
    return new AutoValue_Device.Builder();
  }

  /**
   * Registers the factory from MyGsonTypeAdapterFactory.create() on a new GsonBuilder before
   * parsing the inline sample into a Device. Nothing from this Gson is kept after the call.
   */
  public static Device createTest() {
    Device device;
    GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create());
    Gson gson = builder.create();
    String jsonInString = "{\n" +
            "    \"Id\": \"699acb9e-c7c1-4e7e-adca-408447268e15\",\n" +
            "    \"SessionId\": 0,\n" +
            "    \"MacAddress\": \"00:18:85:fe:26:b5\",\n" +
            "    \"Name\": \"test-recorder.example\",\n" +
            "    \"TimeZone\": \"unknown\",\n" +
            "    \"FirmwareVersion\": \"1.4.4.52-r41399-a735ebd2cb47\",\n" +
            "    \"Capabilities\": 0,\n" +
            "    \"Model\": \"VMA-BLU-4P4\",\n" +
            "    \"SerialNumber\": \"KSE0056596\",\n" +
            "    \"BootloaderVersion\": \"6.4.4.1 (r40861)\",\n" +
            "    \"HandleEvents\": false,\n" +
            "    \"GroupId\": \"e187a8cd-1e1b-e711-9401-00155d61d97e\",\n" +
            "    \"TenantId\": \"bcc53bd0-1d1b-e711-9401-00155d61d97e\",\n" +
            "    \"SiteId\": \"e187a8cd-1e1b-e711-9401-00155d61d97e\",\n" +
            "    \"IPAddress\": \"10.70.11.167\",\n" +
            "    \"HostName\": \"test-recorder.example\",\n" +
            "    \"ConnectionState\": \"CONNECTED\"\n" +
            "  }, ";

    device = gson.fromJson(jsonInString, Device.class);
    return device;
  }

  @AutoValue.Builder
  public static abstract class Builder {
    public abstract Builder setId(String value);
    public abstract Builder setSessionId(String value);
    public abstract Builder setGroupId(String value);
    public abstract Builder setTenantId(String value);
    public abstract Builder setSiteId(String value);
    public abstract Builder setName(String value);
    public abstract Builder setCapabilities(String value);
    public abstract Builder setBootloaderVersion(String value);
    public abstract Builder setFirmwareVersion(String value);
    public abstract Builder setHandleEvents(boolean value);
    public abstract Builder setIpAddress(String value);
    public abstract Builder setModel(String value);
    public abstract Builder setConnectionState(ConnectionState value);
    public abstract Builder setSerialNumber(String value);
    public abstract Builder setMacAddress(String value);
    public abstract Builder setTimeZone(String value);
    public abstract Builder setTimeZoneOffset(Float value);
    public abstract Builder setHostName(String value);
    public abstract Builder setStartTime(String value);
    public abstract Builder setClusterName(String value);
    public abstract Builder setSubscriberName(String value);
    public abstract Builder setHealthStatus(String value);
    public abstract Builder setHealthStatusUpdate(String value);
    public abstract Builder setCameraCount(String value);
    public abstract Builder setFirmwareStatus(String value);
    public abstract Builder setFirmwareStatusError(Integer value);
    public abstract Builder setFirmwareStatusUpdateTime(String value);
    public abstract Builder setServerLicenseUsage(String value);
    public abstract Builder setLocationName(String value);
    public abstract Builder setLocationId(String value);
    public abstract Builder setNetworkAdapters(ArrayList<NetworkAdapter> value);
    public abstract Device build();
  }

  /**
   * Each constant holds a model prefix that toString returns instead of the constant name; UNKNOWN
   * holds an empty prefix and is the fallback of fromName.
   */
  public enum DeviceModel {
    DENALI("VMA-BLU-8P8"),
    MCKINLEY("VMA-BLU-16C12"),
    DARK_HORSE("VMA-BLU-4C1"),
    UNKNOWN("");
    /**
     * Cached because values() returns a new array clone on each call, which fromName would
     * otherwise pay for every lookup.
     */
    private static final DeviceModel[] values = values();
    private final String modelPrefix;

    DeviceModel(String modelPrefix) {
      this.modelPrefix = modelPrefix;
    }

    public String toString() {
      return this.modelPrefix;
    }

    // Case-insensitive match of the given model against the start of each prefix
    public static DeviceModel fromName(String model) {
      for (DeviceModel m : values) {
        // Compares the first model.length() characters of the prefix with the whole model,
        // ignoring case. So "vma-blu-16c12" returns MCKINLEY, and a shorter model such as
        // "VMA-BLU" returns DENALI, the first constant in declaration order. A model longer than
        // every prefix fits no region and falls through, and a null model throws
        // NullPointerException at model.length().
        if (m.modelPrefix.regionMatches(true, 0 , model, 0, model.length())) {
          return m;
        }
      }

      // Reached when no prefix starts with the given model.
      return UNKNOWN;
    }
  }

  /**
   * Non-static inner class, so Java code needs an enclosing Device to create one. Its fields are
   * filled from the keys Name, Ip, LinkSpeed, TxBytesPerSec and RxBytesPerSec, and every value,
   * including speeds and rates, is kept as a string.
   */
  public class NetworkAdapter {
    @SerializedName("Name")
    @Nullable public String name;
    @SerializedName("Ip")
    @Nullable public String ip;
    @SerializedName("LinkSpeed")
    @Nullable public String linkSpeed;
    @SerializedName("TxBytesPerSec")
    @Nullable public String txBytesPerSec;
    @SerializedName("RxBytesPerSec")
    @Nullable public String rxBytesPerSec;
  }

  /**
   * Same id that createDummyDevice sets; createDummyDevice repeats the literal rather than using
   * this constant, so the two must change together.
   */
  public static final String DUMMY_DEVICE_ID = "dummyDeviceId";

  /**
   * Builds a placeholder marked CONNECTED, so isConnected() returns true for it. Every string
   * property it sets is empty except the id. Only the listed setters are called before build().
   */
  public static Device createDummyDevice() {
    return builder().setName("")
            .setId("dummyDeviceId")
            .setBootloaderVersion("")
            .setCapabilities("")
            .setConnectionState(ConnectionState.CONNECTED)
            .setGroupId("")
            .setHandleEvents(false)
            .setFirmwareVersion("")
            .setMacAddress("")
            .setModel("")
            .setIpAddress("")
            .setSessionId("")
            .setSerialNumber("")
            .setSiteId("")
            .setTenantId("")
            .setTimeZone("")
            .build();
  }
}
