/*
 * Immutable value object for one camera record: the abstract parent Camera declares the accessors,
 * this class stores each value in a final field and returns it, and it defines toString, equals
 * and hashCode over every property. Instances come from the nested Builder, whose build() checks
 * that required values were set and then creates an AutoValue_Camera from them. The constructor
 * rejects null for id, deviceId, locationId and name, so those four accessors never return null,
 * while every other reference property may be null. Each accessor except snapshotUrl() carries a
 * Gson SerializedName annotation giving a capitalised key such as "Id" or "Site".
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
abstract class $$AutoValue_Camera extends Camera {

  /**
   * All fields are final and set only by the constructor, so a Camera cannot change after
   * construction; the String properties other than id, deviceId, locationId and name may hold
   * null.
   */
  private final String id;
  private final String remoteId;
  private final boolean active;
  private final String deviceId;
  private final String capabilities;
  private final boolean connected;
  private final ConnectionState connectionState;
  private final String connectionStatus;
  private final int defaultHeight;
  private final int defaultWidth;
  private final String firmwareVersion;
  private final String location;
  private final String locationId;
  private final String logicalId;
  private final String manufacturer;
  private final String model;
  private final String name;
  private final int operatingPriority;
  private final String physicalAddress;
  private final boolean recordData;
  private final String serial;
  private final String ptzInfo;
  private final boolean isDisconnected;
  private final boolean isDisarmed;
  private final String links;
  private final String ipAddress;
  private final String snapshotUrl;

  /**
   * Parameters arrive in declaration order, so two adjacent String arguments swapped by a caller
   * still compile and are stored under the wrong property without any error.
   */
  $$AutoValue_Camera(
      String id,
      String remoteId,
      boolean active,
      String deviceId,
      String capabilities,
      boolean connected,
      ConnectionState connectionState,
      String connectionStatus,
      int defaultHeight,
      int defaultWidth,
      String firmwareVersion,
      String location,
      String locationId,
      String logicalId,
      String manufacturer,
      String model,
      String name,
      int operatingPriority,
      String physicalAddress,
      boolean recordData,
      String serial,
      String ptzInfo,
      boolean isDisconnected,
      boolean isDisarmed,
      String links,
      String ipAddress,
      String snapshotUrl) {
    // The four null checks run in parameter order (id, deviceId, locationId, name), so only the
    // first null one is reported; a call with both id and name null fails with "Null id" and never
    // reaches the name check.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // Optional references such as remoteId are stored without a check, which is why equals,
    // hashCode and toString must treat them as possibly null.
    this.remoteId = remoteId;
    this.active = active;
    if (deviceId == null) {
      throw new NullPointerException("Null deviceId");
    }
    this.deviceId = deviceId;
    this.capabilities = capabilities;
    this.connected = connected;
    this.connectionState = connectionState;
    this.connectionStatus = connectionStatus;
    this.defaultHeight = defaultHeight;
    this.defaultWidth = defaultWidth;
    this.firmwareVersion = firmwareVersion;
    this.location = location;
    if (locationId == null) {
      throw new NullPointerException("Null locationId");
    }
    this.locationId = locationId;
    this.logicalId = logicalId;
    this.manufacturer = manufacturer;
    this.model = model;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.operatingPriority = operatingPriority;
    this.physicalAddress = physicalAddress;
    this.recordData = recordData;
    this.serial = serial;
    this.ptzInfo = ptzInfo;
    this.isDisconnected = isDisconnected;
    this.isDisarmed = isDisarmed;
    this.links = links;
    this.ipAddress = ipAddress;
    this.snapshotUrl = snapshotUrl;
  }

  /**
   * Each annotation names a JSON key, and the key differs from the accessor name by more than
   * capitalisation in some places (location, isDisarmed), so look at the annotation value, not the
   * method name, when matching payload keys.
   */
  @SerializedName(value = "Id")
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "RemoteId")
  @Override
  public String remoteId() {
    return remoteId;
  }

  @SerializedName(value = "Active")
  @Override
  public boolean active() {
    return active;
  }

  @SerializedName(value = "DeviceId")
  @Override
  public String deviceId() {
    return deviceId;
  }

  @SerializedName(value = "Capabilities")
  @Override
  public String capabilities() {
    return capabilities;
  }

  @SerializedName(value = "Connected")
  @Override
  public boolean connected() {
    return connected;
  }

  @SerializedName(value = "ConnectionState")
  @Override
  public ConnectionState connectionState() {
    return connectionState;
  }

  @SerializedName(value = "ConnectionStatus")
  @Override
  public String connectionStatus() {
    return connectionStatus;
  }

  @SerializedName(value = "DefaultHeight")
  @Override
  public int defaultHeight() {
    return defaultHeight;
  }

  @SerializedName(value = "DefaultWidth")
  @Override
  public int defaultWidth() {
    return defaultWidth;
  }

  @SerializedName(value = "FirmwareVersion")
  @Override
  public String firmwareVersion() {
    return firmwareVersion;
  }

  /**
   * The key for location is "Site", not "Location"; a payload sending "Location" is not covered by
   * this annotation.
   */
  @SerializedName(value = "Site")
  @Override
  public String location() {
    return location;
  }

  @SerializedName(value = "LocationId")
  @Override
  public String locationId() {
    return locationId;
  }

  @SerializedName(value = "LogicalId")
  @Override
  public String logicalId() {
    return logicalId;
  }

  @SerializedName(value = "Manufacturer")
  @Override
  public String manufacturer() {
    return manufacturer;
  }

  @SerializedName(value = "Model")
  @Override
  public String model() {
    return model;
  }

  @SerializedName(value = "Name")
  @Override
  public String name() {
    return name;
  }

  @SerializedName(value = "OperatingPriority")
  @Override
  public int operatingPriority() {
    return operatingPriority;
  }

  @SerializedName(value = "PhysicalAddress")
  @Override
  public String physicalAddress() {
    return physicalAddress;
  }

  @SerializedName(value = "RecordData")
  @Override
  public boolean recordData() {
    return recordData;
  }

  @SerializedName(value = "Serial")
  @Override
  public String serial() {
    return serial;
  }

  @SerializedName(value = "PTZInfo")
  @Override
  public String ptzInfo() {
    return ptzInfo;
  }

  /**
   * The annotated key keeps the "Is" prefix here ("IsDisconnected"), while isDisarmed below uses
   * "Disarmed" without it.
   */
  @SerializedName(value = "IsDisconnected")
  @Override
  public boolean isDisconnected() {
    return isDisconnected;
  }

  @SerializedName(value = "Disarmed")
  @Override
  public boolean isDisarmed() {
    return isDisarmed;
  }

  @SerializedName(value = "Links")
  @Override
  public String links() {
    return links;
  }

  @SerializedName(value = "IpAddress")
  @Override
  public String ipAddress() {
    return ipAddress;
  }

  /**
   * Unlike every other accessor, snapshotUrl has no SerializedName annotation, so no JSON key is
   * declared for it here.
   */
  @Override
  public String snapshotUrl() {
    return snapshotUrl;
  }

  /**
   * Lists all properties in field order as name=value pairs; null references print as "null" and
   * strings are not quoted.
   */
  @Override
  public String toString() {
    return "Camera{"
        + "id=" + id + ", "
        + "remoteId=" + remoteId + ", "
        + "active=" + active + ", "
        + "deviceId=" + deviceId + ", "
        + "capabilities=" + capabilities + ", "
        + "connected=" + connected + ", "
        + "connectionState=" + connectionState + ", "
        + "connectionStatus=" + connectionStatus + ", "
        + "defaultHeight=" + defaultHeight + ", "
        + "defaultWidth=" + defaultWidth + ", "
        + "firmwareVersion=" + firmwareVersion + ", "
        + "location=" + location + ", "
        + "locationId=" + locationId + ", "
        + "logicalId=" + logicalId + ", "
        + "manufacturer=" + manufacturer + ", "
        + "model=" + model + ", "
        + "name=" + name + ", "
        + "operatingPriority=" + operatingPriority + ", "
        + "physicalAddress=" + physicalAddress + ", "
        + "recordData=" + recordData + ", "
        + "serial=" + serial + ", "
        + "ptzInfo=" + ptzInfo + ", "
        + "isDisconnected=" + isDisconnected + ", "
        + "isDisarmed=" + isDisarmed + ", "
        + "links=" + links + ", "
        + "ipAddress=" + ipAddress + ", "
        + "snapshotUrl=" + snapshotUrl
        + "}";
  }

  /**
   * Equality covers every property, matching the set that hashCode mixes, so equal objects always
   * produce equal hash codes; adding a property to one method without the other would break that
   * rule.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test accepts any Camera, not only this class, and reads the other object through its
    // accessors, so a different Camera subclass with the same values compares equal.
    if (o instanceof Camera) {
      Camera that = (Camera) o;
      // id, deviceId, locationId and name call equals directly because the constructor guarantees
      // they are non-null; nullable references use the null-safe ternary, where two nulls count as
      // equal; primitives compare with ==.
      return (this.id.equals(that.id()))
           && ((this.remoteId == null) ? (that.remoteId() == null) : this.remoteId.equals(that.remoteId()))
           && (this.active == that.active())
           && (this.deviceId.equals(that.deviceId()))
           && ((this.capabilities == null) ? (that.capabilities() == null) : this.capabilities.equals(that.capabilities()))
           && (this.connected == that.connected())
           && ((this.connectionState == null) ? (that.connectionState() == null) : this.connectionState.equals(that.connectionState()))
           && ((this.connectionStatus == null) ? (that.connectionStatus() == null) : this.connectionStatus.equals(that.connectionStatus()))
           && (this.defaultHeight == that.defaultHeight())
           && (this.defaultWidth == that.defaultWidth())
           && ((this.firmwareVersion == null) ? (that.firmwareVersion() == null) : this.firmwareVersion.equals(that.firmwareVersion()))
           && ((this.location == null) ? (that.location() == null) : this.location.equals(that.location()))
           && (this.locationId.equals(that.locationId()))
           && ((this.logicalId == null) ? (that.logicalId() == null) : this.logicalId.equals(that.logicalId()))
           && ((this.manufacturer == null) ? (that.manufacturer() == null) : this.manufacturer.equals(that.manufacturer()))
           && ((this.model == null) ? (that.model() == null) : this.model.equals(that.model()))
           && (this.name.equals(that.name()))
           && (this.operatingPriority == that.operatingPriority())
           && ((this.physicalAddress == null) ? (that.physicalAddress() == null) : this.physicalAddress.equals(that.physicalAddress()))
           && (this.recordData == that.recordData())
           && ((this.serial == null) ? (that.serial() == null) : this.serial.equals(that.serial()))
           && ((this.ptzInfo == null) ? (that.ptzInfo() == null) : this.ptzInfo.equals(that.ptzInfo()))
           && (this.isDisconnected == that.isDisconnected())
           && (this.isDisarmed == that.isDisarmed())
           && ((this.links == null) ? (that.links() == null) : this.links.equals(that.links()))
           && ((this.ipAddress == null) ? (that.ipAddress() == null) : this.ipAddress.equals(that.ipAddress()))
           && ((this.snapshotUrl == null) ? (that.snapshotUrl() == null) : this.snapshotUrl.equals(that.snapshotUrl()));
    }
    // Reached for null and for any object that is not a Camera, since instanceof is false for
    // null.
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each property multiplies by 1000003 and XORs in that property's hash,
    // so both the values and their order determine the result.
    int h$ = 1;
    // Worked example: after this step h$ is 1000003 (0xF4243); if id is "a", whose String hash is
    // 97 (0x61), the XOR gives 0xF4222, which is 999970.
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    // A null optional contributes 0, so a null property and a property whose own hash is 0 give
    // the same value at this step.
    h$ ^= (remoteId == null) ? 0 : remoteId.hashCode();
    h$ *= 1000003;
    // Booleans map to 1231 for true and 1237 for false, the same values Boolean.hashCode returns.
    h$ ^= active ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= deviceId.hashCode();
    h$ *= 1000003;
    h$ ^= (capabilities == null) ? 0 : capabilities.hashCode();
    h$ *= 1000003;
    h$ ^= connected ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (connectionState == null) ? 0 : connectionState.hashCode();
    h$ *= 1000003;
    h$ ^= (connectionStatus == null) ? 0 : connectionStatus.hashCode();
    h$ *= 1000003;
    // Int properties are XORed in as their raw value, which is also their Integer hash.
    h$ ^= defaultHeight;
    h$ *= 1000003;
    h$ ^= defaultWidth;
    h$ *= 1000003;
    h$ ^= (firmwareVersion == null) ? 0 : firmwareVersion.hashCode();
    h$ *= 1000003;
    h$ ^= (location == null) ? 0 : location.hashCode();
    h$ *= 1000003;
    h$ ^= locationId.hashCode();
    h$ *= 1000003;
    h$ ^= (logicalId == null) ? 0 : logicalId.hashCode();
    h$ *= 1000003;
    h$ ^= (manufacturer == null) ? 0 : manufacturer.hashCode();
    h$ *= 1000003;
    h$ ^= (model == null) ? 0 : model.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= operatingPriority;
    h$ *= 1000003;
    h$ ^= (physicalAddress == null) ? 0 : physicalAddress.hashCode();
    h$ *= 1000003;
    h$ ^= recordData ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (serial == null) ? 0 : serial.hashCode();
    h$ *= 1000003;
    h$ ^= (ptzInfo == null) ? 0 : ptzInfo.hashCode();
    h$ *= 1000003;
    h$ ^= isDisconnected ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isDisarmed ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (links == null) ? 0 : links.hashCode();
    h$ *= 1000003;
    h$ ^= (ipAddress == null) ? 0 : ipAddress.hashCode();
    h$ *= 1000003;
    h$ ^= (snapshotUrl == null) ? 0 : snapshotUrl.hashCode();
    // The repeated multiplications overflow int freely; Java wraps the result silently, and the
    // final value can be negative.
    return h$;
  }

  /**
   * Mutable builder that gathers values through chained setters, each returning this, and creates
   * a Camera only when build() is called.
   */
  static final class Builder extends Camera.Builder {
    /**
     * Fields use boxed Boolean and Integer instead of primitives so that null means "never set"; a
     * primitive would default to false or 0 and build() could not tell a missing value from a real
     * one.
     */
    private String id;
    private String remoteId;
    private Boolean active;
    private String deviceId;
    private String capabilities;
    private Boolean connected;
    private ConnectionState connectionState;
    private String connectionStatus;
    private Integer defaultHeight;
    private Integer defaultWidth;
    private String firmwareVersion;
    private String location;
    private String locationId;
    private String logicalId;
    private String manufacturer;
    private String model;
    private String name;
    private Integer operatingPriority;
    private String physicalAddress;
    private Boolean recordData;
    private String serial;
    private String ptzInfo;
    private Boolean isDisconnected;
    private Boolean isDisarmed;
    private String links;
    private String ipAddress;
    private String snapshotUrl;
    Builder() {
    }
    /**
     * Required references are null-checked in the setter as well, so a null id fails here with
     * NullPointerException instead of later in build().
     */
    @Override
    public Camera.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    /**
     * Optional setters accept null and simply overwrite any earlier value, so passing null clears
     * the property.
     */
    @Override
    public Camera.Builder setRemoteId(String remoteId) {
      this.remoteId = remoteId;
      return this;
    }
    /**
     * The primitive argument is autoboxed into the Boolean field, which makes it non-null and
     * marks active as set even when the value is false.
     */
    @Override
    public Camera.Builder setActive(boolean active) {
      this.active = active;
      return this;
    }
    @Override
    public Camera.Builder setDeviceId(String deviceId) {
      if (deviceId == null) {
        throw new NullPointerException("Null deviceId");
      }
      this.deviceId = deviceId;
      return this;
    }
    @Override
    public Camera.Builder setCapabilities(String capabilities) {
      this.capabilities = capabilities;
      return this;
    }
    @Override
    public Camera.Builder setConnected(boolean connected) {
      this.connected = connected;
      return this;
    }
    @Override
    public Camera.Builder setConnectionState(ConnectionState connectionState) {
      this.connectionState = connectionState;
      return this;
    }
    @Override
    public Camera.Builder setConnectionStatus(String connectionStatus) {
      this.connectionStatus = connectionStatus;
      return this;
    }
    @Override
    public Camera.Builder setDefaultHeight(int defaultHeight) {
      this.defaultHeight = defaultHeight;
      return this;
    }
    @Override
    public Camera.Builder setDefaultWidth(int defaultWidth) {
      this.defaultWidth = defaultWidth;
      return this;
    }
    @Override
    public Camera.Builder setFirmwareVersion(String firmwareVersion) {
      this.firmwareVersion = firmwareVersion;
      return this;
    }
    @Override
    public Camera.Builder setLocation(String location) {
      this.location = location;
      return this;
    }
    @Override
    public Camera.Builder setLocationId(String locationId) {
      if (locationId == null) {
        throw new NullPointerException("Null locationId");
      }
      this.locationId = locationId;
      return this;
    }
    @Override
    public Camera.Builder setLogicalId(String logicalId) {
      this.logicalId = logicalId;
      return this;
    }
    @Override
    public Camera.Builder setManufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }
    @Override
    public Camera.Builder setModel(String model) {
      this.model = model;
      return this;
    }
    @Override
    public Camera.Builder setName(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public Camera.Builder setOperatingPriority(int operatingPriority) {
      this.operatingPriority = operatingPriority;
      return this;
    }
    @Override
    public Camera.Builder setPhysicalAddress(String physicalAddress) {
      this.physicalAddress = physicalAddress;
      return this;
    }
    @Override
    public Camera.Builder setRecordData(boolean recordData) {
      this.recordData = recordData;
      return this;
    }
    @Override
    public Camera.Builder setSerial(String serial) {
      this.serial = serial;
      return this;
    }
    @Override
    public Camera.Builder setPtzInfo(String ptzInfo) {
      this.ptzInfo = ptzInfo;
      return this;
    }
    @Override
    public Camera.Builder setIsDisconnected(boolean isDisconnected) {
      this.isDisconnected = isDisconnected;
      return this;
    }
    @Override
    public Camera.Builder setIsDisarmed(boolean isDisarmed) {
      this.isDisarmed = isDisarmed;
      return this;
    }
    @Override
    public Camera.Builder setLinks(String links) {
      this.links = links;
      return this;
    }
    @Override
    public Camera.Builder setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
      return this;
    }
    @Override
    public Camera.Builder setSnapshotUrl(String snapshotUrl) {
      this.snapshotUrl = snapshotUrl;
      return this;
    }
    /**
     * The builder keeps its state after this call, so calling build() again, possibly after more
     * setter calls, yields another independent Camera.
     */
    @Override
    public Camera build() {
      // Each unset required property appends a space and its name; for example, with only id and
      // name unset, missing becomes " id name" and the exception reads "Missing required
      // properties: id name".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.active == null) {
        missing += " active";
      }
      if (this.deviceId == null) {
        missing += " deviceId";
      }
      if (this.connected == null) {
        missing += " connected";
      }
      if (this.defaultHeight == null) {
        missing += " defaultHeight";
      }
      if (this.defaultWidth == null) {
        missing += " defaultWidth";
      }
      if (this.locationId == null) {
        missing += " locationId";
      }
      if (this.name == null) {
        missing += " name";
      }
      if (this.operatingPriority == null) {
        missing += " operatingPriority";
      }
      if (this.recordData == null) {
        missing += " recordData";
      }
      if (this.isDisconnected == null) {
        missing += " isDisconnected";
      }
      if (this.isDisarmed == null) {
        missing += " isDisarmed";
      }
      // All missing required properties are reported together in one IllegalStateException rather
      // than failing on the first one found.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // By this point every boxed required field is non-null, so unboxing active, connected,
      // defaultHeight and the other primitives cannot throw; optional fields pass through as they
      // are, including null.
      return new AutoValue_Camera(
          this.id,
          this.remoteId,
          this.active,
          this.deviceId,
          this.capabilities,
          this.connected,
          this.connectionState,
          this.connectionStatus,
          this.defaultHeight,
          this.defaultWidth,
          this.firmwareVersion,
          this.location,
          this.locationId,
          this.logicalId,
          this.manufacturer,
          this.model,
          this.name,
          this.operatingPriority,
          this.physicalAddress,
          this.recordData,
          this.serial,
          this.ptzInfo,
          this.isDisconnected,
          this.isDisarmed,
          this.links,
          this.ipAddress,
          this.snapshotUrl);
    }
  }

}
