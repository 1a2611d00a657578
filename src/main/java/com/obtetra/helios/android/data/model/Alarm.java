/*
 * An immutable AutoValue model of one alarm record. Gson reads it from JSON through the generated
 * type adapter, using the @SerializedName keys, and it is Parcelable so it can pass between
 * Android components. The abstract accessors return the server's raw values. Helper methods derive
 * typed views from them: the Status text becomes AlarmStatus, the nullable FalseAlarm becomes a
 * three-state FalseAlarmState, timestamps get a trailing "Z", and a tenant id is chosen for a
 * given profile. New instances come from builder(), and changed copies come from toBuilder().
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class Alarm implements Comparable<Alarm>, Parcelable {

    /**
     * These are the Status values that getAlarmStatus recognises, compared ignoring case. The text
     * is the same as the labels in AlarmStatus, so the two stay in step.
     */
    private static final String ALARM_STATUS_UNREVIEWED = "Unreviewed";
    private static final String ALARM_STATUS_IN_REVIEW = "In-Review";
    private static final String ALARM_STATUS_REVIEWED = "Reviewed";

    /**
     * When the JSON has no key for a field, the generated adapter uses these defaults instead.
     * FalseAlarm stays null, meaning not set, and ActivityClass becomes VideoReviewActivity.
     */
    public static TypeAdapter<Alarm> typeAdapter(Gson gson) {
        return new AutoValue_Alarm.GsonTypeAdapter(gson)
                .setDefaultFalseAlarm(null)
                .setDefaultActivityClass(Alarm.ActivityClass.VideoReviewActivity);
    }

    @SerializedName("ActionPerformedById")
    public abstract String actionPerformedById();

    @SerializedName("ActionPerformedByName")
    public abstract String actionPerformedByName();

    @SerializedName("ActionPerformedTime")
    public abstract String actionPerformedTime();

    @SerializedName("CameraId")
    public abstract String cameraId();

    @SerializedName("CameraName")
    public abstract String cameraName();

    @SerializedName("ClipId")
    public abstract String clipId();

    @SerializedName("Contacts")
    public abstract List<Contact> contacts();

    @SerializedName("Created")
    public abstract String created();

    @SerializedName("Description")
    public abstract String description();

    @SerializedName("DeviceId")
    public abstract String deviceId();

    @SerializedName("EndTime")
    public abstract String endTime();

    @SerializedName("EventId")
    public abstract String eventId();

    @SerializedName("EventStartTime")
    public abstract String eventStartTime();

    @SerializedName("EventEndTime")
    public abstract String eventEndTime();

    @SerializedName("EventName")
    public abstract String eventName();

    @SerializedName("History")
    public abstract List<AlarmActivityLog> history();

    @SerializedName("Id")
    public abstract String id();

    @SerializedName("LocationId")
    public abstract String locationId();

    @SerializedName("LocationName")
    public abstract String locationName();

    @SerializedName("Modified")
    public abstract String modified();

    @SerializedName("ModifiedById")
    public abstract String modifiedById();

    @SerializedName("ModifiedByName")
    public abstract String modifiedByName();

    @SerializedName("ProxiedEntity_Id")
    public abstract String proxiedEntity_Id();

    @SerializedName("ProxiedTenant_Id")
    public abstract String proxiedTenant_Id();

    @SerializedName("ProxyEntity_Id")
    public abstract String proxyEntity_Id();

    @SerializedName("ProxyTenant_Id")
    public abstract String proxyTenant_Id();

    @SerializedName("ReviewComment")
    public abstract String reviewComment();

    @SerializedName("Reviewers")
    public abstract List<Reviewer> reviewers();

    @SerializedName("StartTime")
    public abstract String startTime();

    @SerializedName("Status")
    public abstract String status();

    @SerializedName("TenantId")
    public abstract String tenantId();

    @SerializedName("ActivityClass")
    public abstract ActivityClass activityClass();

    @SerializedName("OriginatingTenantName")
    public abstract String originatingTenantName();

    @SerializedName("DeviceName")
    public abstract String deviceName();

    @SerializedName("FalseAlarm")
    @Nullable
    public abstract Boolean falseAlarm();

    /**
     * status() must not be null here, because equalsIgnoreCase is called on it. Any text that is
     * not recognised, for example "Closed", falls through to UNREVIEWED, the same as "Unreviewed".
     */
    public AlarmStatus getAlarmStatus() {
        String status = status();

        if (status.equalsIgnoreCase(ALARM_STATUS_UNREVIEWED)) {
            return AlarmStatus.UNREVIEWED;
        }
        if (status.equalsIgnoreCase(ALARM_STATUS_IN_REVIEW)) {
            return AlarmStatus.IN_REVIEW;
        }
        if (status.equalsIgnoreCase(ALARM_STATUS_REVIEWED)) {
            return AlarmStatus.REVIEWED;
        }
        return AlarmStatus.UNREVIEWED;
    }

    /**
     * Orders alarms by their created time string, oldest first.
     */
    @Override
    public int compareTo(@androidx.annotation.NonNull Alarm another) {
        // The created strings are compared by their characters. This sorts them in time order only
        // while every value uses the same fixed-width format, for example "2019-02-01T09:00:00Z"
        // sorts before "2019-02-02T08:00:00Z".
        return getCreatedTime().compareTo(another.getCreatedTime());
    }

    public static Builder builder() {
        return new AutoValue_Alarm.Builder();
    }

    public enum ActivityClass {
        DeviceTamperingActivity,
        CameraHealthActivity,
        DeviceHealthActivity,
        VideoReviewActivity
    }

    /**
     * Each constant carries the server's label. toString returns that label, so
     * Builder.setAlarmStatus writes text that getAlarmStatus maps back to the same constant.
     */
    public enum AlarmStatus {
        UNREVIEWED("Unreviewed"),
        IN_REVIEW("In-Review"),
        REVIEWED("Reviewed");

        /**
         * The array is cached once because values() returns a new copy on every call, and fromName
         * loops over it.
         */
        private static final AlarmStatus[] values = values();
        private final String status;

        AlarmStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return status;
        }
        /**
         * This prefixes the label with the nested class's binary name, which is separated by '$'.
         * For example, IN_REVIEW gives "...model.Alarm$AlarmStatus.In-Review".
         */
        public String toCannonicalString() {
            return AlarmStatus.class.getName() + "." + status;
        }

        /**
         * This matches constant names such as "IN_REVIEW", not labels such as "In-Review", and
         * ignores case. A null or unmatched name returns UNREVIEWED.
         */
        public static AlarmStatus fromName(String name) {
            for (AlarmStatus state : values) {
                if (state.name().equalsIgnoreCase(name)) {
                    return state;
                }
            }
            return UNREVIEWED;  // Default status
        }
    }


    /**
     * toString returns the constant name, for example "MarkFalse". This exact spelling is what
     * AlarmChangeRequest writes to its parcel.
     */
    public enum AlarmAction {
            Accept,
            Release,
            Comment,
            Dismiss,
            MarkFalse,
            Reopen,
            ViewClip,
            ViewLive,
            TalkDown,
            CallContact;
        @Override
        public String toString() {
            return name();
        }
    }

    public enum FalseAlarmState {
        True,
        False,
        Null;  // Null (aka not set by alarm API or null) - regard as unmodified from alarm API perspective

        /**
         * This maps the state back to the nullable form used by falseAlarm(), so True gives true,
         * False gives false and Null gives null.
         */
        public Boolean toBoolean() {
            if (this == Null)
                return null;
            else
                return this == True ? true : false;
        }
    }

    /**
     * This converts the nullable falseAlarm() into one of the three constants, so callers never
     * have to unbox a null Boolean.
     */
    public FalseAlarmState getFalseAlarmState() {
        if (falseAlarm() == null)
            return FalseAlarmState.Null;
        else
            return falseAlarm() ? FalseAlarmState.True : FalseAlarmState.False;
    }

    /**
     * A "Z" is appended when the string has none, for example "2019-02-01T21:19:26" becomes
     * "2019-02-01T21:19:26Z". Unlike getStartTime, this has no null check, so created() must be
     * set.
     */
    public String getCreatedTime() {
        String createdTimeString = created();
        if (!createdTimeString.contains("Z")) {
            createdTimeString += "Z";
        }
        return createdTimeString;
    }

    //todo: find out if this is always set by the backend and remove if possible
    public boolean isProxy() {
        StringBuilder sb = new StringBuilder("=========  alarm.id=");
        sb.append(id());
        // An alarm counts as a proxy only when ProxiedEntity_Id is non-empty and differs, ignoring
        // case, from its own Id. An empty id, or one equal to Id, gives false.
        boolean isProxy = false;
        if (TextUtils.isEmpty(proxiedEntity_Id())) {
            sb.append(" is not a proxy");
        } else if (id().equalsIgnoreCase(proxiedEntity_Id())) {
            sb.append(" is not a proxy");
        } else {
            sb.append(" with tenant=").append(tenantId()).append(" is a proxy for ")
                    .append(proxiedEntity_Id()).append(" with tenant=").append(proxiedTenant_Id());
            isProxy = true;
        }
        if (!isProxy) {
            sb.append(" with tenant=").append(tenantId());
        }
        return isProxy;
    }

    /**
     * A null start time is returned as null. Any other value gets a trailing "Z" if it lacks one,
     * the same as getCreatedTime.
     */
    public String getStartTime() {
        String startTime = startTime();
        if (startTime != null && !startTime.contains("Z")) {
            startTime = startTime + "Z";
        }
        return startTime;
    }

    /**
     * This follows the same rule as getStartTime, applied to EndTime.
     */
    public String getEndTime() {
        String endTime = endTime();
        if (endTime != null && !endTime.contains("Z")) {
            endTime = endTime + "Z";
        }
        return endTime;
    }

    public boolean hasHistory() {
        // This returns true whenever history() is non-null, including when the list is empty.
        return (history() != null && history().size() >= 0);
    }
    public boolean hasReviewers() {
        return (reviewers() != null && reviewers().size() >= 0);
    }
    /**
     * This is true only when both history() and reviewers() are non-null.
     */
    public boolean hasDetails() { return (hasHistory() && hasReviewers()); }

    /**
     * A proxy alarm always targets proxiedTenant_Id(). Otherwise a dealer profile targets
     * optionalTenantId, or the alarm's own tenantId() when that argument is null or empty. A null
     * or non-dealer profile on a non-proxy alarm gives null. For example, a dealer passing "" for
     * a non-proxy alarm gets tenantId().
     */
    public String getTenantIdForProfile(Profile profile, String optionalTenantId) {
        String targetTenantId = null;

        if (isProxy()) {
            targetTenantId = proxiedTenant_Id();
        } else if (profile != null && profile.isDealer()) {
            if (TextUtils.isEmpty(optionalTenantId)) {
                targetTenantId = tenantId();
            } else {
                targetTenantId = optionalTenantId;
            }
        }
        return targetTenantId;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setActionPerformedById(String actionPerformedById);
        public abstract Builder setActionPerformedByName(String actionPerfomedByName);
        public abstract Builder setActionPerformedTime(String actionPerformedTime);
        public abstract Builder setCameraId(String cameraId);
        public abstract Builder setCameraName(String cameraName);
        public abstract Builder setClipId(String clipId);
        public abstract Builder setContacts(List<Contact> contacts);
        public abstract Builder setCreated(String created);
        public abstract Builder setDescription(String description);
        public abstract Builder setDeviceId(String deviceId);
        public abstract Builder setEndTime(String endTime);
        public abstract Builder setEventId(String eventId);
        public abstract Builder setEventStartTime(String eventStartTime);
        public abstract Builder setEventEndTime(String eventEndTime);
        public abstract Builder setEventName(String eventName);
        public abstract Builder setHistory(List<AlarmActivityLog> history);
        public abstract Builder setId(String id);
        public abstract Builder setLocationId(String locationId);
        public abstract Builder setLocationName(String locationName);
        public abstract Builder setModified(String modified);
        public abstract Builder setModifiedById(String modifiedById);
        public abstract Builder setModifiedByName(String modifiedByName);
        public abstract Builder setProxiedEntity_Id(String proxiedEntity_Id);
        public abstract Builder setProxiedTenant_Id(String proxiedTenant_Id);
        public abstract Builder setProxyEntity_Id(String proxyEntity_Id);
        public abstract Builder setProxyTenant_Id(String proxyTenant_Id);
        public abstract Builder setReviewComment(String reviewComment);
        public abstract Builder setReviewers(List<Reviewer> reviewers);
        public abstract Builder setStartTime(String startTime);
        public abstract Builder setStatus(String status);
        public abstract Builder setTenantId(String tenantId);
        public abstract Builder setActivityClass(ActivityClass activityClass);
        public abstract Builder setOriginatingTenantName(String originatingTenantName);
        public abstract Builder setDeviceName(String deviceName);
        public abstract Builder setFalseAlarm(Boolean falseAlarm);

        /**
         * This stores the label text through toString, for example IN_REVIEW is stored as
         * "In-Review", so getAlarmStatus reads it back as the same constant.
         */
        public Builder setAlarmStatus(AlarmStatus status) {
            setStatus(status.toString());
            return this;
        }

        public abstract Alarm build();
    }

    /**
     * This returns a builder pre-filled with this alarm's values, which is how a changed copy is
     * made.
     */
    public abstract Builder toBuilder();
}
