/*
 * Immutable record of an entity with identity strings, an entity type, connection flags and state,
 * firmware version and upgrade status, operating priority and network addresses. The constructor
 * and the Builder both reject a null id. build() also demands that connected, active and
 * operatingPriority were set, because these are primitives that cannot express "not given". Every
 * other property may stay null. Getters return the stored references as they are, so a nested
 * FirmwareUpgradeStatus is shared, not copied.
 */
package com.obtetra.helios.android.data.model;

/**
 * Value class for GatewayEntity. Only id is required; type is null for a type name the app does
 * not know, and the other values may be missing from the server's record.
 */
abstract class $$AutoValue_GatewayEntity extends GatewayEntity {

  private final String id;
  private final String name;
  private final String location;
  private final String deviceName;
  private final EntityType type;
  private final String model;
  private final String serial;
  private final String manufacturer;
  /**
   * Held as primitives, so an entity never has these null; the Builder's boxed copies carry the
   * unset state instead.
   */
  private final boolean connected;
  private final boolean active;
  private final ConnectionState connectionState;
  private final ConnectionStatus connectionStatus;
  private final String firmwareVersion;
  private final FirmwareUpgradeStatus firmwareUpgradeStatus;
  private final int operatingPriority;
  private final String physicalAddress;
  private final String ipAddress;
  private final String logicalId;

  $$AutoValue_GatewayEntity(
      String id,
      String name,
      String location,
      String deviceName,
      EntityType type,
      String model,
      String serial,
      String manufacturer,
      boolean connected,
      boolean active,
      ConnectionState connectionState,
      ConnectionStatus connectionStatus,
      String firmwareVersion,
      FirmwareUpgradeStatus firmwareUpgradeStatus,
      int operatingPriority,
      String physicalAddress,
      String ipAddress,
      String logicalId) {
    // Checked here as well as in setId, so constructing a subclass directly with a null id also
    // fails fast.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.name = name;
    this.location = location;
    this.deviceName = deviceName;
    this.type = type;
    this.model = model;
    this.serial = serial;
    this.manufacturer = manufacturer;
    this.connected = connected;
    this.active = active;
    this.connectionState = connectionState;
    this.connectionStatus = connectionStatus;
    this.firmwareVersion = firmwareVersion;
    this.firmwareUpgradeStatus = firmwareUpgradeStatus;
    this.operatingPriority = operatingPriority;
    this.physicalAddress = physicalAddress;
    this.ipAddress = ipAddress;
    this.logicalId = logicalId;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String location() {
    return location;
  }

  @Override
  public String deviceName() {
    return deviceName;
  }

  @Override
  public EntityType type() {
    return type;
  }

  @Override
  public String model() {
    return model;
  }

  @Override
  public String serial() {
    return serial;
  }

  @Override
  public String manufacturer() {
    return manufacturer;
  }

  @Override
  public boolean connected() {
    return connected;
  }

  @Override
  public boolean active() {
    return active;
  }

  @Override
  public ConnectionState connectionState() {
    return connectionState;
  }

  @Override
  public ConnectionStatus connectionStatus() {
    return connectionStatus;
  }

  @Override
  public String firmwareVersion() {
    return firmwareVersion;
  }

  @Override
  public FirmwareUpgradeStatus firmwareUpgradeStatus() {
    return firmwareUpgradeStatus;
  }

  @Override
  public int operatingPriority() {
    return operatingPriority;
  }

  @Override
  public String physicalAddress() {
    return physicalAddress;
  }

  @Override
  public String ipAddress() {
    return ipAddress;
  }

  @Override
  public String logicalId() {
    return logicalId;
  }

  /**
   * Each setter stores its value and returns this so calls chain; apart from the null id check,
   * validation waits until build().
   */
  static final class Builder extends GatewayEntity.Builder {
    private String id;
    private String name;
    private String location;
    private String deviceName;
    private EntityType type;
    private String model;
    private String serial;
    private String manufacturer;
    /**
     * Boxed so that null means never set, which build() tests; a primitive false would look like a
     * real value.
     */
    private Boolean connected;
    private Boolean active;
    private ConnectionState connectionState;
    private ConnectionStatus connectionStatus;
    private String firmwareVersion;
    private FirmwareUpgradeStatus firmwareUpgradeStatus;
    /**
     * Boxed for the same reason, so a priority of 0 can be told apart from no priority at all.
     */
    private Integer operatingPriority;
    private String physicalAddress;
    private String ipAddress;
    private String logicalId;
    Builder() {
    }
    @Override
    public GatewayEntity.Builder setId(String id) {
      // Rejecting null at the setter makes the stack trace point at the caller that passed it, not
      // at build().
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public GatewayEntity.Builder setName(String name) {
      this.name = name;
      return this;
    }
    @Override
    public GatewayEntity.Builder setLocation(String location) {
      this.location = location;
      return this;
    }
    @Override
    public GatewayEntity.Builder setDeviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }
    @Override
    public GatewayEntity.Builder setType(EntityType type) {
      // No check here: a null type is stored, and type() returns it as is.
      this.type = type;
      return this;
    }
    @Override
    public GatewayEntity.Builder setModel(String model) {
      this.model = model;
      return this;
    }
    @Override
    public GatewayEntity.Builder setSerial(String serial) {
      this.serial = serial;
      return this;
    }
    @Override
    public GatewayEntity.Builder setManufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }
    @Override
    public GatewayEntity.Builder setConnected(boolean connected) {
      // Autoboxed into the Boolean field, which is non-null from now on.
      this.connected = connected;
      return this;
    }
    @Override
    public GatewayEntity.Builder setActive(boolean active) {
      this.active = active;
      return this;
    }
    @Override
    public GatewayEntity.Builder setConnectionState(ConnectionState connectionState) {
      this.connectionState = connectionState;
      return this;
    }
    @Override
    public GatewayEntity.Builder setConnectionStatus(ConnectionStatus connectionStatus) {
      this.connectionStatus = connectionStatus;
      return this;
    }
    @Override
    public GatewayEntity.Builder setFirmwareVersion(String firmwareVersion) {
      this.firmwareVersion = firmwareVersion;
      return this;
    }
    @Override
    public GatewayEntity.Builder setFirmwareUpgradeStatus(FirmwareUpgradeStatus firmwareUpgradeStatus) {
      this.firmwareUpgradeStatus = firmwareUpgradeStatus;
      return this;
    }
    @Override
    public GatewayEntity.Builder setOperatingPriority(int operatingPriority) {
      // Autoboxed; any int is accepted, including negatives.
      this.operatingPriority = operatingPriority;
      return this;
    }
    @Override
    public GatewayEntity.Builder setPhysicalAddress(String physicalAddress) {
      this.physicalAddress = physicalAddress;
      return this;
    }
    @Override
    public GatewayEntity.Builder setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
      return this;
    }
    @Override
    public GatewayEntity.Builder setLogicalId(String logicalId) {
      this.logicalId = logicalId;
      return this;
    }
    @Override
    public GatewayEntity build() {
      // Collects the name of every unset required property, so one exception reports them all.
      String missing = "";
      // id can be null here only if setId was never called, since setId rejects null.
      if (this.id == null) {
        missing += " id";
      }
      if (this.connected == null) {
        missing += " connected";
      }
      if (this.active == null) {
        missing += " active";
      }
      if (this.operatingPriority == null) {
        missing += " operatingPriority";
      }
      // Example: a builder where only setId("g1") and setActive(true) ran gives missing = "
      // connected operatingPriority" and the message "Missing required properties: connected
      // operatingPriority"; the leading space in each piece separates the names.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Passing the Boolean and Integer fields unboxes them, which cannot throw because the checks
      // above proved them non-null. The builder keeps its values, so calling build() again yields
      // another entity with the same values.
      return new AutoValue_GatewayEntity(
          this.id,
          this.name,
          this.location,
          this.deviceName,
          this.type,
          this.model,
          this.serial,
          this.manufacturer,
          this.connected,
          this.active,
          this.connectionState,
          this.connectionStatus,
          this.firmwareVersion,
          this.firmwareUpgradeStatus,
          this.operatingPriority,
          this.physicalAddress,
          this.ipAddress,
          this.logicalId);
    }
  }

}
