/*
 * Immutable subscription record, built by AutoValue and mapped to JSON by Gson, whose State key
 * holds a comma-separated list of state names. The class turns that string into State enums on
 * demand and caches the result in a private array. Later hasState, getStatesStr and the is...
 * checks read the cache. createTestPackageSubscription runs a fixed sample through a Gson instance
 * that has MyGsonTypeAdapterFactory registered.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.obtetra.helios.android.util.MyGsonTypeAdapterFactory;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

@AutoValue
public abstract class PackageSubscription implements Parcelable {
    /**
     * Cache of parsed states. It starts empty, and parseStates fills it on first use, so a
     * non-empty array means the parse has already run.
     */
    private State[] states = new State[]{};

    /**
     * Constant names must match the tokens in the State string exactly, after trimming, because
     * parseStates uses valueOf.
     */
    public enum State {
        Activated,
        Suspended,
        PendingActivation,
        Expired,
        Disabled
    }

    /**
     * Hands Gson the AutoValue-generated adapter for the annotated accessors.
     */
    public static TypeAdapter<PackageSubscription> typeAdapter(Gson gson) {
        return new AutoValue_PackageSubscription.GsonTypeAdapter(gson);
    }

    @SerializedName("Id")
    public abstract String id();

    @SerializedName("StartDate")
    public abstract String startDate();

    @SerializedName("EndDate")
    public abstract String endDate();

    @SerializedName("BillingCycleId")
    public abstract String billingCycleId();

    @SerializedName("ServicePackageId")
    public abstract String servicePackageId();

    @SerializedName("TenantId")
    public abstract String tenantId();

    @SerializedName("SiteId")
    public abstract String siteId();

    @SerializedName("DelearId")
    public abstract String delearId();

    @SerializedName("RemoteHealthMonitoringEnabled")
    public abstract boolean remoteHealthMonitoringEnabled();

    @SerializedName("RemoteSecurityhMonitoringEnabled")
    public abstract boolean remoteSecurityhMonitoringEnabled();

    @SerializedName("TermLength")
    public abstract String termLength();

    @SerializedName("TermStartDate")
    public abstract String termStartDate();

    @SerializedName("TermEndDate")
    public abstract String termEndDate();

    @SerializedName("SuspendDate")
    public abstract String suspendDate();

    /**
     * Raw comma-separated state list, e.g. "Activated, Suspended"; use hasState or the is...
     * helpers instead of comparing it directly.
     */
    @SerializedName("State")
    public abstract String state();

    @SerializedName("IsAutoRenewable")
    public abstract boolean isAutoRenewable();

    /**
     * Parses a fixed sample through a Gson that has the project factory registered, so the
     * generated adapter is used.
     */
    public static PackageSubscription createTestPackageSubscription() {

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create());
        final Gson gson = gsonBuilder.create();

        String test = "{" +
                "  \"Id\": \"87c0c4a4-ba25-e911-9461-00155d96ab49\"," +
                "  \"StartDate\": \"2019-02-01T00:45:22.72Z\"," +
                "  \"EndDate\": \"2019-02-28T23:59:59Z\"," +
                "  \"BillingCycleId\": 589," +
                "  \"ServicePackageId\": \"0822b96c-8c07-e911-9461-00155d9c4e8e\"," +
                "  \"TenantId\": \"bb1410ea-8c07-e911-9461-00155d9c1016\"," +
                "  \"SiteId\": \"edf1957e-8d07-e911-9461-00155d9c1016\"," +
                "  \"DealerId\": \"8711bd64-8c07-e911-9461-00155d9c4e8e\"," +
                "  \"RemoteHealthMonitoringEnabled\": false," +
                "  \"RemoteSecurityMonitoringEnabled\": false," +
                "  \"TermLength\": 12," +
                "  \"TermStartDate\": \"2019-01-23T14:48:24.04Z\"," +
                "  \"TermEndDate\": \"2020-01-31T00:00:00Z\"," +
                "  \"SuspendedDate\": \"2019-01-28T21:17:24.21Z\"," +
                "  \"State\": \"Activated, Suspended, Disabled\"," +
                "  \"IsAutoRenewable\": true" +
                "    }," +
                "";

        return gson.fromJson(test, PackageSubscription.class);
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setId(String id);

        public abstract Builder setStartDate(String startDate);

        public abstract Builder setEndDate(String endDate);

        public abstract Builder setBillingCycleId(String billingCycleId);

        public abstract Builder setServicePackageId(String servicePackageId);

        public abstract Builder setTenantId(String tenantId);

        public abstract Builder setSiteId(String siteId);

        public abstract Builder setDelearId(String delearId);

        public abstract Builder setRemoteHealthMonitoringEnabled(boolean remoteHealthMonitoringEnabled);

        public abstract Builder setRemoteSecurityhMonitoringEnabled(boolean remoteSecurityhMonitoringEnabled);

        public abstract Builder setTermLength(String termLength);

        public abstract Builder setTermStartDate(String termStartDate);

        public abstract Builder setTermEndDate(String termEndDate);

        public abstract Builder setSuspendDate(String suspendDate);

        public abstract Builder setState(String state);

        public abstract Builder setIsAutoRenewable(boolean isAutoRenewable);

        public abstract PackageSubscription build();
    }

    /**
     * Indirection to the State accessor, used only by parseStates.
     */
    private String getState() {
        return state();
    }

    /**
     * Parses the states if needed and joins their names, each followed by a comma; Activated and
     * Suspended give "Activated,Suspended,".
     */
    public String getStatesStr() {
        parseStates();
        StringBuilder sb = new StringBuilder();
        for (State s : states) {
            sb.append(s.name());
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Returns the cache as it stands; it stays empty until hasState, getStatesStr or an is...
     * check has triggered parsing.
     */
    public State[] getStates() {
        return states;
    }

    /**
     * Linear identity scan over the parsed states; a null entry left by a failed conversion never
     * matches.
     */
    public boolean hasState(State state) {
        parseStates();
        for (State s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses only while the cache is empty. An empty or missing State string leaves the cache
     * empty, so the check repeats on every call.
     */
    private State[] parseStates() {
        if (states == null || states.length == 0) {
            String[] stateStrs = null;
            if (!TextUtils.isEmpty(getState())) {
                // "Activated, Suspended, Disabled" splits into "Activated", " Suspended" and "
                // Disabled"; trim() below removes the leading spaces.
                stateStrs = getState().split(",");
            }
            // zero length return would be useless
            if (stateStrs != null && stateStrs.length > 0) {
                // The array has one slot per token, so an entry whose conversion fails stays null.
                this.states = new State[stateStrs.length];
                for (int i = 0; i < stateStrs.length; i++) {
                    try {
                        // valueOf throws IllegalArgumentException for any unknown token; it is
                        // caught and logged so that the other tokens still convert.
                        this.states[i] = State.valueOf(stateStrs[i].trim());
                    } catch (Exception e) {
                        Timber.e(e, "Conversion from state to Enum failed for %s", stateStrs[i]);
                    }
                }
            }
        }
        return states;
    }

    public boolean isSuspended() {
        return hasState(State.Suspended);
    }

    public boolean isDisabled() {
        return hasState(PackageSubscription.State.Disabled);
    }

    public boolean isExpired() {
        return hasState(State.Expired);
    }

    /**
     * True when either Expired or Disabled appears among the parsed states.
     */
    public boolean isExpiredOrDisabled() {
        return hasState(State.Expired) || hasState(PackageSubscription.State.Disabled);
    }
}
