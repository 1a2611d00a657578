/*
 * Converts Camera values to and from JSON objects through Gson, and passes the 27 camera
 * properties up to $$AutoValue_Camera. write emits every property under a fixed key in a fixed
 * order, with an explicit null for each null reference value. read walks the object's keys in
 * whatever order they arrive and fills locals that start from per-adapter default fields. It then
 * builds an AutoValue_Camera from those locals. The String, Boolean, Integer and ConnectionState
 * adapters are fetched from the Gson instance on first use and cached in volatile fields shared by
 * both directions. The fluent setters change only what read falls back on.
 */
package com.obtetra.helios.android.data.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Holds no state of its own beyond what the constructor forwards and the nested GsonTypeAdapter;
 * being abstract, it can only be created through a concrete subclass. The PMD suppression covers
 * the whole class, including the nested adapter.
 */
@SuppressWarnings("PMD")
abstract class $AutoValue_Camera extends $$AutoValue_Camera {

    $AutoValue_Camera(
        @Nullable final String id,
        @Nullable final String remoteId,
        final boolean active,
        @Nullable final String deviceId,
        @Nullable final String capabilities,
        final boolean connected,
        @Nullable final ConnectionState connectionState,
        @Nullable final String connectionStatus,
        final int defaultHeight,
        final int defaultWidth,
        @Nullable final String firmwareVersion,
        @Nullable final String location,
        @Nullable final String locationId,
        @Nullable final String logicalId,
        @Nullable final String manufacturer,
        @Nullable final String model,
        @Nullable final String name,
        final int operatingPriority,
        @Nullable final String physicalAddress,
        final boolean recordData,
        @Nullable final String serial,
        @Nullable final String ptzInfo,
        final boolean isDisconnected,
        final boolean isDisarmed,
        @Nullable final String links,
        @Nullable final String ipAddress,
        @Nullable final String snapshotUrl) {

        // Forwards every argument unchanged and in the same order. Because matching is by position
        // and many neighbours share a type (firmwareVersion through name are seven consecutive
        // Strings), swapping two would still compile but silently store values under the wrong
        // property.
        super(id, remoteId, active, deviceId, capabilities, connected, connectionState, connectionStatus,
            defaultHeight, defaultWidth, firmwareVersion, location, locationId, logicalId,
            manufacturer, model, name, operatingPriority, physicalAddress, recordData,
            serial, ptzInfo, isDisconnected, isDisarmed, links, ipAddress, snapshotUrl);
    }

    /**
     * A Gson TypeAdapter for Camera that keeps the Gson reference for lazy delegate lookup plus
     * one mutable fallback per property, which read starts from and write ignores.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Camera> {
        /**
         * Source of the delegate adapters; it is consulted only on the first use of each value
         * type, never in the constructor.
         */
        private final Gson gson;
        /**
         * Fallback values read assigns to each property when its key is absent or its value is
         * JSON null. They start at Java's own defaults (null, false, 0), so an unconfigured
         * adapter gives the same result as leaving the key out of the input.
         */
        private String defaultId = null;
        private String defaultRemoteId = null;
        private boolean defaultActive = false;
        private String defaultDeviceId = null;
        private String defaultCapabilities = null;
        private boolean defaultConnected = false;
        private ConnectionState defaultConnectionState = null;
        private String defaultConnectionStatus = null;
        private int defaultDefaultHeight = 0;
        private int defaultDefaultWidth = 0;
        private String defaultFirmwareVersion = null;
        private String defaultLocation = null;
        private String defaultLocationId = null;
        private String defaultLogicalId = null;
        private String defaultManufacturer = null;
        private String defaultModel = null;
        private String defaultName = null;
        private int defaultOperatingPriority = 0;
        private String defaultPhysicalAddress = null;
        private boolean defaultRecordData = false;
        private String defaultSerial = null;
        private String defaultPtzInfo = null;
        private boolean defaultIsDisconnected = false;
        private boolean defaultIsDisarmed = false;
        private String defaultLinks = null;
        private String defaultIpAddress = null;
        private String defaultSnapshotUrl = null;

        /**
         * Delegate adapters cached after the first lookup and shared by write and read. Each use
         * copies the field into a local, fetches from gson only when the local is null, stores the
         * result, and then works with the local. A concurrent caller therefore either sees null
         * and fetches for itself, or sees a complete reference. Four fields cover all 27
         * properties, one per value type.
         */
        private volatile TypeAdapter<String> stringAdapter;
        private volatile TypeAdapter<Boolean> booleanAdapter;
        private volatile TypeAdapter<ConnectionState> connectionStateAdapter;
        private volatile TypeAdapter<Integer> intAdapter;

        /**
         * Only stores the Gson instance; no lookup happens here, so the four delegate adapters are
         * first requested when a value of their type is actually written or read.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @SuppressWarnings("PMD")
        @Override
        public void write(final JsonWriter jsonWriter, final Camera object) throws IOException {
            // A null Camera becomes a bare JSON null instead of an object, which read maps back to
            // null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("Id");
            // A null reference property is written as an explicit null after its key. With a
            // JsonWriter whose serializeNulls setting is off, Gson drops both the key and the
            // null, so whether the key appears in the output depends on the writer.
            if (object.id() == null) {
                jsonWriter.nullValue();
            } else {
                // Lazy lookup: copy the volatile cache to a local, fetch and store on a miss, then
                // continue with the local. The same steps come before every delegate call in both
                // write and read, so only the first property of each type triggers a lookup.
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.id());
            }
            // RemoteId uses the same String cache as Id; once any String property has been
            // written, every later string key skips the lookup branch.
            jsonWriter.name("RemoteId");
            if (object.remoteId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.remoteId());
            }
            // Primitive properties need no null check: active() returns a boolean that is
            // autoboxed to Boolean, so this key always carries true or false.
            jsonWriter.name("Active");
            TypeAdapter<Boolean> booleanAdapter_ = booleanAdapter;
            if (booleanAdapter_ == null) {
                booleanAdapter = gson.getAdapter(Boolean.class);
                booleanAdapter_ = booleanAdapter;
            }
            booleanAdapter_.write(jsonWriter, object.active());
            jsonWriter.name("DeviceId");
            if (object.deviceId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.deviceId());
            }
            jsonWriter.name("Capabilities");
            if (object.capabilities() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.capabilities());
            }
            jsonWriter.name("Connected");
            // The Boolean cache is shared by Active, Connected, RecordData, IsDisconnected and
            // Disarmed; it was already filled while writing Active in this same call, so the
            // branch here only covers the local's initial null test.
            TypeAdapter<Boolean> booleanAdapter1 = booleanAdapter;
            if (booleanAdapter1 == null) {
                booleanAdapter = gson.getAdapter(Boolean.class);
                booleanAdapter1 = booleanAdapter;
            }
            booleanAdapter1.write(jsonWriter, object.connected());
            // The value is written by whatever adapter gson supplies for ConnectionState, so its
            // JSON form is decided by that adapter, not here.
            jsonWriter.name("ConnectionState");
            if (object.connectionState() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<ConnectionState> connectionStateAdapter_ = connectionStateAdapter;
                if (connectionStateAdapter_ == null) {
                    connectionStateAdapter = gson.getAdapter(ConnectionState.class);
                    connectionStateAdapter_ = connectionStateAdapter;
                }
                connectionStateAdapter_.write(jsonWriter, object.connectionState());
            }
            jsonWriter.name("ConnectionStatus");
            if (object.connectionStatus() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.connectionStatus());
            }
            // int properties are autoboxed to Integer and written as JSON numbers; a height of
            // zero is written as 0, not left out.
            jsonWriter.name("DefaultHeight");
            TypeAdapter<Integer> intAdapter_ = intAdapter;
            if (intAdapter_ == null) {
                intAdapter = gson.getAdapter(Integer.class);
                intAdapter_ = intAdapter;
            }
            intAdapter_.write(jsonWriter, object.defaultHeight());
            jsonWriter.name("DefaultWidth");
            TypeAdapter<Integer> intAdapter_1 = intAdapter;
            if (intAdapter_1 == null) {
                intAdapter = gson.getAdapter(Integer.class);
                intAdapter_1 = intAdapter;
            }
            intAdapter_1.write(jsonWriter, object.defaultWidth());
            jsonWriter.name("FirmwareVersion");
            if (object.firmwareVersion() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.firmwareVersion());
            }
            // The location property travels under the key Site, not Location; read maps the same
            // key back, and LocationId stays a separate key.
            jsonWriter.name("Site");
            if (object.location() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.location());
            }
            jsonWriter.name("LocationId");
            if (object.locationId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.locationId());
            }
            jsonWriter.name("LogicalId");
            if (object.logicalId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.logicalId());
            }
            jsonWriter.name("Manufacturer");
            if (object.manufacturer() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.manufacturer());
            }
            jsonWriter.name("Model");
            if (object.model() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.model());
            }
            jsonWriter.name("Name");
            if (object.name() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.name());
            }
            // OperatingPriority reuses the Integer cache filled for DefaultHeight, so all three
            // int keys share one lookup.
            jsonWriter.name("OperatingPriority");
            TypeAdapter<Integer> intAdapter_2 = intAdapter;
            if (intAdapter_2 == null) {
                intAdapter = gson.getAdapter(Integer.class);
                intAdapter_2 = intAdapter;
            }
            intAdapter_2.write(jsonWriter, object.operatingPriority());
            jsonWriter.name("PhysicalAddress");
            if (object.physicalAddress() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.physicalAddress());
            }
            jsonWriter.name("RecordData");
            TypeAdapter<Boolean> booleanAdapter2 = booleanAdapter;
            if (booleanAdapter2 == null) {
                booleanAdapter = gson.getAdapter(Boolean.class);
                booleanAdapter2 = booleanAdapter;
            }
            booleanAdapter2.write(jsonWriter, object.recordData());
            jsonWriter.name("Serial");
            if (object.serial() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter_ = stringAdapter;
                if (stringAdapter_ == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    stringAdapter_ = stringAdapter;
                }
                stringAdapter_.write(jsonWriter, object.serial());
            }
            // The key uses the capitalised PTZInfo spelling; read must match it exactly, because
            // switching on a String is case-sensitive.
            jsonWriter.name("PTZInfo");
            if (object.ptzInfo() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> ptzInfoAdapter = stringAdapter;
                if (ptzInfoAdapter == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    ptzInfoAdapter = stringAdapter;
                }
                ptzInfoAdapter.write(jsonWriter, object.ptzInfo());
            }
            jsonWriter.name("IsDisconnected");
            // Locals named after the property, such as isDisconnectedAdapter or links, still read
            // and fill the shared booleanAdapter or stringAdapter cache; there is no per-property
            // adapter.
            TypeAdapter<Boolean> isDisconnectedAdapter = booleanAdapter;
            if (isDisconnectedAdapter == null) {
                booleanAdapter = gson.getAdapter(Boolean.class);
                isDisconnectedAdapter = booleanAdapter;
            }
            isDisconnectedAdapter.write(jsonWriter, object.isDisconnected());
            // isDisarmed is written under Disarmed, without the Is prefix that IsDisconnected
            // keeps; read expects the same pairing.
            jsonWriter.name("Disarmed");
            TypeAdapter<Boolean> isDisarmedAdapter = booleanAdapter;
            if (isDisarmedAdapter == null) {
                booleanAdapter = gson.getAdapter(Boolean.class);
                isDisarmedAdapter = booleanAdapter;
            }
            isDisarmedAdapter.write(jsonWriter, object.isDisarmed());
            jsonWriter.name("Links");
            if (object.links() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> links = stringAdapter;
                if (links == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    links = stringAdapter;
                }
                links.write(jsonWriter, object.links());
            }
            jsonWriter.name("IpAddress");
            if (object.ipAddress() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> ipAddressAdapter = stringAdapter;
                if (ipAddressAdapter == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    ipAddressAdapter = stringAdapter;
                }
                ipAddressAdapter.write(jsonWriter, object.ipAddress());
            }
            // This is the only key starting with a lower-case letter; a reader looking for
            // SnapshotUrl will not find it.
            jsonWriter.name("snapshotUrl");
            if (object.snapshotUrl() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> snapshotUrlAdapter = stringAdapter;
                if (snapshotUrlAdapter == null) {
                    stringAdapter = gson.getAdapter(String.class);
                    snapshotUrlAdapter = stringAdapter;
                }
                snapshotUrlAdapter.write(jsonWriter, object.snapshotUrl());
            }
            // Closes the object opened at the top; each name call above has been followed by
            // exactly one value, which JsonWriter requires before endObject.
            jsonWriter.endObject();
        }

        /**
         * Builds a Camera from one JSON object in a single forward pass. Every property starts
         * from its default field and is overwritten by any key that appears with a non-null value;
         * anything else is ignored. An AutoValue_Camera is constructed once the closing brace has
         * been consumed. Key order in the input does not matter.
         */
        @Override
        public Camera read(final JsonReader jsonReader) throws IOException {
            // A top-level JSON null is consumed and mapped to a null Camera, not to an object
            // holding the defaults.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Any other token, such as an array or a string, makes beginObject throw, so the input
            // must be a JSON object.
            jsonReader.beginObject();
            // Each local starts from its default field, copied once at the start of the call; a
            // setter called after this point only affects later reads.
            @Nullable
            @SuppressWarnings("PMD")
            String id = defaultId;
            @Nullable
            @SuppressWarnings("PMD")
            String remoteId = defaultRemoteId;
            @SuppressWarnings("PMD")
            boolean active = defaultActive;
            @Nullable
            @SuppressWarnings("PMD")
            String deviceId = defaultDeviceId;
            @Nullable
            @SuppressWarnings("PMD")
            String capabilities = defaultCapabilities;
            @SuppressWarnings("PMD")
            boolean connected = defaultConnected;
            @Nullable
            @SuppressWarnings("PMD")
            ConnectionState connectionState = defaultConnectionState;
            @Nullable
            @SuppressWarnings("PMD")
            String connectionStatus = defaultConnectionStatus;
            // The local is named after the property, so defaultHeight here is the parsed value and
            // defaultDefaultHeight is its configured fallback.
            @SuppressWarnings("PMD")
            int defaultHeight = defaultDefaultHeight;
            @SuppressWarnings("PMD")
            int defaultWidth = defaultDefaultWidth;
            @Nullable
            @SuppressWarnings("PMD")
            String firmwareVersion = defaultFirmwareVersion;
            @Nullable
            @SuppressWarnings("PMD")
            String location = defaultLocation;
            @Nullable
            @SuppressWarnings("PMD")
            String locationId = defaultLocationId;
            @Nullable
            @SuppressWarnings("PMD")
            String logicalId = defaultLogicalId;
            @Nullable
            @SuppressWarnings("PMD")
            String manufacturer = defaultManufacturer;
            @Nullable
            @SuppressWarnings("PMD")
            String model = defaultModel;
            @Nullable
            @SuppressWarnings("PMD")
            String name = defaultName;
            @SuppressWarnings("PMD")
            int operatingPriority = defaultOperatingPriority;
            @Nullable
            @SuppressWarnings("PMD")
            String physicalAddress = defaultPhysicalAddress;
            @SuppressWarnings("PMD")
            boolean recordData = defaultRecordData;
            @Nullable
            @SuppressWarnings("PMD")
            String serial = defaultSerial;
            @SuppressWarnings("PMD")
            String ptzInfo = defaultPtzInfo;
            @SuppressWarnings("PMD")
            boolean isDisconnected = defaultIsDisconnected;
            @SuppressWarnings("PMD")
            boolean isDisarmed = defaultIsDisarmed;
            @Nullable
            @SuppressWarnings("PMD")
            String links = defaultLinks;
            @Nullable
            @SuppressWarnings("PMD")
            String ipAddress = defaultIpAddress;
            @Nullable
            @SuppressWarnings("PMD")
            String snapshotUrl = defaultSnapshotUrl;
            // Consumes name/value pairs until the object ends. If a key appears twice, the later
            // value wins, because each case simply reassigns its local: {"Name":"A","Name":"B"}
            // yields name B.
            while (jsonReader.hasNext()) {
                String jsonReaderName;
                jsonReaderName = jsonReader.nextName();
                // A null value is consumed and skipped before dispatch, so the property keeps its
                // default instead of becoming null. For example, after setDefaultName("Lobby"),
                // the input {"Name":null} yields name Lobby. It also means the primitive cases
                // below never receive a JSON null to unbox.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys are matched exactly and case-sensitively; a key such as "id" or "Location"
                // falls through to default and is discarded.
                switch (jsonReaderName) {
                    case "Id": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        id = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "RemoteId": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        remoteId = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "Active": {
                        TypeAdapter<Boolean> booleanAdapter_ = booleanAdapter;
                        if (booleanAdapter_ == null) {
                            booleanAdapter = gson.getAdapter(Boolean.class);
                            booleanAdapter_ = booleanAdapter;
                        }
                        // The Boolean result is unboxed into the primitive. Gson's Boolean adapter
                        // also accepts a string token and parses it with Boolean.parseBoolean, so
                        // "TRUE" becomes true and "yes" becomes false.
                        active = booleanAdapter_.read(jsonReader);
                        break;
                    }
                    case "DeviceId": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        deviceId = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "Capabilities": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        // Capabilities, like PTZInfo and Links, is read as a single string. Gson's
                        // String adapter turns a number or boolean token into its text (5 becomes
                        // "5"), but a nested object or array here throws.
                        capabilities = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "Connected": {
                        TypeAdapter<Boolean> booleanAdapter_ = booleanAdapter;
                        if (booleanAdapter_ == null) {
                            booleanAdapter = gson.getAdapter(Boolean.class);
                            booleanAdapter_ = booleanAdapter;
                        }
                        connected = booleanAdapter_.read(jsonReader);
                        break;
                    }
                    case "ConnectionState": {
                        TypeAdapter<ConnectionState> connectionStateAdapter_ = connectionStateAdapter;
                        if (connectionStateAdapter_ == null) {
                            connectionStateAdapter = gson.getAdapter(ConnectionState.class);
                            connectionStateAdapter_ = connectionStateAdapter;
                        }
                        // Parsing is delegated to gson's adapter for ConnectionState, so an
                        // unrecognised value is handled however that adapter handles it.
                        connectionState = connectionStateAdapter_.read(jsonReader);
                        break;
                    }
                    case "ConnectionStatus": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        connectionStatus = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "DefaultHeight": {
                        TypeAdapter<Integer> intAdapter_ = intAdapter;
                        if (intAdapter_ == null) {
                            intAdapter = gson.getAdapter(Integer.class);
                            intAdapter_ = intAdapter;
                        }
                        // Gson's Integer adapter reads the token as an int. A fractional number
                        // such as 1.5, an out-of-range number or a non-numeric string throws
                        // instead of falling back to defaultDefaultHeight, and that ends the whole
                        // read.
                        defaultHeight = intAdapter_.read(jsonReader);
                        break;
                    }
                    case "DefaultWidth": {
                        TypeAdapter<Integer> intAdapter_1 = intAdapter;
                        if (intAdapter_1 == null) {
                            intAdapter = gson.getAdapter(Integer.class);
                            intAdapter_1 = intAdapter;
                        }
                        // DefaultWidth reuses the cached Integer adapter; the differently named
                        // local makes no difference to the lookup.
                        defaultWidth = intAdapter_1.read(jsonReader);
                        break;
                    }
                    case "FirmwareVersion": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        firmwareVersion = stringAdapter_.read(jsonReader);
                        break;
                    }
                    // Site is the key for location, mirroring write; without this case a written
                    // location would always come back as the default after a round trip.
                    case "Site": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        location = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "LocationId": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        locationId = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "LogicalId": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        logicalId = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "Manufacturer": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        manufacturer = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "Model": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        model = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "Name": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        name = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "OperatingPriority": {
                        TypeAdapter<Integer> intAdapter_2 = intAdapter;
                        if (intAdapter_2 == null) {
                            intAdapter = gson.getAdapter(Integer.class);
                            intAdapter_2 = intAdapter;
                        }
                        // The same int rules as DefaultHeight apply: an absent or null key yields
                        // defaultOperatingPriority, and a malformed value throws.
                        operatingPriority = intAdapter_2.read(jsonReader);
                        break;
                    }
                    case "PhysicalAddress": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        physicalAddress = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "RecordData": {
                        TypeAdapter<Boolean> booleanAdapter_ = booleanAdapter;
                        if (booleanAdapter_ == null) {
                            booleanAdapter = gson.getAdapter(Boolean.class);
                            booleanAdapter_ = booleanAdapter;
                        }
                        recordData = booleanAdapter_.read(jsonReader);
                        break;
                    }
                    case "Serial": {
                        TypeAdapter<String> stringAdapter_ = stringAdapter;
                        if (stringAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            stringAdapter_ = stringAdapter;
                        }
                        serial = stringAdapter_.read(jsonReader);
                        break;
                    }
                    case "PTZInfo": {
                        TypeAdapter<String> ptzInfoAdapter_ = stringAdapter;
                        if (ptzInfoAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            ptzInfoAdapter_ = stringAdapter;
                        }
                        ptzInfo = ptzInfoAdapter_.read(jsonReader);
                        break;
                    }
                    case "IsDisconnected": {
                        TypeAdapter<Boolean> isDisconnectedAdapter_ = booleanAdapter;
                        if (isDisconnectedAdapter_ == null) {
                            booleanAdapter = gson.getAdapter(Boolean.class);
                            isDisconnectedAdapter_ = booleanAdapter;
                        }
                        isDisconnected = isDisconnectedAdapter_.read(jsonReader);
                        break;
                    }
                    // Disarmed fills isDisarmed, matching the key write uses; an input key
                    // IsDisarmed would be skipped as unknown.
                    case "Disarmed": {
                        TypeAdapter<Boolean> isDisarmedAdapter_ = booleanAdapter;
                        if (isDisarmedAdapter_ == null) {
                            booleanAdapter = gson.getAdapter(Boolean.class);
                            isDisarmedAdapter_ = booleanAdapter;
                        }
                        isDisarmed = isDisarmedAdapter_.read(jsonReader);
                        break;
                    }
                    case "Links": {
                        TypeAdapter<String> links_ = stringAdapter;
                        if (links_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            links_ = stringAdapter;
                        }
                        links = links_.read(jsonReader);
                        break;
                    }
                    case "IpAddress": {
                        TypeAdapter<String> ipAddressAdapter_ = stringAdapter;
                        if (ipAddressAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            ipAddressAdapter_ = stringAdapter;
                        }
                        ipAddress = ipAddressAdapter_.read(jsonReader);
                        break;
                    }
                    // Only the lower-case snapshotUrl key is recognised, matching write.
                    case "snapshotUrl": {
                        TypeAdapter<String> snapshotUrlAdapter_ = stringAdapter;
                        if (snapshotUrlAdapter_ == null) {
                            stringAdapter = gson.getAdapter(String.class);
                            snapshotUrlAdapter_ = stringAdapter;
                        }
                        snapshotUrl = snapshotUrlAdapter_.read(jsonReader);
                        break;
                    }

                    // An unrecognised key has its whole value consumed, including any nested
                    // object or array, so the reader is left at the next name; without skipValue
                    // the next nextName call would fail.
                    default:
                        jsonReader.skipValue();
                }
            }
            // Consumes the closing brace, leaving the reader positioned after the object for the
            // caller's next token.
            jsonReader.endObject();
            // The arguments are positional and must follow the constructor's order. For example,
            // swapping locationId and logicalId, both Strings, would compile and quietly exchange
            // the two values.
            return new AutoValue_Camera(
                id,
                remoteId,
                active,
                deviceId,
                capabilities,
                connected,
                connectionState,
                connectionStatus,
                defaultHeight,
                defaultWidth,
                firmwareVersion,
                location,
                locationId,
                logicalId,
                manufacturer,
                model,
                name,
                operatingPriority,
                physicalAddress,
                recordData,
                serial,
                ptzInfo,
                isDisconnected,
                isDisarmed,
                links,
                ipAddress,
                snapshotUrl
            );
        }

        /**
         * Each setter only replaces the fallback used by later read calls and returns this, so
         * defaults can be chained, as in new
         * GsonTypeAdapter(gson).setDefaultName("Unknown").setDefaultActive(true).
         */
        public GsonTypeAdapter setDefaultId(@Nullable final String defaultId) {
            this.defaultId = defaultId;
            return this;
        }

        public GsonTypeAdapter setDefaultRemoteId(@Nullable final String defaultRemoteId) {
            this.defaultRemoteId = defaultRemoteId;
            return this;
        }

        /**
         * Applies to Active only when that key is absent or null; an explicit false in the input
         * still wins over a true default.
         */
        public GsonTypeAdapter setDefaultActive(final boolean defaultActive) {
            this.defaultActive = defaultActive;
            return this;
        }

        public GsonTypeAdapter setDefaultDeviceId(@Nullable final String defaultDeviceId) {
            this.defaultDeviceId = defaultDeviceId;
            return this;
        }

        public GsonTypeAdapter setDefaultCapabilities(@Nullable final String defaultCapabilities) {
            this.defaultCapabilities = defaultCapabilities;
            return this;
        }

        public GsonTypeAdapter setDefaultConnected(final boolean defaultConnected) {
            this.defaultConnected = defaultConnected;
            return this;
        }

        /**
         * A ConnectionState passed here is what read returns whenever the ConnectionState key is
         * missing or null; passing null restores the initial behaviour.
         */
        public GsonTypeAdapter setDefaultConnectionState(@Nullable final ConnectionState defaultConnectionState) {
            this.defaultConnectionState = defaultConnectionState;
            return this;
        }

        public GsonTypeAdapter setDefaultConnectionStatus(@Nullable final String defaultConnectionStatus) {
            this.defaultConnectionStatus = defaultConnectionStatus;
            return this;
        }

        /**
         * Sets the fallback for the DefaultHeight key; the repeated word comes from the property
         * itself being named defaultHeight.
         */
        public GsonTypeAdapter setDefaultDefaultHeight(final int defaultDefaultHeight) {
            this.defaultDefaultHeight = defaultDefaultHeight;
            return this;
        }

        public GsonTypeAdapter setDefaultDefaultWidth(final int defaultDefaultWidth) {
            this.defaultDefaultWidth = defaultDefaultWidth;
            return this;
        }

        public GsonTypeAdapter setDefaultFirmwareVersion(@Nullable final String defaultFirmwareVersion) {
            this.defaultFirmwareVersion = defaultFirmwareVersion;
            return this;
        }

        /**
         * The fallback applies to the Site key, since that is where location is read from; it has
         * no effect on LocationId.
         */
        public GsonTypeAdapter setDefaultLocation(@Nullable final String defaultLocation) {
            this.defaultLocation = defaultLocation;
            return this;
        }

        public GsonTypeAdapter setDefaultLocationId(@Nullable final String defaultLocationId) {
            this.defaultLocationId = defaultLocationId;
            return this;
        }

        public GsonTypeAdapter setDefaultLogicalId(@Nullable final String defaultLogicalId) {
            this.defaultLogicalId = defaultLogicalId;
            return this;
        }

        public GsonTypeAdapter setDefaultManufacturer(@Nullable final String defaultManufacturer) {
            this.defaultManufacturer = defaultManufacturer;
            return this;
        }

        public GsonTypeAdapter setDefaultModel(@Nullable final String defaultModel) {
            this.defaultModel = defaultModel;
            return this;
        }

        public GsonTypeAdapter setDefaultName(@Nullable final String defaultName) {
            this.defaultName = defaultName;
            return this;
        }

        /**
         * Fallback for OperatingPriority when the key is absent or null; a malformed value still
         * throws instead of using it.
         */
        public GsonTypeAdapter setDefaultOperatingPriority(final int defaultOperatingPriority) {
            this.defaultOperatingPriority = defaultOperatingPriority;
            return this;
        }

        public GsonTypeAdapter setDefaultPhysicalAddress(@Nullable final String defaultPhysicalAddress) {
            this.defaultPhysicalAddress = defaultPhysicalAddress;
            return this;
        }

        public GsonTypeAdapter setDefaultRecordData(final boolean defaultRecordData) {
            this.defaultRecordData = defaultRecordData;
            return this;
        }

        public GsonTypeAdapter setDefaultSerial(@Nullable final String defaultSerial) {
            this.defaultSerial = defaultSerial;
            return this;
        }

        public GsonTypeAdapter setDefaultPtzInfo(@Nullable final String defaultPtzInfo) {
            this.defaultPtzInfo = defaultPtzInfo;
            return this;
        }

        public GsonTypeAdapter setDefaultIsDisconnected(final boolean defaultIsDisconnected) {
            this.defaultIsDisconnected = defaultIsDisconnected;
            return this;
        }

        /**
         * Covers the Disarmed key, which is the key read maps to isDisarmed.
         */
        public GsonTypeAdapter setDefaultIsDisarmed(final boolean defaultIsDisarmed) {
            this.defaultIsDisarmed = defaultIsDisarmed;
            return this;
        }

        public GsonTypeAdapter setDefaultLinks(@Nullable final String defaultLinks) {
            this.defaultLinks = defaultLinks;
            return this;
        }

        public GsonTypeAdapter setDefaultIpAddress(@Nullable final String defaultIpAddress) {
            this.defaultIpAddress = defaultIpAddress;
            return this;
        }

        /**
         * Fallback for the lower-case snapshotUrl key; like the other setters it returns this, so
         * it can end a chain.
         */
        public GsonTypeAdapter setDefaultSnapshotUrl(@Nullable final String defaultSnapshotUrl) {
            this.defaultSnapshotUrl = defaultSnapshotUrl;
            return this;
        }
    }
}
