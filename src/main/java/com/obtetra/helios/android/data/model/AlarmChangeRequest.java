/*
 * The body sent to change an alarm: an AlarmAction serialised under "Action" and a free-text
 * context under "Context". The constructor trims the context and checks it against rules for the
 * MarkFalse and Reopen actions. The parcel holds the context first, then the action name, and the
 * Parcel constructor reads them back in that order.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtetra.helios.android.util.DeviceUtil;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class AlarmChangeRequest  implements Parcelable {

    @SerializedName("Action")
    public Alarm.AlarmAction action;

    @SerializedName("Context")
    public String context;

    public AlarmChangeRequest(Alarm.AlarmAction action, String context) {
        this.action = action;
        // The context must not be null, because trim() is called on it. Surrounding spaces are
        // removed before any of the checks below.
        this.context = context.trim();
        assert(this.action == Alarm.AlarmAction.Comment);

        // For MarkFalse, the context must be "true", "false" or "null", in any case. A bad value
        // is reported through DeviceUtil.throwOrLogError. The value is then lowercased, so " True
        // " is stored as "true".
        if (this.action == Alarm.AlarmAction.MarkFalse) {
            if (!(this.context.equalsIgnoreCase("true") ||
                    this.context.equalsIgnoreCase("null") ||
                    this.context.equalsIgnoreCase("false")) ) {
                DeviceUtil.throwOrLogError("When action is 'MarkFalse', the context must be 'true' or 'false' or 'null'");
            }
            this.context = this.context.toLowerCase();
        }
        // For Reopen, a value other than "unreviewed" or "inreview" is only logged. The context is
        // kept unchanged, with its original case.
        if (this.action == Alarm.AlarmAction.Reopen) {
            if (!(this.context.equalsIgnoreCase("unreviewed") || this.context.equalsIgnoreCase("inreview"))) {
                Timber.e("When action is 'Reopen', the context must be 'unreviewed' or 'inreview'");
            }
        }
    }

    /**
     * The reads must match the order of writeToParcel: context first, then action. valueOf throws
     * IllegalArgumentException if the stored name is not an AlarmAction constant.
     */
    protected AlarmChangeRequest(Parcel in) {
        context = in.readString();
        action = Alarm.AlarmAction.valueOf(in.readString());
    }

    public static final Creator<AlarmChangeRequest> CREATOR = new Creator<AlarmChangeRequest>() {
        @Override
        public AlarmChangeRequest createFromParcel(Parcel in) {
            return new AlarmChangeRequest(in);
        }

        @Override
        public AlarmChangeRequest[] newArray(int size) {
            return new AlarmChangeRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.context);
        // name() is written so that valueOf in the Parcel constructor can rebuild the constant.
        dest.writeString(this.action.name());
    }
}
