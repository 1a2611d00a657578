/*
 * Serializes a Device and its 31 properties into an Android Parcel and rebuilds it through
 * CREATOR, with each read matching the write at the same position. Nullable strings and the boxed
 * timeZoneOffset and firmwareStatusError sit behind an int marker: 0 means a value follows and 1
 * means null. id, macAddress, name, groupId and tenantId are plain strings, and connectionState
 * travels as its constant name with no marker. networkAdapters is written with writeList and read
 * back with readArrayList.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable form of Device. The six required values are written bare, handleEvents as an int,
 * the adapter list with writeList, every other value behind a 0/1 null marker.
 */
final class AutoValue_Device extends $AutoValue_Device {
  public static final Parcelable.Creator<AutoValue_Device> CREATOR
      = new Parcelable.Creator<AutoValue_Device>() {
    @Override
    public AutoValue_Device createFromParcel(Parcel in) {
      // The boxed values are read back with a marker check and then readFloat or readInt, so the
      // ternary yields a Float or Integer, or null when the marker is 1. connectionState has no
      // marker, so Enum.valueOf always runs here and throws if the stored name matches no
      // ConnectionState constant. readArrayList uses the class loader that loaded Device to
      // resolve the list's element classes.
      return new AutoValue_Device(
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readFloat() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readInt() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          Enum.valueOf(ConnectionState.class, in.readString()),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readArrayList(Device.class.getClassLoader()),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null);
    }

    @Override
    public AutoValue_Device[] newArray(int size) {
      return new AutoValue_Device[size];
    }
  };

  /**
   * Package-private; passes all 31 values unchanged to $AutoValue_Device in this order, which is
   * the order CREATOR supplies them.
   */
  AutoValue_Device(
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
    super(
        id,
        sessionId,
        macAddress,
        name,
        timeZone,
        timeZoneOffset,
        firmwareVersion,
        firmwareStatus,
        firmwareStatusError,
        firmwareStatusUpdateTime,
        capabilities,
        model,
        serialNumber,
        bootloaderVersion,
        handleEvents,
        groupId,
        siteId,
        tenantId,
        locationId,
        ipAddress,
        hostName,
        connectionState,
        startTime,
        serverLicenseUsage,
        networkAdapters,
        clusterName,
        subscriberName,
        locationName,
        cameraCount,
        healthStatus,
        healthStatusUpdate);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id());
    if (sessionId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(sessionId());
    }
    dest.writeString(macAddress());
    dest.writeString(name());
    if (timeZone() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(timeZone());
    }
    // timeZoneOffset is a boxed Float, so null stays distinct from 0.0. For example, an offset of
    // 5.5 is written as int 0 then float 5.5, while null is just int 1.
    if (timeZoneOffset() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeFloat(timeZoneOffset());
    }
    if (firmwareVersion() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(firmwareVersion());
    }
    if (firmwareStatus() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(firmwareStatus());
    }
    // Same scheme for the boxed Integer; writeInt unboxes it only on the non-null branch, so a
    // null never reaches it.
    if (firmwareStatusError() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(firmwareStatusError());
    }
    if (firmwareStatusUpdateTime() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(firmwareStatusUpdateTime());
    }
    if (capabilities() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(capabilities());
    }
    if (model() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(model());
    }
    if (serialNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(serialNumber());
    }
    if (bootloaderVersion() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(bootloaderVersion());
    }
    // handleEvents is a primitive and cannot be null, so it is written as 1 or 0 with no marker.
    dest.writeInt(handleEvents() ? 1 : 0);
    dest.writeString(groupId());
    if (siteId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(siteId());
    }
    dest.writeString(tenantId());
    if (locationId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(locationId());
    }
    if (ipAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ipAddress());
    }
    if (hostName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(hostName());
    }
    // Requires a non-null connectionState, since name() is called directly and the reader expects
    // a name here with no marker before it.
    dest.writeString(connectionState().name());
    if (startTime() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(startTime());
    }
    if (serverLicenseUsage() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(serverLicenseUsage());
    }
    // The adapter list goes through Parcel's generic writeList, which tags each element with its
    // type, so each NetworkAdapter must be a kind of value writeList can encode.
    dest.writeList(networkAdapters());
    if (clusterName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(clusterName());
    }
    if (subscriberName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(subscriberName());
    }
    if (locationName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(locationName());
    }
    if (cameraCount() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(cameraCount());
    }
    if (healthStatus() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(healthStatus());
    }
    // healthStatusUpdate closes the sequence, matching the final argument read in
    // createFromParcel.
    if (healthStatusUpdate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(healthStatusUpdate());
    }
  }

  /**
   * Returns 0, reporting no file descriptors among the contents.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
