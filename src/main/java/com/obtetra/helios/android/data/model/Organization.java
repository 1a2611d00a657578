/*
 * Immutable organization record, built by AutoValue and read from and written to JSON by Gson,
 * with each accessor bound to a capitalized JSON key through @SerializedName. Gson reaches the
 * generated adapter through typeAdapter, and the Builder is the only other way to create an
 * instance. createTestOrganization registers MyGsonTypeAdapterFactory on a fresh Gson and parses a
 * fixed JSON sample into an instance through that same adapter path.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.obtetra.helios.android.util.MyGsonTypeAdapterFactory;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Organization implements Parcelable {

    public static TypeAdapter<Organization> typeAdapter(Gson gson) {
        return new AutoValue_Organization.GsonTypeAdapter(gson);
    }

    /**
     * Keys are matched exactly as written, so each JSON key must match its annotation character
     * for character, including the Delear spelling further down.
     */
    @SerializedName("Id")
    public abstract String id();

    @SerializedName("Name")
    public abstract String name();

    @SerializedName("Address")
    public abstract String address();

    @SerializedName("Status")
    public abstract String status();

    @SerializedName("Type")
    public abstract String type();

    @SerializedName("AdministratorId")
    public abstract String administratorId();

    @SerializedName("AdministratorName")
    public abstract String administratorName();

    @SerializedName("AdministratorPhone")
    public abstract String administratorPhone();

    @SerializedName("AdministratorEmail")
    public abstract String administratorEmail();

    @SerializedName("DelearId")
    public abstract String delearId();

    @SerializedName("DelearName")
    public abstract String delearName();

    @SerializedName("DelearAddress")
    public abstract String delearAddress();

    @SerializedName("DelearPhone")
    public abstract String delearPhone();

    @SerializedName("ProviderId")
    public abstract String providerId();

    @SerializedName("ProviderName")
    public abstract String providerName();

    @SerializedName("ProviderAddress")
    public abstract String providerAddress();

    @SerializedName("ProviderPhone")
    public abstract String providerPhone();

    /**
     * Builds a new Gson on every call and parses a fixed sample, so each call returns a fresh
     * instance.
     */
    public static Organization createTestOrganization() {

        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this factory Gson has no way to construct the abstract type, because only the
        // generated adapter knows the concrete subclass.
        gsonBuilder.registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create());
        final Gson gson = gsonBuilder.create();

        // Fixed sample payload in the JSON shape the adapter reads.
        String test = "{\"Id\":\"bcc53bd0-1d1b-e711-9401-00155d61d97e\",\"Name\":\"VideoGeeks\",\"Address\":\"Hexedecimal Row, bitborough, MA, 01010, United States\",\"Phone\":\"000-111-0101\",\"Status\":\"Active\",\"Type\":\"Subscriber\",\"AdministratorId\":\"c1c53bd0-1d1b-e711-9401-00155d61d97e\",\"AdministratorName\":\"alex\",\"AdministratorPhone\":\"\",\"AdministratorEmail\":\"alex.sample@mail.example\",\"DealerId\":\"f57d67dc-e808-e711-9400-00155d61b933\",\"DealerName\":\"Patriots Fun Club\",\"DealerAddress\":\"100 Sample Street, Sampletown, MA, 00000, United States\",\"DealerPhone\":\"1234567890\",\"ProviderId\":\"\",\"ProviderName\":\"\",\"ProviderAddress\":\"\",\"ProviderPhone\":\"\"}";

        return gson.fromJson(test, Organization.class);
    }

    /**
     * Every property is a non-nullable String, so build() fails with an IllegalStateException
     * unless each setter has been called.
     */
    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setId(String id);

        public abstract Builder setName(String name);

        public abstract Builder setAddress(String address);

        public abstract Builder setStatus(String status);

        public abstract Builder setType(String type);

        public abstract Builder setAdministratorId(String customerTenantId);

        public abstract Builder setAdministratorName(String administratorName);

        public abstract Builder setAdministratorPhone(String administratorPhone);

        public abstract Builder setAdministratorEmail(String administratorEmail);

        public abstract Builder setDelearId(String delerId);

        public abstract Builder setDelearName(String delerName);

        public abstract Builder setDelearAddress(String delerAddress);

        public abstract Builder setDelearPhone(String delerPhone);

        public abstract Builder setProviderId(String providerId);

        public abstract Builder setProviderName(String providerName);

        public abstract Builder setProviderAddress(String providerAddress);

        public abstract Builder setProviderPhone(String providerPhone);

        public abstract Organization build();
    }
}
