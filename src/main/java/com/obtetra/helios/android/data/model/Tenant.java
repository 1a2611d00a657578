/*
 * Immutable tenant membership record that pairs a tenant's id, type and name with a user id and
 * that user's roles. It is read from JSON through a Gson adapter, built via AutoValue and passed
 * as a Parcelable.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Tenant implements Parcelable {
    @SerializedName("TenantId")
    public abstract String tenantId();

    @SerializedName("TenantType")
    public abstract String tenantType();

    @SerializedName("TenantName")
    public abstract String tenantName();

    @SerializedName("UserId")
    public abstract String userId();

    /**
     * Roles are a single String property rather than a list, so the adapter expects a JSON string
     * here.
     */
    @SerializedName("UserRoles")
    public abstract String userRoles();

    public static TypeAdapter<Tenant> typeAdapter(Gson gson) {
        return new AutoValue_Tenant.GsonTypeAdapter(gson);
    }

    /**
     * build() throws unless all five values were set.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setTenantId(String tenantId);
        public abstract Builder setTenantType(String tenantType);
        public abstract Builder setTenantName(String tenantName);
        public abstract Builder setUserId(String userId);
        public abstract Builder setUserRoles(String userRoles);

        public abstract Tenant build();
    }

}
