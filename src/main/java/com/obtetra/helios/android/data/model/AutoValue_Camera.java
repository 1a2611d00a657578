/*
 * Lets a Camera value travel in an Android Parcel by writing its 27 properties in one fixed order
 * and reading them back in the same order. writeToParcel and CREATOR.createFromParcel form a pair:
 * a nullable value is preceded by an int marker, 1 for null and 0 for present. Booleans travel as
 * 1 or 0, and the two dimensions and operatingPriority travel as plain ints. The Parcel carries no
 * field names, so any change to the sequence on one side must be made on the other, or every later
 * value is misread.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of Camera. id, deviceId, locationId and name are written bare, the primitives
 * as ints, every other value behind a 0/1 null marker; the enum goes by its constant name.
 */
final class AutoValue_Camera extends $AutoValue_Camera {
  /**
   * Android finds this public static CREATOR field by name when it rebuilds instances from a
   * Parcel.
   */
  public static final Parcelable.Creator<AutoValue_Camera> CREATOR
      = new Parcelable.Creator<AutoValue_Camera>() {
    @Override
    public AutoValue_Camera createFromParcel(Parcel in) {
      // Each argument consumes exactly what writeToParcel wrote for that position. id, deviceId,
      // locationId and name use a bare readString; the other strings read a marker and then a
      // string only when the marker is 0; the rest read a single int. Java evaluates arguments
      // left to right, which keeps this in step with the write order. The connection state is
      // rebuilt with Enum.valueOf from its constant name, which throws IllegalArgumentException if
      // no constant of that name exists on the reading side.
      return new AutoValue_Camera(
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readInt() == 0 ? Enum.valueOf(ConnectionState.class, in.readString()) : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt(),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readInt() == 1,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null);
    }

    @Override
    public AutoValue_Camera[] newArray(int size) {
      return new AutoValue_Camera[size];
    }
  };

  /**
   * Package-private; forwards every value in declaration order to $AutoValue_Camera, and CREATOR
   * calls it with the values in this same order.
   */
  AutoValue_Camera(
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
    super(
        id,
        remoteId,
        active,
        deviceId,
        capabilities,
        connected,
        connectionState,
        connectionStatus,
        defaultHeight,
        defaultWidth,
        firmwareVersion,
        location,
        locationId,
        logicalId,
        manufacturer,
        model,
        name,
        operatingPriority,
        physicalAddress,
        recordData,
        serial,
        ptzInfo,
        isDisconnected,
        isDisarmed,
        links,
        ipAddress,
        snapshotUrl);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id());
    // Marker 1 means null and no string follows. For example, a null remoteId writes just the int
    // 1, and the reader sees a value other than 0 and returns null without reading a string.
    if (remoteId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(remoteId());
    }
    // true becomes 1 and false becomes 0; the reader treats only 1 as true, so any other int reads
    // as false.
    dest.writeInt(active() ? 1 : 0);
    dest.writeString(deviceId());
    if (capabilities() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(capabilities());
    }
    dest.writeInt(connected() ? 1 : 0);
    // The enum is stored by name(), not ordinal, so reordering ConnectionState constants does not
    // change what is read back, but the reader needs a constant with the same name.
    if (connectionState() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(connectionState().name());
    }
    if (connectionStatus() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(connectionStatus());
    }
    // Height and width are primitive ints, so they have no null marker.
    dest.writeInt(defaultHeight());
    dest.writeInt(defaultWidth());
    if (firmwareVersion() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(firmwareVersion());
    }
    if (location() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(location());
    }
    // locationId, like id, deviceId and name, has no marker; the reader takes it straight back
    // with readString.
    dest.writeString(locationId());
    if (logicalId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(logicalId());
    }
    if (manufacturer() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(manufacturer());
    }
    if (model() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(model());
    }
    dest.writeString(name());
    dest.writeInt(operatingPriority());
    if (physicalAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(physicalAddress());
    }
    dest.writeInt(recordData() ? 1 : 0);
    if (serial() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(serial());
    }
    if (ptzInfo() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ptzInfo());
    }
    dest.writeInt(isDisconnected() ? 1 : 0);
    dest.writeInt(isDisarmed() ? 1 : 0);
    if (links() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(links());
    }
    if (ipAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ipAddress());
    }
    if (snapshotUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(snapshotUrl());
    }
  }

  /**
   * Returns 0, declaring no special objects such as file descriptors in the flattened form.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
