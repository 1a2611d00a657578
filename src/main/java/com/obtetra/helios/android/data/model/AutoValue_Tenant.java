/*
 * Parcels a Tenant's five strings (tenant id, name, type, user id and user roles) in a fixed order
 * shared by writeToParcel and createFromParcel. Every field is written bare with writeString,
 * which handles null by itself. A field that is added or moved must therefore be changed on both
 * sides.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Tenant extends $AutoValue_Tenant {
  public static final Parcelable.Creator<AutoValue_Tenant> CREATOR
      = new Parcelable.Creator<AutoValue_Tenant>() {
    @Override
    public AutoValue_Tenant createFromParcel(Parcel in) {
      return new AutoValue_Tenant(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString()
      );
    }

    @Override
    public AutoValue_Tenant[] newArray(int size) {
      return new AutoValue_Tenant[size];
    }
  };

  AutoValue_Tenant(
      String tenantId,
      String tenantName,
      String tenantType,
      String userId,
      String userRoles) {
    super(
        tenantId,
        tenantName,
        tenantType,
        userId,
        userRoles);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the wire format; the reader assigns each string purely by its position.
    dest.writeString(tenantId());
    dest.writeString(tenantName());
    dest.writeString(tenantType());
    dest.writeString(userId());
    dest.writeString(userRoles());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
