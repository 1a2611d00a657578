/*
 * Turns a gateway record into a JSON object with eighteen named fields and reads one back. The
 * work is done by a nested Gson TypeAdapter that hands each field to a delegate adapter, fetched
 * lazily from the Gson instance it was built with. The outer constructor only forwards all
 * eighteen values to the superclass. The adapter's setters store fallback values, and read()
 * starts every field from these. Any key that is absent or null in the input therefore keeps its
 * fallback. write() emits every key in a fixed order, while read() accepts keys in any order and
 * skips unknown ones.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("StringEquality")
abstract class $AutoValue_GatewayEntity extends $$AutoValue_GatewayEntity {

  /**
   * Passes the eighteen values, unchanged and in the same order, to the superclass. The call in
   * read() must match this order exactly: most neighbouring parameters are Strings, so a swapped
   * pair would still compile and silently store values in the wrong fields.
   */
  $AutoValue_GatewayEntity(
      final String id,
      final String name,
      final String location,
      final String deviceName,
      final EntityType type,
      final String model,
      final String serial,
      final String manufacturer,
      final boolean connected,
      final boolean active,
      final ConnectionState connectionState,
      final ConnectionStatus connectionStatus,
      final String firmwareVersion,
      final FirmwareUpgradeStatus firmwareUpgradeStatus,
      final int operatingPriority,
      final String physicalAddress,
      final String ipAddress,
      final String logicalId) {
    super(
        id,
        name,
        location,
        deviceName,
        type,
        model,
        serial,
        manufacturer,
        connected,
        active,
        connectionState,
        connectionStatus,
        firmwareVersion,
        firmwareUpgradeStatus,
        operatingPriority,
        physicalAddress,
        ipAddress,
        logicalId);
  }

  /**
   * Holds per-instance fallbacks and cached delegates. Setters change the fallbacks for every
   * later read() on this instance, so set them before the adapter is put to use.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<GatewayEntity> {

    /**
     * Source of every delegate, so the adapters registered on it for String, Boolean, Integer and
     * the three enum types decide the JSON form of those fields.
     */
    private final Gson gson;

    /**
     * Delegate caches, filled on first use in write() or read(). Being volatile, a reference
     * stored by one thread is visible to others. A race at worst calls gson.getAdapter more than
     * once.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<EntityType> entityTypeAdapter;
    private volatile TypeAdapter<Boolean> booleanAdapter;
    private volatile TypeAdapter<ConnectionState> connectionStateAdapter;
    private volatile TypeAdapter<ConnectionStatus> connectionStatusAdapter;
    private volatile TypeAdapter<FirmwareUpgradeStatus> firmwareUpgradeStatusAdapter;

    /**
     * Serves operatingPriority: the int is boxed to Integer when written and unboxed when read.
     */
    private volatile TypeAdapter<Integer> intAdapter;

    /**
     * Fallbacks copied into read()'s locals before any key is parsed. References start null, and
     * the primitives start false or 0. With no setter called, input {} yields an entity with all
     * references null, connected and active false, and operatingPriority 0.
     */
    private String defaultId = null;
    private String defaultName = null;
    private String defaultLocation = null;
    private String defaultDeviceName = null;
    private EntityType defaultType = null;
    private String defaultModel = null;
    private String defaultSerial = null;
    private String defaultManufacturer = null;
    private boolean defaultConnected = false;
    private boolean defaultActive = false;
    private ConnectionState defaultConnectionState = null;
    private ConnectionStatus defaultConnectionStatus = null;
    private String defaultFirmwareVersion = null;
    private FirmwareUpgradeStatus defaultFirmwareUpgradeStatus = null;
    private int defaultOperatingPriority = 0;
    private String defaultPhysicalAddress = null;
    private String defaultIpAddress = null;
    private String defaultLogicalId = null;

    /**
     * Only stores gson; no delegate is fetched until the first write() or read() needs one.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    /**
     * Each setter replaces one fallback and returns this, so calls chain, e.g. new
     * GsonTypeAdapter(gson).setDefaultId("a").setDefaultOperatingPriority(5). Passing null to a
     * reference setter restores its initial state.
     */
    public GsonTypeAdapter setDefaultId(final String defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(final String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultLocation(final String defaultLocation) {
      this.defaultLocation = defaultLocation;
      return this;
    }

    public GsonTypeAdapter setDefaultDeviceName(final String defaultDeviceName) {
      this.defaultDeviceName = defaultDeviceName;
      return this;
    }

    public GsonTypeAdapter setDefaultType(final EntityType defaultType) {
      this.defaultType = defaultType;
      return this;
    }

    public GsonTypeAdapter setDefaultModel(final String defaultModel) {
      this.defaultModel = defaultModel;
      return this;
    }

    public GsonTypeAdapter setDefaultSerial(final String defaultSerial) {
      this.defaultSerial = defaultSerial;
      return this;
    }

    public GsonTypeAdapter setDefaultManufacturer(final String defaultManufacturer) {
      this.defaultManufacturer = defaultManufacturer;
      return this;
    }

    /**
     * Boolean fallbacks matter more than reference ones: the primitive locals in read() cannot
     * hold null, so these values stand in whenever the key is missing or null.
     */
    public GsonTypeAdapter setDefaultConnected(final boolean defaultConnected) {
      this.defaultConnected = defaultConnected;
      return this;
    }

    public GsonTypeAdapter setDefaultActive(final boolean defaultActive) {
      this.defaultActive = defaultActive;
      return this;
    }

    public GsonTypeAdapter setDefaultConnectionState(final ConnectionState defaultConnectionState) {
      this.defaultConnectionState = defaultConnectionState;
      return this;
    }

    public GsonTypeAdapter setDefaultConnectionStatus(final ConnectionStatus defaultConnectionStatus) {
      this.defaultConnectionStatus = defaultConnectionStatus;
      return this;
    }

    public GsonTypeAdapter setDefaultFirmwareVersion(final String defaultFirmwareVersion) {
      this.defaultFirmwareVersion = defaultFirmwareVersion;
      return this;
    }

    public GsonTypeAdapter setDefaultFirmwareUpgradeStatus(final FirmwareUpgradeStatus defaultFirmwareUpgradeStatus) {
      this.defaultFirmwareUpgradeStatus = defaultFirmwareUpgradeStatus;
      return this;
    }

    /**
     * Stands in for operatingPriority when the key is missing or null, since the int local cannot
     * hold null.
     */
    public GsonTypeAdapter setDefaultOperatingPriority(final int defaultOperatingPriority) {
      this.defaultOperatingPriority = defaultOperatingPriority;
      return this;
    }

    public GsonTypeAdapter setDefaultPhysicalAddress(final String defaultPhysicalAddress) {
      this.defaultPhysicalAddress = defaultPhysicalAddress;
      return this;
    }

    public GsonTypeAdapter setDefaultIpAddress(final String defaultIpAddress) {
      this.defaultIpAddress = defaultIpAddress;
      return this;
    }

    public GsonTypeAdapter setDefaultLogicalId(final String defaultLogicalId) {
      this.defaultLogicalId = defaultLogicalId;
      return this;
    }

    /**
     * Emits one JSON object with keys in declaration order, or a bare JSON null when the entity
     * itself is null.
     */
    @Override
    public void write(final JsonWriter jsonWriter, final GatewayEntity object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      // A null reference field is written as an explicit null after its name. Whether the key
      // survives in the output depends on the JsonWriter's serializeNulls setting, which drops
      // both name and null when off.
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        // Reads the volatile field once into a local, fetches and caches the delegate if it is
        // still empty, then uses the local. Every field below repeats this pattern.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.id());
      }
      jsonWriter.name("name");
      if (object.name() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.name());
      }
      jsonWriter.name("location");
      if (object.location() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.location());
      }
      jsonWriter.name("deviceName");
      if (object.deviceName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.deviceName());
      }
      jsonWriter.name("type");
      if (object.type() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<EntityType> entityTypeAdapter = this.entityTypeAdapter;
        if (entityTypeAdapter == null) {
          this.entityTypeAdapter = entityTypeAdapter = gson.getAdapter(EntityType.class);
        }
        entityTypeAdapter.write(jsonWriter, object.type());
      }
      jsonWriter.name("model");
      if (object.model() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.model());
      }
      jsonWriter.name("serial");
      if (object.serial() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.serial());
      }
      jsonWriter.name("manufacturer");
      if (object.manufacturer() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.manufacturer());
      }
      // connected and active are primitives, so they have no null branch and are always written.
      // The Boolean delegate fetched here is reused for both.
      jsonWriter.name("connected");
      TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
      if (booleanAdapter == null) {
        this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.connected());
      jsonWriter.name("active");
      // Re-reads the field that was filled just above. Fields are only ever assigned non-null
      // adapters, so this lookup never fetches again.
      booleanAdapter = this.booleanAdapter;
      if (booleanAdapter == null) {
        this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.active());
      jsonWriter.name("connectionState");
      if (object.connectionState() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ConnectionState> connectionStateAdapter = this.connectionStateAdapter;
        if (connectionStateAdapter == null) {
          this.connectionStateAdapter = connectionStateAdapter = gson.getAdapter(ConnectionState.class);
        }
        connectionStateAdapter.write(jsonWriter, object.connectionState());
      }
      jsonWriter.name("connectionStatus");
      if (object.connectionStatus() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ConnectionStatus> connectionStatusAdapter = this.connectionStatusAdapter;
        if (connectionStatusAdapter == null) {
          this.connectionStatusAdapter = connectionStatusAdapter = gson.getAdapter(ConnectionStatus.class);
        }
        connectionStatusAdapter.write(jsonWriter, object.connectionStatus());
      }
      jsonWriter.name("firmwareVersion");
      if (object.firmwareVersion() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.firmwareVersion());
      }
      jsonWriter.name("firmwareUpgradeStatus");
      if (object.firmwareUpgradeStatus() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<FirmwareUpgradeStatus> firmwareUpgradeStatusAdapter = this.firmwareUpgradeStatusAdapter;
        if (firmwareUpgradeStatusAdapter == null) {
          this.firmwareUpgradeStatusAdapter = firmwareUpgradeStatusAdapter = gson.getAdapter(FirmwareUpgradeStatus.class);
        }
        firmwareUpgradeStatusAdapter.write(jsonWriter, object.firmwareUpgradeStatus());
      }
      // Written unconditionally, including 0, because an int has no null state.
      jsonWriter.name("operatingPriority");
      TypeAdapter<Integer> intAdapter = this.intAdapter;
      if (intAdapter == null) {
        this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
      }
      intAdapter.write(jsonWriter, object.operatingPriority());
      jsonWriter.name("physicalAddress");
      if (object.physicalAddress() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.physicalAddress());
      }
      jsonWriter.name("ipAddress");
      if (object.ipAddress() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.ipAddress());
      }
      jsonWriter.name("logicalId");
      if (object.logicalId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.logicalId());
      }
      jsonWriter.endObject();
    }

    /**
     * Builds an entity from one JSON object. Fields start at their fallbacks, and each recognised
     * key overwrites one local. The constructor runs only after the closing brace is consumed. A
     * top-level JSON null is consumed and returns null.
     */
    @Override
    public GatewayEntity read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Absent keys keep these values. For example, after setDefaultOperatingPriority(5), the
      // input {"id":"a"} yields id "a", operatingPriority 5, and the other fields at their
      // fallbacks.
      String id = defaultId;
      String name = defaultName;
      String location = defaultLocation;
      String deviceName = defaultDeviceName;
      EntityType type = defaultType;
      String model = defaultModel;
      String serial = defaultSerial;
      String manufacturer = defaultManufacturer;
      boolean connected = defaultConnected;
      boolean active = defaultActive;
      ConnectionState connectionState = defaultConnectionState;
      ConnectionStatus connectionStatus = defaultConnectionStatus;
      String firmwareVersion = defaultFirmwareVersion;
      FirmwareUpgradeStatus firmwareUpgradeStatus = defaultFirmwareUpgradeStatus;
      int operatingPriority = defaultOperatingPriority;
      String physicalAddress = defaultPhysicalAddress;
      String ipAddress = defaultIpAddress;
      String logicalId = defaultLogicalId;
      // Keys may arrive in any order. If a key repeats, its last non-null value wins, because each
      // case simply overwrites its local.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored, so it keeps the fallback rather than clearing
        // the field. This also keeps null away from the unboxing in the boolean and int cases.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is exact and case-sensitive via String.equals. A key such as "ID" or
        // "ip_address" goes to the default branch and is lost.
        switch (_name) {
          case "id": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            id = stringAdapter.read(jsonReader);
            break;
          }
          case "name": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            name = stringAdapter.read(jsonReader);
            break;
          }
          case "location": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            location = stringAdapter.read(jsonReader);
            break;
          }
          case "deviceName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            deviceName = stringAdapter.read(jsonReader);
            break;
          }
          case "type": {
            TypeAdapter<EntityType> entityTypeAdapter = this.entityTypeAdapter;
            if (entityTypeAdapter == null) {
              this.entityTypeAdapter = entityTypeAdapter = gson.getAdapter(EntityType.class);
            }
            type = entityTypeAdapter.read(jsonReader);
            break;
          }
          case "model": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            model = stringAdapter.read(jsonReader);
            break;
          }
          case "serial": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            serial = stringAdapter.read(jsonReader);
            break;
          }
          case "manufacturer": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            manufacturer = stringAdapter.read(jsonReader);
            break;
          }
          case "connected": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            // Unboxes the Boolean. This depends on the delegate returning non-null for a non-null
            // token; otherwise a NullPointerException is thrown here.
            connected = booleanAdapter.read(jsonReader);
            break;
          }
          case "active": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            active = booleanAdapter.read(jsonReader);
            break;
          }
          case "connectionState": {
            TypeAdapter<ConnectionState> connectionStateAdapter = this.connectionStateAdapter;
            if (connectionStateAdapter == null) {
              this.connectionStateAdapter = connectionStateAdapter = gson.getAdapter(ConnectionState.class);
            }
            connectionState = connectionStateAdapter.read(jsonReader);
            break;
          }
          case "connectionStatus": {
            TypeAdapter<ConnectionStatus> connectionStatusAdapter = this.connectionStatusAdapter;
            if (connectionStatusAdapter == null) {
              this.connectionStatusAdapter = connectionStatusAdapter = gson.getAdapter(ConnectionStatus.class);
            }
            connectionStatus = connectionStatusAdapter.read(jsonReader);
            break;
          }
          case "firmwareVersion": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            firmwareVersion = stringAdapter.read(jsonReader);
			break;
		  }
          case "firmwareUpgradeStatus": {
            TypeAdapter<FirmwareUpgradeStatus> firmwareUpgradeStatusAdapter = this.firmwareUpgradeStatusAdapter;
            if (firmwareUpgradeStatusAdapter == null) {
              this.firmwareUpgradeStatusAdapter = firmwareUpgradeStatusAdapter = gson.getAdapter(FirmwareUpgradeStatus.class);
            }
            firmwareUpgradeStatus = firmwareUpgradeStatusAdapter.read(jsonReader);
            break;
		  }
		  case "operatingPriority": {
			TypeAdapter<Integer> intAdapter = this.intAdapter;
			if (intAdapter == null) {
			  this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
			}
			// With Gson's default Integer adapter, a value such as 2.5 or one beyond int range
			// fails with JsonSyntaxException instead of being truncated.
			operatingPriority = intAdapter.read(jsonReader);
			break;
		  }
          case "physicalAddress": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            physicalAddress = stringAdapter.read(jsonReader);
            break;
		  }
		  case "ipAddress": {
			TypeAdapter<String> stringAdapter = this.stringAdapter;
			if (stringAdapter == null) {
			  this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
			}
			ipAddress = stringAdapter.read(jsonReader);
			break;
		  }
		  case "logicalId": {
			TypeAdapter<String> stringAdapter = this.stringAdapter;
			if (stringAdapter == null) {
			  this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
			}
			logicalId = stringAdapter.read(jsonReader);
			break;
		  }
          // Skips the whole value of an unknown key, including any nested object or array, so
          // extra fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace before building, which leaves the reader positioned just after
      // this object for whatever the caller reads next.
      jsonReader.endObject();
      return new AutoValue_GatewayEntity(
          id,
          name,
          location,
          deviceName,
          type,
          model,
          serial,
          manufacturer,
          connected,
          active,
          connectionState,
          connectionStatus,
          firmwareVersion,
          firmwareUpgradeStatus,
          operatingPriority,
          physicalAddress,
		  ipAddress,
		  logicalId);
    }
  }
}
