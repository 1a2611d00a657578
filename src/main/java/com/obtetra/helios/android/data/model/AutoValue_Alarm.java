/*
 * Moves an alarm record across an Android Parcel. writeToParcel writes its 35 values in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order to rebuild the object
 * through the package-private constructor, which hands everything to $AutoValue_Alarm. Optional
 * values are preceded by an int flag, 0 when a value follows and 1 when it is null, so the reader
 * knows whether to consume the value. Reviewers, history and contacts travel as Parcel lists, and
 * the activity class travels as its enum constant name. Any change to one side must be mirrored on
 * the other, or every later read lands on the wrong bytes.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class AutoValue_Alarm extends $AutoValue_Alarm {
    /**
     * Parcel finds this static field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<AutoValue_Alarm> CREATOR = new Parcelable.Creator<AutoValue_Alarm>() {
        @Override public AutoValue_Alarm createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so each read expression matches the write at
            // the same position in writeToParcel. Each ternary reads the flag first. For example,
            // a null startTime was written as the single int 1, so the condition is false,
            // readString is skipped, and the next read starts at endTime's flag. falseAlarm reads
            // a second int only when its flag is 0, and 1 means true. Enum.valueOf throws
            // IllegalArgumentException if the stored name is not a current ActivityClass constant.
            return new AutoValue_Alarm(
                in.readString(), 
                in.readString(), 
                in.readString(), 
                in.readString(), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                in.readString(), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? (in.readInt() == 1) : null), 
                in.readString(), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? Enum.valueOf(Alarm.ActivityClass.class,in.readString()) : null), 
                in.readArrayList(Alarm.class.getClassLoader()), 
                in.readArrayList(Alarm.class.getClassLoader()), 
                in.readArrayList(Alarm.class.getClassLoader()), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null), 
                ((in.readInt() == 0) ? in.readString() : null)
            );
        }

        // Lets Parcel allocate a typed array of the requested length, with every entry starting as
        // null.
        @Override public AutoValue_Alarm[] newArray(int size) {
            return new AutoValue_Alarm[size];
        }
    };

    /**
     * Package-private and only forwards to the superclass. The parameter order is the order
     * createFromParcel supplies values in.
     */
    AutoValue_Alarm(String id, String created, String description, String status, String startTime, String endTime, String eventId, String tenantId, String eventStartTime, String eventEndTime, String deviceId, String cameraId, String clipId, String reviewComment, Boolean falseAlarm, String locationId, String locationName, String modified, String modifiedById, String modifiedByName, ActivityClass activityClass, List<Reviewer> reviewers, List<AlarmActivityLog> history, List<Contact> contacts, String actionPerformedTime, String actionPerformedById, String actionPerformedByName, String proxiedTenant_Id, String proxiedEntity_Id, String proxyTenant_Id, String proxyEntity_Id, String originatingTenantName, String eventName, String cameraName, String deviceName) {
            super(id, created, description, status, startTime, endTime, eventId, tenantId, eventStartTime, eventEndTime, deviceId, cameraId, clipId, reviewComment, falseAlarm, locationId, locationName, modified, modifiedById, modifiedByName, activityClass, reviewers, history, contacts, actionPerformedTime, actionPerformedById, actionPerformedByName, proxiedTenant_Id, proxiedEntity_Id, proxyTenant_Id, proxyEntity_Id, originatingTenantName, eventName, cameraName, deviceName);
    }

    /**
     * Writes in exactly the order createFromParcel reads. The flags argument is not consulted.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        // id, created, description and status carry no presence flag. writeString itself records a
        // null string, and the plain readString at these positions returns it as null.
        dest.writeString(id());
        dest.writeString(created());
        dest.writeString(description());
        dest.writeString(status());
        // Flag pattern used for every optional value: 1 alone for null, or 0 followed by the
        // value.
        if (startTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(startTime());
        }
        if (endTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(endTime());
        }
        // eventId, and later locationId, are written without a flag, matching the plain readString
        // calls at those positions in the reader.
        dest.writeString(eventId());
        if (tenantId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tenantId());
        }
        if (eventStartTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(eventStartTime());
        }
        if (eventEndTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(eventEndTime());
        }
        if (deviceId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(deviceId());
        }
        if (cameraId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(cameraId());
        }
        if (clipId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(clipId());
        }
        if (reviewComment() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(reviewComment());
        }
        // falseAlarm is a Boolean and so has three states: 1 for null, 0 then 1 for true, or 0
        // then 0 for false.
        if (falseAlarm() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(falseAlarm() ? 1 : 0);
        }
        dest.writeString(locationId());
        if (locationName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(locationName());
        }
        if (modified() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(modified());
        }
        if (modifiedById() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(modifiedById());
        }
        if (modifiedByName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(modifiedByName());
        }
        // The enum is stored by name(), so renaming or removing an ActivityClass constant makes
        // parcels that hold the old name fail in Enum.valueOf on read.
        if (activityClass() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(activityClass().name());
        }
        // Lists carry no presence flag. writeList records a null list as length -1, and
        // readArrayList returns null for it. Each element goes through writeValue, so every
        // element must be a type Parcel can write.
        dest.writeList(reviewers());
        dest.writeList(history());
        dest.writeList(contacts());
        if (actionPerformedTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(actionPerformedTime());
        }
        if (actionPerformedById() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(actionPerformedById());
        }
        if (actionPerformedByName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(actionPerformedByName());
        }
        if (proxiedTenant_Id() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(proxiedTenant_Id());
        }
        if (proxiedEntity_Id() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(proxiedEntity_Id());
        }
        if (proxyTenant_Id() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(proxyTenant_Id());
        }
        if (proxyEntity_Id() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(proxyEntity_Id());
        }
        if (originatingTenantName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(originatingTenantName());
        }
        if (eventName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(eventName());
        }
        if (cameraName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(cameraName());
        }
        if (deviceName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(deviceName());
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override public int describeContents() {
        return 0;
    }
}
