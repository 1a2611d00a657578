/*
 * Writes a Profile's sixteen properties into an Android Parcel and rebuilds a Profile from one,
 * with the superclass holding the values. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. Adding, removing or
 * reordering a property means changing both sides together. Optional fields are preceded by an int
 * marker so that null can be told apart from a value.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoValue_Profile extends $AutoValue_Profile {
  /**
   * Android looks this field up by name when unparceling, so it must stay public, static, final
   * and named CREATOR.
   */
  public static final Parcelable.Creator<AutoValue_Profile> CREATOR
      = new Parcelable.Creator<AutoValue_Profile>() {
    @Override
    public AutoValue_Profile createFromParcel(Parcel in) {
      // Each `readInt() == 0 ?` consumes the marker that writeToParcel wrote: 0 means a value
      // follows, and 1 means null with nothing after it. For example, a profile with a null
      // firstName writes 1 and no string, so this side passes null and goes straight on to
      // lastName's marker. tenantType comes back through Enum.valueOf on the stored constant name.
      // policies is read last, without a marker, using Profile's class loader.
      return new AutoValue_Profile(
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? Enum.valueOf(Profile.TenantType.class, in.readString()) : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readArrayList(Profile.class.getClassLoader())
      );
    }

    // The Parcelable.Creator contract requires this so Parcel can allocate typed arrays; the array
    // it returns holds only nulls.
    @Override
    public AutoValue_Profile[] newArray(int size) {
      return new AutoValue_Profile[size];
    }
  };

  /**
   * Passes every argument, in the same order, to the superclass constructor; the parameter order
   * must match the argument order in createFromParcel.
   */
  AutoValue_Profile(
      String id,
      String firstName,
      String lastName,
      String emailAddress,
      String phoneNumber,
      String tenantId,
      String tenantName,
      TenantType tenantType,
      String role,
      String timeZone,
      String customerTenantId,
      String customerTenantName,
      String customerTenantType,
      String defaultOrganization,
      String desiredCulture,
      ArrayList<Policy> policies) {
    super(
        id,
        firstName,
        lastName,
        emailAddress,
        phoneNumber,
        tenantId,
        tenantName,
        tenantType,
        role,
        timeZone,
        customerTenantId,
        customerTenantName,
        customerTenantType,
        defaultOrganization,
        desiredCulture,
        policies);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // id gets no null marker; Parcel.writeString can encode null by itself, and the reader mirrors
    // this with a bare readString.
    dest.writeString(id());
    // Marker rule for optional fields: write 1 for null, or write 0 followed by the value.
    if (firstName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(firstName());
    }
    if (lastName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(lastName());
    }
    if (emailAddress() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(emailAddress());
    }
    if (phoneNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(phoneNumber());
    }
    if (tenantId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(tenantId());
    }
    if (tenantName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(tenantName());
    }
    if (tenantType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      // The enum is written as its constant name; on the reading side Enum.valueOf throws
      // IllegalArgumentException if the name matches no TenantType constant.
      dest.writeString(tenantType().name());
    }
    if (role() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(role());
    }
    if (timeZone() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(timeZone());
    }
    if (customerTenantId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(customerTenantId());
    }
    if (customerTenantName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(customerTenantName());
    }
    if (customerTenantType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(customerTenantType());
    }
    if (defaultOrganization() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(defaultOrganization());
    }
    if (desiredCulture() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(desiredCulture());
    }

    // Written last and without a marker; writeList writes each Policy element in turn.
    dest.writeList(policies());
  }

  /**
   * 0 declares that the parceled data holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
