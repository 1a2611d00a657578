/*
 * Immutable subscriber record (tenant id, type and name, plus a billing number) read from JSON
 * through a Gson adapter under the @SerializedName keys, built via AutoValue and passed as a
 * Parcelable.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Subscriber implements Parcelable {

    @SerializedName("TenantId")
    public abstract String tenantId();

    @SerializedName("TenantType")
    public abstract String tenantType();

    @SerializedName("TenantName")
    public abstract String tenantName();

    @SerializedName("BillingNumber")
    public abstract String billingNumber();

    public static TypeAdapter<Subscriber> typeAdapter(Gson gson) {
        return new AutoValue_Subscriber.GsonTypeAdapter(gson);
    }

    /**
     * All four values must be set, and none may be null, before build() succeeds.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setTenantId(String tenantId);
        public abstract Builder setTenantType(String tenantType);
        public abstract Builder setTenantName(String tenantName);
        public abstract Builder setBillingNumber(String billingNumber);

        public abstract Subscriber build();
    }
}
