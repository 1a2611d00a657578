/*
 * A camera value, read from JSON through a Gson type adapter or assembled with a Builder, and
 * passed between Android components as a Parcelable. Several properties hold raw JSON text, which
 * accessor methods parse on demand. PTZ info and the connection status are cached after their
 * first successful parse, while links are parsed again on every call. getMovementType and
 * isConnected work out higher-level answers from the parsed objects. isConnected falls back to the
 * plain connectionState property when no parsed status is available.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.obtetra.helios.android.data.model.ptz.PTZInfo;
import com.obtetra.helios.android.data.model.ptz.PTZInfoMap;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@AutoValue
public abstract class Camera implements Comparable<Camera>, Parcelable {
    /**
     * Lazy caches filled by the getters below. They are not abstract properties, so AutoValue's
     * equals and hashCode ignore them.
     */
    private PTZInfo mPtzInfo = null;
    private PTZInfoMap mPtzInfoMap = null;
    private ConnectionStatus connectionStatus = null;
    private static final String DEFAULT_IPADDRESS = "UNKNOWN";
    private static final String DEFAULT_MANUFACTURER_VALUE = "UNKNOWN";
    private static final ConnectionState DEFAULT_CONNECTION_STATE = ConnectionState.DISCONNECTED;

    public enum MovementSupportType
    {
        NONE,
        CONTINUOUS,
        RELATIVE
    }

    /**
     * Returns the Gson adapter with defaults for fields the JSON leaves out: the UNKNOWN strings
     * for manufacturer and IP address, operating priority 0, false for recordData and isDisarmed,
     * plus connection state defaults.
     */
    public static TypeAdapter<Camera> typeAdapter(Gson gson) {
        return new AutoValue_Camera.GsonTypeAdapter(gson)
                .setDefaultConnectionState(ConnectionState.UNKNOWN)
                .setDefaultManufacturer(DEFAULT_MANUFACTURER_VALUE)
                .setDefaultConnectionState(DEFAULT_CONNECTION_STATE)
                .setDefaultIpAddress(DEFAULT_IPADDRESS)
                .setDefaultOperatingPriority(0)
                .setDefaultRecordData(false)
                .setDefaultIsDisarmed(false);
    }

    @SerializedName("Id")
    public abstract String id();

    @SerializedName("FirmwareVersion")
    public abstract String firmwareVersion();

    @SerializedName("Name")
    public abstract String name();

    @SerializedName("Model")
    public abstract String model();

    @SerializedName("Manufacturer")
    public abstract String manufacturer();

    @SerializedName("OperatingPriority")
    public abstract int operatingPriority();

    @SerializedName("DeviceId")
    public abstract String deviceId();

    @SerializedName("Connected")
    public abstract boolean connected();

    @SerializedName("IsDisconnected")
    public abstract boolean isDisconnected();

    @SerializedName("DefaultWidth")
    public abstract int defaultWidth();

    @SerializedName("DefaultHeight")
    public abstract int defaultHeight();

    @SerializedName("RemoteId")
    public abstract String remoteId();

    @SerializedName("LocationId")
    public abstract String locationId();

    /**
     * The JSON key "Site" maps to a plain string here, not to a Site object.
     */
    @SerializedName("Site")
    public abstract String location();

    @SerializedName("Capabilities")
    public abstract String capabilities();

    @SerializedName("IpAddress")
    public abstract String ipAddress();

    @SerializedName("PhysicalAddress")
    public abstract String physicalAddress();

    /**
     * Raw text that getConnectionStatus parses; isConnected uses the connectionState enum below
     * only as a fallback.
     */
    @SerializedName("ConnectionStatus")
    public abstract String connectionStatus();

    @SerializedName("ConnectionState")
    public abstract ConnectionState connectionState();

    @SerializedName("PTZInfo")
    public abstract String ptzInfo();

    @SerializedName("LogicalId")
    public abstract String logicalId();

    @SerializedName("Serial")
    public abstract String serial();

    @SerializedName("Links")
    public abstract String links();

    @SerializedName("Disarmed")
    public abstract boolean isDisarmed();

    @SerializedName("Active")
    public abstract boolean active();

    public abstract String snapshotUrl();

    @SerializedName("RecordData")
    public abstract boolean recordData();

    /**
     * Parses ptzInfo() once with a new Gson and caches the result. Gson returns null for null
     * input, so a missing ptzInfo caches nothing and is parsed again on the next call.
     */
    public PTZInfo getPtzInfo() {
        if(mPtzInfo == null) {
            mPtzInfo = new Gson().fromJson(ptzInfo(), PTZInfo.class);
        }
        return mPtzInfo;
    }

    /**
     * Wraps and caches whatever getPtzInfo returns, including null.
     */
    public PTZInfoMap getPtzInfoMap() {
        if(mPtzInfoMap == null) {
            mPtzInfoMap = new PTZInfoMap(getPtzInfo());
        }
        return mPtzInfoMap;
    }

    /**
     * Continuous is tested first, so a camera whose map reports both continuous and relative
     * movement gets CONTINUOUS.
     */
    public MovementSupportType getMovementType() {
        if(getPtzInfoMap().isPTZContinuous()) {
            return MovementSupportType.CONTINUOUS;
        } else if(getPtzInfoMap().isPTZRelative()) {
            return MovementSupportType.RELATIVE;
        } else {
            return MovementSupportType.NONE;
        }
    }

    /**
     * If create returns null, the field stays null and create runs again on the next call.
     */
    public ConnectionStatus getConnectionStatus() {
        if(connectionStatus == null) {
            connectionStatus = ConnectionStatus.create(connectionStatus());
        }
        return connectionStatus;
    }

    /**
     * The anonymous TypeToken subclass captures the generic ArrayList<CameraLink> type that Gson
     * needs, which a class literal would lose to erasure. Returns null, not an empty list, when
     * links() is null.
     */
    public List<CameraLink> getCameraLinks() {
        if (links() != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<CameraLink>>(){}.getType();

            return gson.fromJson(links(), listType);
        }

        return null;
    }

    /**
     * Returns 0 for every pair, so all cameras rank as equal and a stable sort leaves their order
     * unchanged.
     */
    @Override
    public int compareTo(Camera o) {
        return 0;
    }

    public static Builder builder() {
        return new AutoValue_Camera.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setId(String id);
        public abstract Builder setName(String name);
        public abstract Builder setModel(String model);
        public abstract Builder setManufacturer(String manufacturer);
        public abstract Builder setFirmwareVersion(String firmwareVersion);
        public abstract Builder setDeviceId(String deviceId);
        public abstract Builder setConnected(boolean connected);
        public abstract Builder setIsDisconnected(boolean isDisconnected);
        public abstract Builder setOperatingPriority(int operatingPriority);
        public abstract Builder setDefaultWidth(int defaultWidth);
        public abstract Builder setDefaultHeight(int defaultHeight);
        public abstract Builder setRemoteId(String remoteId);
        public abstract Builder setLocationId(String locationId);
        public abstract Builder setLocation(String location);
        public abstract Builder setCapabilities(String capabilities);
        public abstract Builder setIpAddress(String ipAddress);
        public abstract Builder setPhysicalAddress(String physicalAddress);
        public abstract Builder setConnectionStatus(String connectionStatus);
        public abstract Builder setConnectionState(ConnectionState status);
        public abstract Builder setPtzInfo(String ptzInfo);
        public abstract Builder setSerial(String serial);
        public abstract Builder setLogicalId(String logicalId);
        public abstract Builder setLinks(String links);
        public abstract Builder setIsDisarmed(boolean isDisarmed);
        public abstract Builder setActive(boolean active);
        public abstract Builder setSnapshotUrl(String snapshotUrl);
        public abstract Builder setRecordData(boolean recordData);
        public abstract Camera build();
    }

    /**
     * The checks run in priority order. An AUTH_FAILED flag counts as connected whatever the
     * state. FACTORY_DEFAULT state counts as connected unless a FACTORY_DEFAULT flag is also
     * present. Otherwise the camera is connected when the state is CONNECTED, or DISCONNECTED with
     * originalState set. Example: DISCONNECTED, no flags and a null originalState gives false; the
     * same with originalState set gives true.
     */
    public boolean isConnected() {
        ConnectionStatus status = this.getConnectionStatus();
        if(status != null) {
            if (status.errorFlags() != null && status.errorFlags().size() > 0 && status.errorFlags().contains("AUTH_FAILED")){
                return true;
            } else if (status.state() == ConnectionState.FACTORY_DEFAULT){
                return !(status.errorFlags() != null && status.errorFlags().size() > 0 && status.errorFlags().contains("FACTORY_DEFAULT"));
            } else {
                return status.state() == ConnectionState.CONNECTED || (status.originalState() != null && status.state() == ConnectionState.DISCONNECTED);
            }
        } else {
            // With no parsed status, the result falls back to the plain connectionState property.
            return this.connectionState() == ConnectionState.CONNECTED;
        }
    }

}
