/*
 * Immutable user profile, built by AutoValue and mapped to JSON by Gson, holding identity,
 * contact, tenant and role data. The Role key holds a comma-separated list that parseRoles turns
 * into Role enums and caches in a private array. hasRole and the isAtLeast... checks read that
 * cache. The tenant type drives isDealer, and the time zone ID becomes a Joda DateTimeZone.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.joda.time.DateTimeZone;

import timber.log.Timber;

@AutoValue
public abstract class Profile implements Parcelable {

    /**
     * Cache of parsed roles. It starts empty, and parseRoles fills it, so a non-empty array means
     * the parse has already run.
     */
    private Role[] roles = new Role[]{};

    /**
     * Constant names must match the tokens in the Role string exactly, after trimming, because
     * parseRoles uses valueOf.
     */
    public enum Role {Viewer, Responder, Manager, Administrator}

    public enum TenantType {Obtetra, Provider, Dealer, Subscriber}

    public class Policy {
        @SerializedName("GroupId")
        public String groupId;

        @SerializedName("ScheduleId")
        public String scheduleId;

    }

    /**
     * When the JSON has no "Id" key, the id defaults to "0".
     */
    public static TypeAdapter<Profile> typeAdapter(Gson gson) {
        return new AutoValue_Profile.GsonTypeAdapter(gson)
                .setDefaultId("0");
    }

    @SerializedName("Id")
    public abstract String id();

    @SerializedName("FirstName")
    public abstract String firstName();

    @SerializedName("LastName")
    public abstract String lastName();

    @SerializedName("EmailAddress")
    public abstract String emailAddress();

    @SerializedName("PhoneNumber")
    public abstract String phoneNumber();

    @SerializedName("DesiredCulture")
    public abstract String desiredCulture();

    @SerializedName("Role")
    public abstract String role();

    @SerializedName("TimeZone")
    public abstract String timeZone();

    @SerializedName("DefaultOrganization")
    public abstract String defaultOrganization();

    @SerializedName("TenantId")
    public abstract String tenantId();

    @SerializedName("TenantName")
    public abstract String tenantName();

    /**
     * Gson matches the JSON string to a constant name, so "Dealer" maps to Dealer.
     */
    @SerializedName("TenantType")
    public abstract TenantType tenantType();

    @SerializedName("CustomerTenantId")
    public abstract String customerTenantId();

    @SerializedName("CustomerTenantName")
    public abstract String customerTenantName();

    @SerializedName("CustomerTenantType")
    public abstract String customerTenantType();

    @SerializedName("Policies")
    public abstract ArrayList<Policy> policies();


    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setId(String id);

        public abstract Builder setFirstName(String firstName);

        public abstract Builder setLastName(String lastName);

        public abstract Builder setPhoneNumber(String phoneNumber);

        public abstract Builder setEmailAddress(String id);

        public abstract Builder setDesiredCulture(String desiredCulture);

        public abstract Builder setRole(String role);

        public abstract Builder setTimeZone(String timeZone);

        public abstract Builder setDefaultOrganization(String defaultOrganization);

        public abstract Builder setTenantId(String tenantId);

        public abstract Builder setTenantName(String tenantName);

        public abstract Builder setTenantType(TenantType tenantType);

        public abstract Builder setCustomerTenantId(String customerTenantId);

        public abstract Builder setCustomerTenantName(String customerTenantName);

        public abstract Builder setCustomerTenantType(String customerTenantType);

        public abstract Builder setPolicies(ArrayList<Policy> policies);

        public abstract Profile build();
    }

    public abstract Builder toBuilder();

    /**
     * Joda returns the default zone for a null ID and throws IllegalArgumentException for an ID it
     * does not recognize.
     */
    public DateTimeZone getDateTimeZone() {
        return DateTimeZone.forID(timeZone());
    }


    private String getRole() {
        return role();
    }

    /**
     * Skips null slots left by failed conversions and adds a comma after each name; Manager and
     * Viewer give "Manager,Viewer,".
     */
    public String getRolesStr() {
        parseRoles();
        StringBuilder sb = new StringBuilder();
        for (Role r : roles) {
            if (r == null) {
                continue;
            }
            sb.append(r.name());
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Returns the cache as it stands; it stays empty until parseRoles has run, directly or through
     * hasRole or getRolesStr.
     */
    public Role[] getRoles() {
        return roles;
    }

    /**
     * Parses the roles if needed, then scans them by identity; a null slot never matches.
     */
    public boolean hasRole(Role role) {
        parseRoles();
        for (Role r : roles) {
            if (r == role) {
                return true;
            }
        }
        return false;
    }

    /**
     * Manager and Administrator count as at least Responder, so only a profile with neither of
     * those nor Responder fails this check.
     */
    public boolean isAtLeastResponder() {
        return isAtLeastManager() || hasRole(Role.Responder);
    }

    public boolean isAtLeastManager() {
        return hasRole(Role.Manager) || hasRole(Role.Administrator);
    }

    /**
     * "Manager, Viewer" splits into "Manager" and " Viewer", and trim() then lets valueOf find
     * both. An empty or missing Role string leaves the cache empty, so the parse is retried on
     * every call.
     */
    public Role[] parseRoles() {
        if (roles==null || roles.length == 0) {
            String[] roleStrings = null;
            if (!TextUtils.isEmpty(getRole())) {
                roleStrings = getRole().split(",");
            }
            // zero length return would be useless
            if (roleStrings != null && roleStrings.length > 0) {
                this.roles = new Role[roleStrings.length];
                for (int i = 0; i < roleStrings.length; i++) {
                    try {
                        // An unknown token throws IllegalArgumentException, which is caught and
                        // logged, leaving that slot null while the other tokens still convert.
                        this.roles[i] = Role.valueOf(roleStrings[i].trim());
                    } catch (Exception e) {
                        Timber.e(e, "Conversion from role to Enum failed for %s", roleStrings[i]);
                    }
                }
            }
        }
        return roles;
    }

    public boolean isDealer() {
        // Obtetra tenants are treated as dealers as well.
        return tenantType() == TenantType.Dealer || tenantType() == TenantType.Obtetra;
    }

    /**
     * True for a profile that holds only Viewer, and also for one that holds no recognized role at
     * all.
     */
    public boolean isThisOnlyViewer() {
        return !isAtLeastResponder();
    }
}
