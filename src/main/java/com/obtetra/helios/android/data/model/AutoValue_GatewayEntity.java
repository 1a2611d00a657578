/*
 * Writes a GatewayEntity's 18 properties into a Parcel and rebuilds it through CREATOR in the same
 * order. Strings and the two enums sit behind an int marker, 0 when present and 1 when null, and
 * the enums are stored by constant name. The ConnectionStatus and FirmwareUpgradeStatus values are
 * nested by writeParcelable and restored by readParcelable at their fixed positions.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of GatewayEntity. id is written bare, the primitives as ints, the nested
 * statuses as Parcelables, every other value behind a 0/1 null marker.
 */
final class AutoValue_GatewayEntity extends $AutoValue_GatewayEntity {
  public static final Parcelable.Creator<AutoValue_GatewayEntity> CREATOR
      = new Parcelable.Creator<AutoValue_GatewayEntity>() {
    @Override
    public AutoValue_GatewayEntity createFromParcel(Parcel in) {
      // Both enum reads are guarded by their marker, so Enum.valueOf runs only when a name was
      // written. The two nested objects are restored with readParcelable using GatewayEntity's
      // class loader, which must be able to load their concrete classes.
      return new AutoValue_GatewayEntity(
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? Enum.valueOf(EntityType.class, in.readString()) : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readInt() == 1,
          in.readInt() == 0 ? Enum.valueOf(ConnectionState.class, in.readString()) : null,
          in.readParcelable(GatewayEntity.class.getClassLoader()),
          in.readInt() == 0 ? in.readString() : null,
          in.readParcelable(GatewayEntity.class.getClassLoader()),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null);
    }

    @Override
    public AutoValue_GatewayEntity[] newArray(int size) {
      return new AutoValue_GatewayEntity[size];
    }
  };

  /**
   * Package-private; forwards the 18 values unchanged to $AutoValue_GatewayEntity.
   */
  AutoValue_GatewayEntity(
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
    super(
        id,
        name,
        location,
        deviceName,
        type,
        model,
        serial,
        manufacturer,
        connected,
        active,
        connectionState,
        connectionStatus,
        firmwareVersion,
        firmwareUpgradeStatus,
        operatingPriority,
        physicalAddress,
        ipAddress,
        logicalId);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id());
    if (name() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(name());
    }
    if (location() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(location());
    }
    if (deviceName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(deviceName());
    }
    // type is stored by constant name; an EntityType named X comes back through
    // Enum.valueOf(EntityType.class, "X"), so the reader needs a constant with that same name.
    if (type() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(type().name());
    }
    if (model() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(model());
    }
    if (serial() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(serial());
    }
    if (manufacturer() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(manufacturer());
    }
    // Two booleans in a row, each 1 for true and 0 for false; the reader checks == 1 for both.
    dest.writeInt(connected() ? 1 : 0);
    dest.writeInt(active() ? 1 : 0);
    if (connectionState() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(connectionState().name());
    }
    // The nested status writes itself into this same Parcel and receives the caller's flags. Its
    // bytes sit between the connectionState entry and the firmwareVersion marker, so the reader
    // must consume it at exactly that point.
    dest.writeParcelable(connectionStatus(), flags);
    if (firmwareVersion() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(firmwareVersion());
    }
    dest.writeParcelable(firmwareUpgradeStatus(), flags);
    // operatingPriority is a primitive int and carries no marker.
    dest.writeInt(operatingPriority());
    if (physicalAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(physicalAddress());
    }
    if (ipAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ipAddress());
    }
    if (logicalId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(logicalId());
    }
  }

  /**
   * Returns 0, reporting no special objects such as file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
