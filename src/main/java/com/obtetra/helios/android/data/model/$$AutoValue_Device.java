/*
 * Holds an immutable snapshot of a device record with 31 properties, and supplies the value
 * semantics and the builder behind the Device type. Callers fill a Builder through chained
 * setters. build() then checks that seven required properties are present and passes every value,
 * in declaration order, to a new AutoValue_Device. Six reference properties (id, macAddress, name,
 * groupId, tenantId, connectionState) are rejected as null both by their builder setters and by
 * the constructor, and handleEvents must have been set on the builder; every other property may
 * stay null. equals, hashCode and toString all read the same 31 properties, so adding or removing
 * one means updating the fields, constructor, accessors, those three methods and the builder
 * together.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Abstract and package-private, so instances come only through a concrete subclass such as the
 * AutoValue_Device that Builder.build() creates. All state is held in final fields set once by the
 * constructor, and there are no setters on the value itself.
 */
abstract class $$AutoValue_Device extends Device {

  /**
   * Required, never null after construction. It is the first property compared in equals and the
   * first mixed into hashCode.
   */
  private final String id;
  /**
   * Nullable. Here and for every other nullable property, equals treats two nulls as equal and
   * hashCode counts null as 0.
   */
  private final String sessionId;
  private final String macAddress;
  private final String name;
  private final String timeZone;
  /**
   * Boxed so that an absent offset can be null. In equals, Float.equals compares bit patterns, so
   * two NaN offsets are equal while 0.0f and -0.0f are not.
   */
  private final Float timeZoneOffset;
  private final String firmwareVersion;
  private final String firmwareStatus;
  private final Integer firmwareStatusError;
  private final String firmwareStatusUpdateTime;
  private final String capabilities;
  private final String model;
  private final String serialNumber;
  private final String bootloaderVersion;
  /**
   * A primitive, so the built value can never hold null here. The builder keeps it as a Boolean to
   * tell "not set" apart from false.
   */
  private final boolean handleEvents;
  private final String groupId;
  private final String siteId;
  private final String tenantId;
  private final String locationId;
  private final String ipAddress;
  private final String hostName;
  /**
   * Required and compared through its own equals and hashCode, so those decide how two states
   * match.
   */
  private final ConnectionState connectionState;
  private final String startTime;
  private final String serverLicenseUsage;
  /**
   * Kept and returned as the very list passed in, with no copy made in this class. Changes made
   * through that list later show up in toString, equals and hashCode of this value.
   */
  private final ArrayList<NetworkAdapter> networkAdapters;
  private final String clusterName;
  private final String subscriberName;
  private final String locationName;
  /**
   * Held as text rather than a number, so equals compares it character by character: "05" and "5"
   * differ.
   */
  private final String cameraCount;
  private final String healthStatus;
  private final String healthStatusUpdate;

  /**
   * Takes all 31 properties positionally, in the same order as the fields. A caller that swaps two
   * adjacent String arguments compiles but stores them under the wrong names.
   */
  $$AutoValue_Device(
      String id,
      String sessionId,
      String macAddress,
      String name,
      String timeZone,
      Float timeZoneOffset,
      String firmwareVersion,
      String firmwareStatus,
      Integer firmwareStatusError,
      String firmwareStatusUpdateTime,
      String capabilities,
      String model,
      String serialNumber,
      String bootloaderVersion,
      boolean handleEvents,
      String groupId,
      String siteId,
      String tenantId,
      String locationId,
      String ipAddress,
      String hostName,
      ConnectionState connectionState,
      String startTime,
      String serverLicenseUsage,
      ArrayList<NetworkAdapter> networkAdapters,
      String clusterName,
      String subscriberName,
      String locationName,
      String cameraCount,
      String healthStatus,
      String healthStatusUpdate) {
    // Each required reference is checked just before it is stored. The first null found throws
    // NullPointerException with a message such as "Null id", and the object is never completed.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.sessionId = sessionId;
    if (macAddress == null) {
      throw new NullPointerException("Null macAddress");
    }
    this.macAddress = macAddress;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.timeZone = timeZone;
    this.timeZoneOffset = timeZoneOffset;
    this.firmwareVersion = firmwareVersion;
    this.firmwareStatus = firmwareStatus;
    this.firmwareStatusError = firmwareStatusError;
    this.firmwareStatusUpdateTime = firmwareStatusUpdateTime;
    this.capabilities = capabilities;
    this.model = model;
    this.serialNumber = serialNumber;
    this.bootloaderVersion = bootloaderVersion;
    // Needs no null check because the parameter is primitive. When called from build(), the
    // Boolean field is auto-unboxed, which build() has made non-null first.
    this.handleEvents = handleEvents;
    if (groupId == null) {
      throw new NullPointerException("Null groupId");
    }
    this.groupId = groupId;
    this.siteId = siteId;
    if (tenantId == null) {
      throw new NullPointerException("Null tenantId");
    }
    this.tenantId = tenantId;
    this.locationId = locationId;
    this.ipAddress = ipAddress;
    this.hostName = hostName;
    if (connectionState == null) {
      throw new NullPointerException("Null connectionState");
    }
    this.connectionState = connectionState;
    this.startTime = startTime;
    this.serverLicenseUsage = serverLicenseUsage;
    // Stored by reference, as described at the field.
    this.networkAdapters = networkAdapters;
    this.clusterName = clusterName;
    this.subscriberName = subscriberName;
    this.locationName = locationName;
    this.cameraCount = cameraCount;
    this.healthStatus = healthStatus;
    this.healthStatusUpdate = healthStatusUpdate;
  }

  @SerializedName("Id")
  @Override public String id() {
    return id;
  }

  @SerializedName("SessionId")
  @Override public String sessionId() {
    return sessionId;
  }

  @SerializedName("MacAddress")
  @Override public String macAddress() {
    return macAddress;
  }

  @SerializedName("Name")
  @Override public String name() {
    return name;
  }

  @SerializedName("TimeZone")
  @Override public String timeZone() {
    return timeZone;
  }

  /**
   * The only Float property. Its annotation key matches the method name apart from the first
   * letter.
   */
  @SerializedName("TimeZoneOffset")
  @Override public Float timeZoneOffset() {
    return timeZoneOffset;
  }

  @SerializedName("FirmwareVersion")
  @Override public String firmwareVersion() {
    return firmwareVersion;
  }

  @SerializedName("FirmwareStatus")
  @Override public String firmwareStatus() {
    return firmwareStatus;
  }

  @SerializedName("FirmwareStatusError")
  @Override public Integer firmwareStatusError() {
    return firmwareStatusError;
  }

  @SerializedName("FirmwareStatusUpdateTime")
  @Override public String firmwareStatusUpdateTime() {
    return firmwareStatusUpdateTime;
  }

  @SerializedName("Capabilities")
  @Override public String capabilities() {
    return capabilities;
  }

  @SerializedName("Model")
  @Override public String model() {
    return model;
  }

  @SerializedName("SerialNumber")
  @Override public String serialNumber() {
    return serialNumber;
  }

  @SerializedName("BootloaderVersion")
  @Override public String bootloaderVersion() {
    return bootloaderVersion;
  }

  /**
   * The only primitive property, so this accessor never returns null.
   */
  @SerializedName("HandleEvents")
  @Override public boolean handleEvents() {
    return handleEvents;
  }

  @SerializedName("GroupId")
  @Override public String groupId() {
    return groupId;
  }

  @SerializedName("SiteId")
  @Override public String siteId() {
    return siteId;
  }

  @SerializedName("TenantId")
  @Override public String tenantId() {
    return tenantId;
  }

  @SerializedName("LocationId")
  @Override public String locationId() {
    return locationId;
  }

  /**
   * The key spells the acronym in capitals, "IPAddress", while the method is ipAddress(). That
   * keeps the serialized name from being derived from the method name.
   */
  @SerializedName("IPAddress")
  @Override public String ipAddress() {
    return ipAddress;
  }

  @SerializedName("HostName")
  @Override public String hostName() {
    return hostName;
  }

  @SerializedName("ConnectionState")
  @Override public ConnectionState connectionState() {
    return connectionState;
  }

  @SerializedName("StartTime")
  @Override public String startTime() {
    return startTime;
  }

  @SerializedName("ServerLicenseUsage")
  @Override public String serverLicenseUsage() {
    return serverLicenseUsage;
  }

  /**
   * Returns the stored list itself, so a caller that adds to it changes this value's equality and
   * hash.
   */
  @SerializedName("NetworkAdapters")
  @Override public ArrayList<NetworkAdapter> networkAdapters() {
    return networkAdapters;
  }

  @SerializedName("ClusterName")
  @Override public String clusterName() {
    return clusterName;
  }

  @SerializedName("SubscriberName")
  @Override public String subscriberName() {
    return subscriberName;
  }

  @SerializedName("LocationName")
  @Override public String locationName() {
    return locationName;
  }

  @SerializedName("CameraCount")
  @Override public String cameraCount() {
    return cameraCount;
  }

  @SerializedName("HealthStatus")
  @Override public String healthStatus() {
    return healthStatus;
  }

  @SerializedName("HealthStatusUpdate")
  @Override public String healthStatusUpdate() {
    return healthStatusUpdate;
  }

  @Override
  public String toString() {
    // Lists every property in field order as name=value pairs inside "Device{...}". Null
    // properties print as the text null, and the list prints through ArrayList.toString.
    return "Device{"
        + "id=" + id + ", "
        + "sessionId=" + sessionId + ", "
        + "macAddress=" + macAddress + ", "
        + "name=" + name + ", "
        + "timeZone=" + timeZone + ", "
        + "timeZoneOffset=" + timeZoneOffset + ", "
        + "firmwareVersion=" + firmwareVersion + ", "
        + "firmwareStatus=" + firmwareStatus + ", "
        + "firmwareStatusError=" + firmwareStatusError + ", "
        + "firmwareStatusUpdateTime=" + firmwareStatusUpdateTime + ", "
        + "capabilities=" + capabilities + ", "
        + "model=" + model + ", "
        + "serialNumber=" + serialNumber + ", "
        + "bootloaderVersion=" + bootloaderVersion + ", "
        + "handleEvents=" + handleEvents + ", "
        + "groupId=" + groupId + ", "
        + "siteId=" + siteId + ", "
        + "tenantId=" + tenantId + ", "
        + "locationId=" + locationId + ", "
        + "ipAddress=" + ipAddress + ", "
        + "hostName=" + hostName + ", "
        + "connectionState=" + connectionState + ", "
        + "startTime=" + startTime + ", "
        + "serverLicenseUsage=" + serverLicenseUsage + ", "
        + "networkAdapters=" + networkAdapters + ", "
        + "clusterName=" + clusterName + ", "
        + "subscriberName=" + subscriberName + ", "
        + "locationName=" + locationName + ", "
        + "cameraCount=" + cameraCount + ", "
        + "healthStatus=" + healthStatus + ", "
        + "healthStatusUpdate=" + healthStatusUpdate
        + "}";
  }

  /**
   * Compares against any Device, not only this class, and reads the other side through its
   * accessors. A different Device subclass holding the same 31 values therefore counts as equal.
   */
  @Override
  public boolean equals(Object o) {
    // A quick identity check that skips the 31 comparisons when an object is compared with itself.
    if (o == this) {
      return true;
    }
    // Also handles null, since instanceof is false for null, so equals(null) falls through to
    // false.
    if (o instanceof Device) {
      Device that = (Device) o;
      // Required properties are compared directly because this side cannot be null. Nullable ones
      // use the form (a == null ? b == null : a.equals(b)). networkAdapters uses ArrayList.equals,
      // which matches element by element in order. The && chain stops at the first difference.
      return (this.id.equals(that.id()))
           && ((this.sessionId == null) ? (that.sessionId() == null) : this.sessionId.equals(that.sessionId()))
           && (this.macAddress.equals(that.macAddress()))
           && (this.name.equals(that.name()))
           && ((this.timeZone == null) ? (that.timeZone() == null) : this.timeZone.equals(that.timeZone()))
           && ((this.timeZoneOffset == null) ? (that.timeZoneOffset() == null) : this.timeZoneOffset.equals(that.timeZoneOffset()))
           && ((this.firmwareVersion == null) ? (that.firmwareVersion() == null) : this.firmwareVersion.equals(that.firmwareVersion()))
           && ((this.firmwareStatus == null) ? (that.firmwareStatus() == null) : this.firmwareStatus.equals(that.firmwareStatus()))
           && ((this.firmwareStatusError == null) ? (that.firmwareStatusError() == null) : this.firmwareStatusError.equals(that.firmwareStatusError()))
           && ((this.firmwareStatusUpdateTime == null) ? (that.firmwareStatusUpdateTime() == null) : this.firmwareStatusUpdateTime.equals(that.firmwareStatusUpdateTime()))
           && ((this.capabilities == null) ? (that.capabilities() == null) : this.capabilities.equals(that.capabilities()))
           && ((this.model == null) ? (that.model() == null) : this.model.equals(that.model()))
           && ((this.serialNumber == null) ? (that.serialNumber() == null) : this.serialNumber.equals(that.serialNumber()))
           && ((this.bootloaderVersion == null) ? (that.bootloaderVersion() == null) : this.bootloaderVersion.equals(that.bootloaderVersion()))
           && (this.handleEvents == that.handleEvents())
           && (this.groupId.equals(that.groupId()))
           && ((this.siteId == null) ? (that.siteId() == null) : this.siteId.equals(that.siteId()))
           && (this.tenantId.equals(that.tenantId()))
           && ((this.locationId == null) ? (that.locationId() == null) : this.locationId.equals(that.locationId()))
           && ((this.ipAddress == null) ? (that.ipAddress() == null) : this.ipAddress.equals(that.ipAddress()))
           && ((this.hostName == null) ? (that.hostName() == null) : this.hostName.equals(that.hostName()))
           && (this.connectionState.equals(that.connectionState()))
           && ((this.startTime == null) ? (that.startTime() == null) : this.startTime.equals(that.startTime()))
           && ((this.serverLicenseUsage == null) ? (that.serverLicenseUsage() == null) : this.serverLicenseUsage.equals(that.serverLicenseUsage()))
           && ((this.networkAdapters == null) ? (that.networkAdapters() == null) : this.networkAdapters.equals(that.networkAdapters()))
           && ((this.clusterName == null) ? (that.clusterName() == null) : this.clusterName.equals(that.clusterName()))
           && ((this.subscriberName == null) ? (that.subscriberName() == null) : this.subscriberName.equals(that.subscriberName()))
           && ((this.locationName == null) ? (that.locationName() == null) : this.locationName.equals(that.locationName()))
           && ((this.cameraCount == null) ? (that.cameraCount() == null) : this.cameraCount.equals(that.cameraCount()))
           && ((this.healthStatus == null) ? (that.healthStatus() == null) : this.healthStatus.equals(that.healthStatus()))
           && ((this.healthStatusUpdate == null) ? (that.healthStatusUpdate() == null) : this.healthStatusUpdate.equals(that.healthStatusUpdate()));
    }
    // Reached for null and for any object that is not a Device.
    return false;
  }

  /**
   * Must stay consistent with equals: both cover exactly the same properties, so equal values
   * always give equal hashes.
   */
  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and then XORs in one property's hash. For
    // example, with id "a" the first step gives 1 * 1000003 = 1000003, and 1000003 ^ 97 = 999970.
    // Overflow wraps around silently as ordinary int arithmetic.
    int h$ = 1;
    h$ *= 1000003;
    // A required property, hashed without a null guard because the constructor ensured it is set.
    h$ ^= id.hashCode();
    h$ *= 1000003;
    // A null nullable property contributes 0, but the multiply before it still runs, so the
    // property's position still shifts the result.
    h$ ^= (sessionId == null) ? 0 : sessionId.hashCode();
    h$ *= 1000003;
    h$ ^= macAddress.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= (timeZone == null) ? 0 : timeZone.hashCode();
    h$ *= 1000003;
    h$ ^= (timeZoneOffset == null) ? 0 : timeZoneOffset.hashCode();
    h$ *= 1000003;
    h$ ^= (firmwareVersion == null) ? 0 : firmwareVersion.hashCode();
    h$ *= 1000003;
    h$ ^= (firmwareStatus == null) ? 0 : firmwareStatus.hashCode();
    h$ *= 1000003;
    h$ ^= (firmwareStatusError == null) ? 0 : firmwareStatusError.hashCode();
    h$ *= 1000003;
    h$ ^= (firmwareStatusUpdateTime == null) ? 0 : firmwareStatusUpdateTime.hashCode();
    h$ *= 1000003;
    h$ ^= (capabilities == null) ? 0 : capabilities.hashCode();
    h$ *= 1000003;
    h$ ^= (model == null) ? 0 : model.hashCode();
    h$ *= 1000003;
    h$ ^= (serialNumber == null) ? 0 : serialNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (bootloaderVersion == null) ? 0 : bootloaderVersion.hashCode();
    h$ *= 1000003;
    // Uses 1231 for true and 1237 for false, the same numbers as Boolean.hashCode.
    h$ ^= handleEvents ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= groupId.hashCode();
    h$ *= 1000003;
    h$ ^= (siteId == null) ? 0 : siteId.hashCode();
    h$ *= 1000003;
    h$ ^= tenantId.hashCode();
    h$ *= 1000003;
    h$ ^= (locationId == null) ? 0 : locationId.hashCode();
    h$ *= 1000003;
    h$ ^= (ipAddress == null) ? 0 : ipAddress.hashCode();
    h$ *= 1000003;
    h$ ^= (hostName == null) ? 0 : hostName.hashCode();
    h$ *= 1000003;
    h$ ^= connectionState.hashCode();
    h$ *= 1000003;
    h$ ^= (startTime == null) ? 0 : startTime.hashCode();
    h$ *= 1000003;
    h$ ^= (serverLicenseUsage == null) ? 0 : serverLicenseUsage.hashCode();
    h$ *= 1000003;
    // ArrayList.hashCode depends on the order and hashes of the adapters, so reordering the list
    // changes this value.
    h$ ^= (networkAdapters == null) ? 0 : networkAdapters.hashCode();
    h$ *= 1000003;
    h$ ^= (clusterName == null) ? 0 : clusterName.hashCode();
    h$ *= 1000003;
    h$ ^= (subscriberName == null) ? 0 : subscriberName.hashCode();
    h$ *= 1000003;
    h$ ^= (locationName == null) ? 0 : locationName.hashCode();
    h$ *= 1000003;
    h$ ^= (cameraCount == null) ? 0 : cameraCount.hashCode();
    h$ *= 1000003;
    h$ ^= (healthStatus == null) ? 0 : healthStatus.hashCode();
    h$ *= 1000003;
    h$ ^= (healthStatusUpdate == null) ? 0 : healthStatusUpdate.hashCode();
    // The result depends on field order, so reordering the steps changes every hash while equality
    // stays the same.
    return h$;
  }

  /**
   * A mutable, single-threaded accumulator: every field starts as null, and each setter returns
   * this for chaining. It is not reset by build(), so one builder can produce several values, each
   * with whatever fields are set at that moment.
   */
  static final class Builder extends Device.Builder {
    private String id;
    private String sessionId;
    private String macAddress;
    private String name;
    private String timeZone;
    private Float timeZoneOffset;
    private String firmwareVersion;
    private String firmwareStatus;
    private Integer firmwareStatusError;
    private String firmwareStatusUpdateTime;
    private String capabilities;
    private String model;
    private String serialNumber;
    private String bootloaderVersion;
    /**
     * Boxed so that build() can report a missing handleEvents; a primitive would default silently
     * to false.
     */
    private Boolean handleEvents;
    private String groupId;
    private String siteId;
    private String tenantId;
    private String locationId;
    private String ipAddress;
    private String hostName;
    private ConnectionState connectionState;
    private String startTime;
    private String serverLicenseUsage;
    private ArrayList<NetworkAdapter> networkAdapters;
    private String clusterName;
    private String subscriberName;
    private String locationName;
    private String cameraCount;
    private String healthStatus;
    private String healthStatusUpdate;

    /**
     * Package-private with no initial values, so every property starts unset.
     */
    Builder() {
    }

    /**
     * Required setters reject null at once with "Null <name>", so a bad value fails at the call
     * site rather than later in build().
     */
    @Override
    public Device.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }

    /**
     * Optional setters accept null, which clears any value set earlier.
     */
    @Override
    public Device.Builder setSessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    @Override
    public Device.Builder setMacAddress(String macAddress) {
      if (macAddress == null) {
        throw new NullPointerException("Null macAddress");
      }
      this.macAddress = macAddress;
      return this;
    }

    @Override
    public Device.Builder setName(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public Device.Builder setTimeZone(String timeZone) {
      this.timeZone = timeZone;
      return this;
    }

    @Override
    public Device.Builder setTimeZoneOffset(Float timeZoneOffset) {
      this.timeZoneOffset = timeZoneOffset;
      return this;
    }

    @Override
    public Device.Builder setFirmwareVersion(String firmwareVersion) {
      this.firmwareVersion = firmwareVersion;
      return this;
    }

    @Override
    public Device.Builder setFirmwareStatus(String firmwareStatus) {
      this.firmwareStatus = firmwareStatus;
      return this;
    }

    @Override
    public Device.Builder setFirmwareStatusError(Integer firmwareStatusError) {
      this.firmwareStatusError = firmwareStatusError;
      return this;
    }

    @Override
    public Device.Builder setFirmwareStatusUpdateTime(String firmwareStatusUpdateTime) {
      this.firmwareStatusUpdateTime = firmwareStatusUpdateTime;
      return this;
    }

    @Override
    public Device.Builder setCapabilities(String capabilities) {
      this.capabilities = capabilities;
      return this;
    }

    @Override
    public Device.Builder setModel(String model) {
      this.model = model;
      return this;
    }

    @Override
    public Device.Builder setSerialNumber(String serialNumber) {
      this.serialNumber = serialNumber;
      return this;
    }

    @Override
    public Device.Builder setBootloaderVersion(String bootloaderVersion) {
      this.bootloaderVersion = bootloaderVersion;
      return this;
    }

    /**
     * Auto-boxes the argument, so after any call, even with false, build() no longer reports
     * handleEvents as missing.
     */
    @Override
    public Device.Builder setHandleEvents(boolean handleEvents) {
      this.handleEvents = handleEvents;
      return this;
    }

    @Override
    public Device.Builder setGroupId(String groupId) {
      if (groupId == null) {
        throw new NullPointerException("Null groupId");
      }
      this.groupId = groupId;
      return this;
    }

    @Override
    public Device.Builder setSiteId(String siteId) {
      this.siteId = siteId;
      return this;
    }

    @Override
    public Device.Builder setTenantId(String tenantId) {
      if (tenantId == null) {
        throw new NullPointerException("Null tenantId");
      }
      this.tenantId = tenantId;
      return this;
    }

    @Override
    public Device.Builder setLocationId(String locationId) {
      this.locationId = locationId;
      return this;
    }

    @Override
    public Device.Builder setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
      return this;
    }

    @Override
    public Device.Builder setHostName(String hostName) {
      this.hostName = hostName;
      return this;
    }

    /**
     * Throws before assigning, so a rejected call leaves any earlier connectionState in place.
     */
    @Override
    public Device.Builder setConnectionState(ConnectionState connectionState) {
      if (connectionState == null) {
        throw new NullPointerException("Null connectionState");
      }
      this.connectionState = connectionState;
      return this;
    }

    @Override
    public Device.Builder setStartTime(String startTime) {
      this.startTime = startTime;
      return this;
    }

    @Override
    public Device.Builder setServerLicenseUsage(String serverLicenseUsage) {
      this.serverLicenseUsage = serverLicenseUsage;
      return this;
    }

    /**
     * Keeps the caller's list by reference and hands the same list to the built value.
     */
    @Override
    public Device.Builder setNetworkAdapters(ArrayList<NetworkAdapter> networkAdapters) {
      this.networkAdapters = networkAdapters;
      return this;
    }

    @Override
    public Device.Builder setClusterName(String clusterName) {
      this.clusterName = clusterName;
      return this;
    }

    @Override
    public Device.Builder setSubscriberName(String subscriberName) {
      this.subscriberName = subscriberName;
      return this;
    }

    @Override
    public Device.Builder setLocationName(String locationName) {
      this.locationName = locationName;
      return this;
    }

    @Override
    public Device.Builder setCameraCount(String cameraCount) {
      this.cameraCount = cameraCount;
      return this;
    }

    @Override
    public Device.Builder setHealthStatus(String healthStatus) {
      this.healthStatus = healthStatus;
      return this;
    }

    @Override
    public Device.Builder setHealthStatusUpdate(String healthStatusUpdate) {
      this.healthStatusUpdate = healthStatusUpdate;
      return this;
    }

    /**
     * Checks all seven required properties before constructing anything, so one failure names
     * every gap at once rather than only the first.
     */
    @Override
    public Device build() {
      // Collects the names of unset properties, each with a leading space. If id and handleEvents
      // are unset, it becomes " id handleEvents" and the message reads "Missing required
      // properties: id handleEvents".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.macAddress == null) {
        missing += " macAddress";
      }
      if (this.name == null) {
        missing += " name";
      }
      // The only required property whose setter cannot reject a value, so this check is the sole
      // guard that it was set.
      if (this.handleEvents == null) {
        missing += " handleEvents";
      }
      if (this.groupId == null) {
        missing += " groupId";
      }
      if (this.tenantId == null) {
        missing += " tenantId";
      }
      if (this.connectionState == null) {
        missing += " connectionState";
      }
      // IllegalStateException signals that the builder is incomplete, as opposed to the
      // NullPointerException the setters throw for a null argument.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the field order. this.handleEvents is unboxed here, which the check above
      // makes non-null.
      return new AutoValue_Device(
          this.id,
          this.sessionId,
          this.macAddress,
          this.name,
          this.timeZone,
          this.timeZoneOffset,
          this.firmwareVersion,
          this.firmwareStatus,
          this.firmwareStatusError,
          this.firmwareStatusUpdateTime,
          this.capabilities,
          this.model,
          this.serialNumber,
          this.bootloaderVersion,
          this.handleEvents,
          this.groupId,
          this.siteId,
          this.tenantId,
          this.locationId,
          this.ipAddress,
          this.hostName,
          this.connectionState,
          this.startTime,
          this.serverLicenseUsage,
          this.networkAdapters,
          this.clusterName,
          this.subscriberName,
          this.locationName,
          this.cameraCount,
          this.healthStatus,
          this.healthStatusUpdate);
    }
  }

}
