/*
 * Parcels a Subscriber's four strings (tenant id, name, type and billing number), writing and
 * reading them bare in one fixed order. There are no null markers, because writeString and
 * readString carry null on their own. That leaves the order as the only contract between the two
 * methods.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Subscriber extends $AutoValue_Subscriber {
  public static final Parcelable.Creator<AutoValue_Subscriber> CREATOR
      = new Parcelable.Creator<AutoValue_Subscriber>() {
    @Override
    public AutoValue_Subscriber createFromParcel(Parcel in) {
      return new AutoValue_Subscriber(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString()
      );
    }

    @Override
    public AutoValue_Subscriber[] newArray(int size) {
      return new AutoValue_Subscriber[size];
    }
  };

  AutoValue_Subscriber(
      String tenantId,
      String tenantName,
      String tenantType,
      String billingNumber) {
    super(
        tenantId,
        tenantName,
        tenantType,
        billingNumber);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Keep this order in step with the four reads in createFromParcel.
    dest.writeString(tenantId());
    dest.writeString(tenantName());
    dest.writeString(tenantType());
    dest.writeString(billingNumber());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
