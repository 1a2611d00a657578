/*
 * One PoE port report, built by AutoValue and mapped to JSON by Gson, holding status, budget,
 * class budget, usage and power flag. The adapter fills in defaults for class budget, usage and
 * status. getPowerType classifies a budget and power flag as OFF, AUTO or MANUAL, and getBudget,
 * getPower and getUsage switch on that type to choose which raw value to report.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class PoePort implements Parcelable {

    public static TypeAdapter<PoePort> typeAdapter(Gson gson) {

        // The defaults are used when the JSON lacks those fields: class budget 0, usage 0, status
        // Disconnected.
        return new AutoValue_PoePort.GsonTypeAdapter(
                gson)
                .setDefaultClassbudget(0)
                .setDefaultUsage(0)
                .setDefaultStatus(Status.Disconnected);
    }

    public enum Status {
        @SerializedName("unpowered") Unpowered("unpowered"),
        @SerializedName("powered") Powered("powered"),
        @SerializedName("high-powered") HighPowered("high-powered"),
        @SerializedName("disconnected") Disconnected("disconnected"),
        @SerializedName("error") Error("error"),
        @SerializedName("unknown") Unknown("unknown"),;

        private final String statusString;

        Status(String status) {
            this.statusString = status;
        }

        @Override
        public String toString() {
            return statusString;
        }

        /**
         * Caches values() once, because each values() call returns a new copy of the array.
         */
        private static final Status[] values = values();
        /**
         * Compares against constant names, not wire strings, ignoring case: "powered" gives
         * Powered, but "high-powered" and null both fall through to Unknown.
         */
        public static Status fromName(String name) {
            for (Status type : values) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return Unknown;
        }

    }

    @SerializedName("status")
    public abstract Status status();

    @SerializedName("budget")
    public abstract int budget();

    /**
     * reported class budget
     */
    @Nullable
    @SerializedName("classbudget")
    public abstract Integer classbudget();

    @Nullable
    @SerializedName("usage")
    public abstract Integer usage();

    @SerializedName("power")
    public abstract boolean power();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setStatus(Status status);

        public abstract Builder setBudget(int budget);

        public abstract Builder setClassbudget(@Nullable Integer classbudget);

        public abstract Builder setUsage(@Nullable Integer usage);

        public abstract Builder setPower(boolean portEnable);

        public abstract PoePort build();
    }

    public abstract Builder toBuilder();


    /*
     * returns the power type for this port's budget and power flag
     */
    public PoePowerType getPowerType() {
        return getPowerType(budget(), power());
    }

    /**
     * A positive budget always means MANUAL, whatever the power flag. With no budget the flag
     * decides: budget 0 and power true gives AUTO, and budget 0 and power false gives OFF.
     */
    public static PoePowerType getPowerType(int budget, boolean power) {

        PoePowerType result;
        if (!power) {
            if (budget > 0) {
                result = PoePowerType.MANUAL;
            } else {
                result = PoePowerType.OFF;
            }
        } else {
            if (budget > 0) {
                result = PoePowerType.MANUAL;
            } else {
                result = PoePowerType.AUTO;
            }
        }
        return result;
    }

    /**
     * Returns the budget for the current power type.
     */
    public int getBudget() {
        // Budget 15 with power off is MANUAL and reports 15; budget 0 with power on is AUTO and
        // reports the class budget.
        int result = 0;
        PoePowerType type = getPowerType();
        switch (type) {
            // return the actual budget
            case MANUAL:
                result = budget();
                break;

            case OFF:
                result = 0;
                break;

            case AUTO:
                // Unboxes the nullable class budget, which the adapter defaults to 0 when the key
                // is missing from the JSON.
                result = classbudget();
                break;
        }
        return result;
    }

    /**
     * Reports true for both MANUAL and AUTO, so a port with budget 10 and the power flag false
     * still reads as powered.
     */
    public boolean getPower() {
        boolean result = false;
        PoePowerType type = getPowerType();
        switch (type) {
            case MANUAL:
                result = true;
                break;

            case OFF:
                result = false;
                break;

            case AUTO:
                result = true;
                break;
        }
        return result;
    }

    /*
     * return the usage or 0 if there is currently no usage
     */
    public int getUsage() {
        // no usage
        if (status() == Status.Unpowered || status() == Status.Disconnected) {
            // Checked before the power type, so an unpowered or disconnected port reports 0 even
            // in MANUAL or AUTO.
            return 0;
        }

        int result = 0;
        PoePowerType type = getPowerType();
        switch (type) {
            case MANUAL:
                // Unboxes the nullable usage, which the adapter defaults to 0 when the key is
                // missing from the JSON.
                result = usage();
                break;

            // usage is not used
            case OFF:
                result = 0;
                break;

            case AUTO:
                result = usage();
                break;
        }
        return result;
    }

}
