/*
 * Carries a PackageSubscription's 16 properties through an Android Parcel: writeToParcel writes
 * them in constructor order and CREATOR.createFromParcel reads them in that same order. id,
 * startDate and endDate go in as plain strings. Each other string sits behind an int marker, 0
 * when a value follows and 1 for null, and the three booleans are written as 1 or 0 ints.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of PackageSubscription. id, startDate and endDate are written bare, the
 * booleans as ints, every other string behind a 0/1 null marker.
 */
final class AutoValue_PackageSubscription extends $AutoValue_PackageSubscription {
  public static final Parcelable.Creator<AutoValue_PackageSubscription> CREATOR
      = new Parcelable.Creator<AutoValue_PackageSubscription>() {
    @Override
    public AutoValue_PackageSubscription createFromParcel(Parcel in) {
      // Position matters here: the two consecutive == 1 reads rebuild the two monitoring flags,
      // and the final one rebuilds isAutoRenewable; any int other than 1 reads as false.
      return new AutoValue_PackageSubscription(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readInt() == 1,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1);
    }

    @Override
    public AutoValue_PackageSubscription[] newArray(int size) {
      return new AutoValue_PackageSubscription[size];
    }
  };

  /**
   * Package-private; passes the 16 values unchanged to $AutoValue_PackageSubscription.
   */
  AutoValue_PackageSubscription(
      String id,
      String startDate,
      String endDate,
      String billingCycleId,
      String servicePackageId,
      String tenantId,
      String siteId,
      String delearId,
      boolean remoteHealthMonitoringEnabled,
      boolean remoteSecurityhMonitoringEnabled,
      String termLength,
      String termStartDate,
      String termEndDate,
      String suspendDate,
      String state,
      boolean isAutoRenewable) {
    super(
        id,
        startDate,
        endDate,
        billingCycleId,
        servicePackageId,
        tenantId,
        siteId,
        delearId,
        remoteHealthMonitoringEnabled,
        remoteSecurityhMonitoringEnabled,
        termLength,
        termStartDate,
        termEndDate,
        suspendDate,
        state,
        isAutoRenewable);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The three leading strings are written without a marker, so createFromParcel starts with
    // three plain readString calls.
    dest.writeString(id());
    dest.writeString(startDate());
    dest.writeString(endDate());
    // From here each optional string puts its marker first: a null billingCycleId writes int 1 and
    // nothing else, and a non-null one writes 0 then the string.
    if (billingCycleId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(billingCycleId());
    }
    if (servicePackageId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(servicePackageId());
    }
    if (tenantId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(tenantId());
    }
    if (siteId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(siteId());
    }
    if (delearId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(delearId());
    }
    // The monitoring flags sit between delearId and termLength in the stream; true is 1 and false
    // is 0.
    dest.writeInt(remoteHealthMonitoringEnabled() ? 1 : 0);
    dest.writeInt(remoteSecurityhMonitoringEnabled() ? 1 : 0);
    if (termLength() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(termLength());
    }
    if (termStartDate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(termStartDate());
    }
    if (termEndDate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(termEndDate());
    }
    if (suspendDate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(suspendDate());
    }
    if (state() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(state());
    }
    // isAutoRenewable is the last entry, matching the final argument read in createFromParcel.
    dest.writeInt(isAutoRenewable() ? 1 : 0);
  }

  /**
   * Returns 0, reporting no file descriptors in the written contents.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
