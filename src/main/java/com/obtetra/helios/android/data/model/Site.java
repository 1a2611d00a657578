/*
 * Immutable site record built by AutoValue, read from JSON through a Gson adapter and passed as a
 * Parcelable. The three status checks delegate to the nested PackageSubscription, and
 * isConnectable requires all three to be false. getSiteName uses these results to decorate the
 * display name.
 */
package com.obtetra.helios.android.data.model;

import android.content.Context;
import android.os.Parcelable;

import com.obtetra.helios.android.R;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Site implements Comparable<Site>, Parcelable {
    @SerializedName("Id")
    public abstract String id();

    @SerializedName("Name")
    public abstract String name();

    @SerializedName("Address")
    public abstract String address();

    @SerializedName("Address2")
    public abstract String address2();

    @SerializedName("City")
    public abstract String city();

    @SerializedName("Country")
    public abstract String country();

    @SerializedName("PostalCode")
    public abstract String postalCode();

    @SerializedName("PhoneNumber")
    public abstract String phoneNumber();

    @SerializedName("TimeZone")
    public abstract String timeZone();

    /**
     * The JSON key here is RegionSettings, while the property is named region().
     */
    @SerializedName("RegionSettings")
    public abstract String region();

    @SerializedName("DeviceCount")
    public abstract int deviceCount();

    @SerializedName("CameraCount")
    public abstract int cameraCount();

    @SerializedName("PackageSubscription")
    public abstract PackageSubscription packageSubscription();

    @SerializedName("AdminUserId")
    public abstract String adminUserId();

    public static TypeAdapter<Site> typeAdapter(Gson gson) {
        return new AutoValue_Site.GsonTypeAdapter(gson);
    }

    @Override
    public int compareTo(Site o) {
        return 0;
    }

    /**
     * Every property, including the two int counts, must be set before build(), or build() throws.
     * AutoValue also rejects null for these non-nullable properties.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setId(String id);
        public abstract Builder setName(String name);
        public abstract Builder setAddress(String address);
        public abstract Builder setAddress2(String address2);
        public abstract Builder setCity(String city);
        public abstract Builder setCountry(String country);
        public abstract Builder setPostalCode(String postalCode);
        public abstract Builder setPhoneNumber(String phoneNumber);
        public abstract Builder setTimeZone(String timeZone);
        public abstract Builder setRegion(String region);
        public abstract Builder setDeviceCount(int deviceCount);
        public abstract Builder setCameraCount(int cameraCount);
        public abstract Builder setAdminUserId(String adminUserId);
        public abstract Builder setPackageSubscription(PackageSubscription packageSubscription);

        public abstract Site build();
    }

    public static Builder builder() {
        return new AutoValue_Site.Builder();
    }

    /**
     * With no subscription the site is never suspended. isDisabled and isExpired use the same null
     * fallback, so such a site counts as connectable.
     */
    public boolean isSuspended() {
        if (packageSubscription() != null) {
            return packageSubscription().isSuspended();
        }
        return false;
    }

    public boolean isDisabled() {
        if (packageSubscription() != null) {
            return packageSubscription().isDisabled();
        }
        return false;
    }

    public boolean isExpired() {
        if (packageSubscription() != null) {
            return packageSubscription().isExpired();
        }

        return false;
    }

    public boolean isConnectable() {
        return !isDisabled() && !isExpired() && !isSuspended();
    }

    /**
     * Starts from name() and adds a note in parentheses only when the site is not connectable.
     * With a null context the English literals are used, so a site named Lobby that is expired but
     * not suspended yields "Lobby (Subscription Expired)".
     */
    public String getSiteName(Context context) {
        StringBuilder siteName = new StringBuilder(name());

        if (!isConnectable()) {
            siteName.append(" (");

            // The expired and suspended notes are checked separately, so a site that is both gets
            // both texts inside one pair of parentheses.
            if (isExpired()) {
                siteName.append(context != null ? context.getString(R.string.subscription_expired) : "Subscription Expired");
            }

            if (isSuspended()) {
                siteName.append(context != null ? context.getString(R.string.subscription_suspended) : "Subscription Suspended");
            }

            siteName.append(")");
        }

        return siteName.toString();
    }
}
