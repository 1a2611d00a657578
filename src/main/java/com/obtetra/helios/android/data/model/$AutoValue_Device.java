/*
 * Maps a Device to and from a JSON object whose property names, such as "Id", "IPAddress" and
 * "HealthStatusUpdate", stand for its 31 properties. The mapping is a Gson TypeAdapter nested in
 * an abstract class whose own code only passes its constructor arguments up to its superclass.
 * Reading starts each property from a per-adapter default, replaces it with each non-null JSON
 * value found by name, skips unknown names, and hands the result to the AutoValue_Device
 * constructor. Writing emits every property in one fixed order. Delegate adapters for each value
 * type are fetched from the supplied Gson on first use and cached in fields that read and write
 * share.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Suppresses every compiler warning for the class, including the unchecked casts used for the list
 * adapter below.
 */
@SuppressWarnings("all")
abstract class $AutoValue_Device extends $$AutoValue_Device {
  
    /**
     * Takes the 31 property values positionally, in the same order the adapter's read method
     * passes them to AutoValue_Device. Many neighbouring parameters are Strings, so swapping two
     * of them still compiles and silently puts values in the wrong properties. Any new or
     * reordered property must change this signature, the super call, read's locals and its final
     * constructor call together.
     */
    $AutoValue_Device(
      String id,
      String sessionId,
      String macAddress,
      String name,
      String timeZone,
      Float timeZoneOffset,
      String firmwareVersion,
      String firmwareStatus,
      Integer firmwareStatusError,
      String firmwareStatusUpdateTime,
      String capabilities,
      String model,
      String serialNumber,
      String bootloaderVersion,
      boolean handleEvents,
      String groupId,
      String siteId,
      String tenantId,
      String locationId,
      String ipAddress,
      String hostName,
      ConnectionState connectionState,
      String startTime,
      String serverLicenseUsage,
      ArrayList<NetworkAdapter> networkAdapters,
      String clusterName,
      String subscriberName,
      String locationName,
      String cameraCount,
      String healthStatus, 
      String healthStatusUpdate) {
    // Forwards all 31 arguments unchanged and in declaration order. No value is checked or
    // converted at this level, so nulls pass through for every reference-typed property. Only
    // handleEvents is a primitive and can never be null.
    super(
        id,
        sessionId,
        macAddress,
        name,
        timeZone,
        timeZoneOffset,
        firmwareVersion,
        firmwareStatus,
        firmwareStatusError,
        firmwareStatusUpdateTime,
        capabilities,
        model,
        serialNumber,
        bootloaderVersion,
        handleEvents,
        groupId,
        siteId,
        tenantId,
        locationId,
        ipAddress,
        hostName,
        connectionState,
        startTime,
        serverLicenseUsage,
        networkAdapters,
        clusterName,
        subscriberName,
        locationName,
        cameraCount,
        healthStatus,
        healthStatusUpdate);
  }
  
  /**
   * Converts one Device per call to or from JSON with a Gson instance. It holds two kinds of
   * state. Delegate adapters are filled lazily and shared across calls. Default values are set
   * through the chained setters and read only by read(). write() ignores the defaults and
   * serializes exactly what the Device returns.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Device> {
    /**
     * Source of every delegate adapter. The constructor stores it and never replaces it, so all
     * lazy lookups for an adapter instance go to the same Gson.
     */
    private final Gson gson;
    /**
     * Lazily cached String adapter, shared by the string-typed cases in both read and write. Each
     * use copies the field into a local, checks for null, and only then asks gson for an adapter.
     * Being volatile, an adapter stored by one thread is visible to others. If two threads race on
     * the first use, both fetch a String adapter and one write to this field simply replaces the
     * other.
     */
    private volatile TypeAdapter<String> stringAdapter;
    /**
     * Cached on the first TimeZoneOffset value that is read or written, following the same copy,
     * check and store pattern as the String adapter.
     */
    private volatile TypeAdapter<Float> floatAdapter;
    /**
     * Used only for FirmwareStatusError. It stays null until a non-null value for that property is
     * read or written.
     */
    private volatile TypeAdapter<Integer> integerAdapter;
    /**
     * Used only for HandleEvents. write() fills it on every call that gets past the null check,
     * because that property is written without a null test.
     */
    private volatile TypeAdapter<Boolean> booleanAdapter;
    /**
     * Delegate for the ConnectionState type, looked up from gson by class. How that type maps to
     * JSON is decided by whatever adapter gson returns for it.
     */
    private volatile TypeAdapter<ConnectionState> connectionStateAdapter;
    /**
     * Adapter for the parameterized list type. It has to be looked up by a TypeToken, not by
     * ArrayList.class, so that gson knows the element type is NetworkAdapter.
     */
    private volatile TypeAdapter<ArrayList<NetworkAdapter>> arrayListNetworkAdapterAdapter;
    /**
     * Stores gson only. No delegate is fetched here, so building this adapter costs nothing until
     * the first property that needs a delegate is processed.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }
    /**
     * Every default below is the starting value read() gives a property when the JSON object lacks
     * it, holds null for it, or carries only unknown names. These fields are not volatile. A
     * setter call made on one thread while another thread is already reading is not guaranteed to
     * be seen there. A read already in progress keeps the values it copied at its start.
     */
    private String defaultId = null;
    private String defaultSessionId = null;
    private String defaultMacAddress = null;
    private String defaultName = null;
    private String defaultTimeZone = null;
    private Float defaultTimeZoneOffset = null;
    private String defaultFirmwareVersion = null;
    private String defaultFirmwareStatus = null;
    private Integer defaultFirmwareStatusError = null;
    private String defaultFirmwareStatusUpdateTime = null;
    private String defaultCapabilities = null;
    private String defaultModel = null;
    private String defaultSerialNumber = null;
    private String defaultBootloaderVersion = null;
    /**
     * Primitive default, so a Device read from JSON without a usable "HandleEvents" value gets
     * false unless setDefaultHandleEvents changed it. For example, reading {"Id":"a"} with no
     * setters called yields handleEvents false and id "a".
     */
    private boolean defaultHandleEvents = false;
    private String defaultGroupId = null;
    private String defaultSiteId = null;
    private String defaultTenantId = null;
    private String defaultLocationId = null;
    private String defaultIpAddress = null;
    private String defaultHostName = null;
    private ConnectionState defaultConnectionState = null;
    private String defaultStartTime = null;
    private String defaultServerLicenseUsage = null;
    /**
     * This default list is assigned by reference. Each read that finds no usable "NetworkAdapters"
     * value passes this same list object to the AutoValue_Device constructor.
     */
    private ArrayList<NetworkAdapter> defaultNetworkAdapters = null;
    private String defaultClusterName = null;
    private String defaultSubscriberName = null;
    private String defaultLocationName = null;
    private String defaultCameraCount = null;
    private String defaultHealthStatus = null;
    private String defaultHealthStatusUpdate = null;
    /**
     * Each setter stores its argument and returns this, so defaults can be chained in one
     * expression right after construction. Passing null restores the initial null default for a
     * reference property.
     */
    public GsonTypeAdapter setDefaultId(String object) {
      this.defaultId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultSessionId(String object) {
      this.defaultSessionId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultMacAddress(String object) {
      this.defaultMacAddress = object;
      return this;
    }
    public GsonTypeAdapter setDefaultName(String object) {
      this.defaultName = object;
      return this;
    }
    public GsonTypeAdapter setDefaultTimeZone(String object) {
      this.defaultTimeZone = object;
      return this;
    }
    public GsonTypeAdapter setDefaultTimeZoneOffset(Float object) {
      this.defaultTimeZoneOffset = object;
      return this;
    }
    public GsonTypeAdapter setDefaultFirmwareVersion(String object) {
      this.defaultFirmwareVersion = object;
      return this;
    }
    public GsonTypeAdapter setDefaultFirmwareStatus(String object) {
      this.defaultFirmwareStatus = object;
      return this;
    }
    public GsonTypeAdapter setDefaultFirmwareStatusError(Integer object) {
      this.defaultFirmwareStatusError = object;
      return this;
    }
    public GsonTypeAdapter setDefaultFirmwareStatusUpdateTime(String object) {
      this.defaultFirmwareStatusUpdateTime = object;
      return this;
    }
    public GsonTypeAdapter setDefaultCapabilities(String object) {
      this.defaultCapabilities = object;
      return this;
    }
    public GsonTypeAdapter setDefaultModel(String object) {
      this.defaultModel = object;
      return this;
    }
    public GsonTypeAdapter setDefaultSerialNumber(String object) {
      this.defaultSerialNumber = object;
      return this;
    }
    public GsonTypeAdapter setDefaultBootloaderVersion(String object) {
      this.defaultBootloaderVersion = object;
      return this;
    }
    /**
     * Takes a primitive, so HandleEvents is the only default that cannot be set to null.
     */
    public GsonTypeAdapter setDefaultHandleEvents(boolean object) {
      this.defaultHandleEvents = object;
      return this;
    }
    public GsonTypeAdapter setDefaultGroupId(String object) {
      this.defaultGroupId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultSiteId(String object) {
      this.defaultSiteId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultTenantId(String object) {
      this.defaultTenantId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultLocationId(String object) {
      this.defaultLocationId = object;
      return this;
    }
    public GsonTypeAdapter setDefaultIpAddress(String object) {
      this.defaultIpAddress = object;
      return this;
    }
    public GsonTypeAdapter setDefaultHostName(String object) {
      this.defaultHostName = object;
      return this;
    }
    public GsonTypeAdapter setDefaultConnectionState(ConnectionState object) {
      this.defaultConnectionState = object;
      return this;
    }
    public GsonTypeAdapter setDefaultStartTime(String object) {
      this.defaultStartTime = object;
      return this;
    }
    public GsonTypeAdapter setDefaultServerLicenseUsage(String object) {
      this.defaultServerLicenseUsage = object;
      return this;
    }
    /**
     * Stores the caller's list itself, not a copy made here. Changes the caller later makes to
     * that list show up in every Device read that falls back to it.
     */
    public GsonTypeAdapter setDefaultNetworkAdapters(ArrayList<NetworkAdapter> object) {
      this.defaultNetworkAdapters = object;
      return this;
    }
    public GsonTypeAdapter setDefaultClusterName(String object) {
      this.defaultClusterName = object;
      return this;
    }
    public GsonTypeAdapter setDefaultSubscriberName(String object) {
      this.defaultSubscriberName = object;
      return this;
    }
    public GsonTypeAdapter setDefaultLocationName(String object) {
      this.defaultLocationName = object;
      return this;
    }
    public GsonTypeAdapter setDefaultCameraCount(String object) {
      this.defaultCameraCount = object;
      return this;
    }
    public GsonTypeAdapter setDefaultHealthStatus(String object) {
      this.defaultHealthStatus = object;
      return this;
    }
    public GsonTypeAdapter setDefaultHealthStatusUpdate(String object) {
      this.defaultHealthStatusUpdate = object;
      return this;
    }
    /**
     * Builds one Device from the next JSON value. A JSON null yields a null Device. Otherwise an
     * object is consumed and every property starts from its default. Each recognised name with a
     * non-null value overwrites its property, and the filled values go to AutoValue_Device. If a
     * delegate adapter throws, for example because "FirmwareStatusError" holds text instead of a
     * number, the exception leaves this method and no Device is returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Device read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed so the reader moves past it, and null is returned
      // instead of a Device. Any other non-object token makes beginObject below throw.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // The defaults are copied into locals only after the object has opened. Later setter calls
      // therefore cannot change a read that is already in progress.
      jsonReader.beginObject();
      // Each local starts at its default and is overwritten only by a matching non-null JSON
      // value. Properties absent from the JSON keep their defaults.
      String id = defaultId;
      String sessionId = defaultSessionId;
      String macAddress = defaultMacAddress;
      String name = defaultName;
      String timeZone = defaultTimeZone;
      Float timeZoneOffset = defaultTimeZoneOffset;
      String firmwareVersion = defaultFirmwareVersion;
      String firmwareStatus = defaultFirmwareStatus;
      Integer firmwareStatusError = defaultFirmwareStatusError;
      String firmwareStatusUpdateTime = defaultFirmwareStatusUpdateTime;
      String capabilities = defaultCapabilities;
      String model = defaultModel;
      String serialNumber = defaultSerialNumber;
      String bootloaderVersion = defaultBootloaderVersion;
      // Unboxed into a primitive. A missing or null "HandleEvents" leaves this at the default
      // instead of causing a null-unboxing failure.
      boolean handleEvents = defaultHandleEvents;
      String groupId = defaultGroupId;
      String siteId = defaultSiteId;
      String tenantId = defaultTenantId;
      String locationId = defaultLocationId;
      String ipAddress = defaultIpAddress;
      String hostName = defaultHostName;
      ConnectionState connectionState = defaultConnectionState;
      String startTime = defaultStartTime;
      String serverLicenseUsage = defaultServerLicenseUsage;
      ArrayList<NetworkAdapter> networkAdapters = defaultNetworkAdapters;
      String clusterName = defaultClusterName;
      String subscriberName = defaultSubscriberName;
      String locationName = defaultLocationName;
      String cameraCount = defaultCameraCount;
      String healthStatus = defaultHealthStatus;
      String healthStatusUpdate = defaultHealthStatusUpdate;

      // Handles the object's properties in whatever order they appear in the JSON. If a name
      // appears twice, the later value overwrites the earlier one. For example,
      // {"Name":"a","Name":"b"} gives name "b".
      while (jsonReader.hasNext()) {
        // Matching against the case labels below is exact and case-sensitive. "id" or "ipAddress"
        // does not match "Id" or "IPAddress" and ends up skipped by the default branch.
        String _name = jsonReader.nextName();
        // A JSON null is consumed and the property keeps its default. For example, with
        // setDefaultName("X"), reading {"Name":null} gives name "X", not null. The same skip also
        // shields HandleEvents from unboxing a null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Every recognised name selects exactly one case, which reads the value with the delegate
        // for its Java type and assigns that one local. Each case ends in break, so no case falls
        // through into the next.
        switch (_name) {
          case "Id": {
            // The shared field is read once into a local, so the null check and the call below
            // both use the same reference even if another thread stores into the field in between.
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              // Assigns the field and the local in one expression. Later string cases in this
              // read, and later calls, reuse the cached adapter.
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            id = stringAdapter.read(jsonReader);
            break;
          }
          case "SessionId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            sessionId = stringAdapter.read(jsonReader);
            break;
          }
          case "MacAddress": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            macAddress = stringAdapter.read(jsonReader);
            break;
          }
          case "Name": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            name = stringAdapter.read(jsonReader);
            break;
          }
          case "TimeZone": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            timeZone = stringAdapter.read(jsonReader);
            break;
          }
          // The value is read through gson's Float adapter, so it must be a JSON number or
          // something that adapter accepts. An unparseable value raises an exception out of
          // read().
          case "TimeZoneOffset": {
            TypeAdapter<Float> floatAdapter = this.floatAdapter;
            if (floatAdapter == null) {
              this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
            }
            timeZoneOffset = floatAdapter.read(jsonReader);
            break;
          }
          case "FirmwareVersion": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            firmwareVersion = stringAdapter.read(jsonReader);
            break;
          }
          case "FirmwareStatus": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            firmwareStatus = stringAdapter.read(jsonReader);
            break;
          }
          // The value is read as an Integer. A fractional or out-of-range number fails in the
          // delegate and aborts the whole Device.
          case "FirmwareStatusError": {
            TypeAdapter<Integer> integerAdapter = this.integerAdapter;
            if (integerAdapter == null) {
              this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
            }
            firmwareStatusError = integerAdapter.read(jsonReader);
            break;
          }
          case "FirmwareStatusUpdateTime": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            firmwareStatusUpdateTime = stringAdapter.read(jsonReader);
            break;
          }
          case "Capabilities": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            capabilities = stringAdapter.read(jsonReader);
            break;
          }
          case "Model": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            model = stringAdapter.read(jsonReader);
            break;
          }
          case "SerialNumber": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            serialNumber = stringAdapter.read(jsonReader);
            break;
          }
          case "BootloaderVersion": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            bootloaderVersion = stringAdapter.read(jsonReader);
            break;
          }
          // Reaching this case means the value was not JSON null, so the Boolean the delegate
          // returns is unboxed into the primitive local.
          case "HandleEvents": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            handleEvents = booleanAdapter.read(jsonReader);
            break;
          }
          case "GroupId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            groupId = stringAdapter.read(jsonReader);
            break;
          }
          case "SiteId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            siteId = stringAdapter.read(jsonReader);
            break;
          }
          case "TenantId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            tenantId = stringAdapter.read(jsonReader);
            break;
          }
          case "LocationId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            locationId = stringAdapter.read(jsonReader);
            break;
          }
          // The JSON key is all-caps "IPAddress", not the Java property's spelling, and write()
          // emits the same key. A JSON body using any other capitalisation is ignored.
          case "IPAddress": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            ipAddress = stringAdapter.read(jsonReader);
            break;
          }
          case "HostName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            hostName = stringAdapter.read(jsonReader);
            break;
          }
          // How a ConnectionState is recognised in JSON depends on the adapter gson supplies for
          // that type. This case only routes the value there.
          case "ConnectionState": {
            TypeAdapter<ConnectionState> connectionStateAdapter = this.connectionStateAdapter;
            if (connectionStateAdapter == null) {
              this.connectionStateAdapter = connectionStateAdapter = gson.getAdapter(ConnectionState.class);
            }
            connectionState = connectionStateAdapter.read(jsonReader);
            break;
          }
          case "StartTime": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            startTime = stringAdapter.read(jsonReader);
            break;
          }
          case "ServerLicenseUsage": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            serverLicenseUsage = stringAdapter.read(jsonReader);
            break;
          }
          // The whole JSON array is read in one call, with elements converted by the adapter gson
          // holds for NetworkAdapter. The resulting list then replaces the default list for this
          // Device.
          case "NetworkAdapters": {
            TypeAdapter<ArrayList<NetworkAdapter>> arrayListNetworkAdapterAdapter = this.arrayListNetworkAdapterAdapter;
            if (arrayListNetworkAdapterAdapter == null) {
              // getParameterized yields a wildcard-typed token, so the adapter gson returns has to
              // be cast to the concrete list type. The method-level unchecked suppression covers
              // this cast.
              this.arrayListNetworkAdapterAdapter = arrayListNetworkAdapterAdapter = (TypeAdapter<ArrayList<NetworkAdapter>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, NetworkAdapter.class));
            }
            networkAdapters = arrayListNetworkAdapterAdapter.read(jsonReader);
            break;
          }
          case "ClusterName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            clusterName = stringAdapter.read(jsonReader);
            break;
          }
          case "SubscriberName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            subscriberName = stringAdapter.read(jsonReader);
            break;
          }
          case "LocationName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            locationName = stringAdapter.read(jsonReader);
            break;
          }
          // CameraCount is held as a String, so it goes through the String delegate like the text
          // properties.
          case "CameraCount": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            cameraCount = stringAdapter.read(jsonReader);
            break;
          }
          case "HealthStatus": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            healthStatus = stringAdapter.read(jsonReader);
            break;
          }
          case "HealthStatusUpdate": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            healthStatusUpdate = stringAdapter.read(jsonReader);
            break;
          }
          // Values under unrecognised names, including nested objects or arrays, are consumed
          // whole so the reader stays positioned at the next name. Without this call, the next
          // nextName would fail on the unread value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Closes the object, so the reader is positioned after it for whatever comes next in the
      // enclosing stream.
      jsonReader.endObject();
      // The arguments must follow the constructor's parameter order exactly, matching the list in
      // the abstract class above.
      return new AutoValue_Device(
          id,
          sessionId,
          macAddress,
          name,
          timeZone,
          timeZoneOffset,
          firmwareVersion,
          firmwareStatus,
          firmwareStatusError,
          firmwareStatusUpdateTime,
          capabilities,
          model,
          serialNumber,
          bootloaderVersion,
          handleEvents,
          groupId,
          siteId,
          tenantId,
          locationId,
          ipAddress,
          hostName,
          connectionState,
          startTime,
          serverLicenseUsage,
          networkAdapters,
          clusterName,
          subscriberName,
          locationName,
          cameraCount,
          healthStatus,
          healthStatusUpdate);
    }

    /**
     * Serializes one Device as a JSON object, or as JSON null for a null Device. All 31 names are
     * emitted in a fixed order that matches the constructor parameters. For each reference
     * property that is null, nullValue is written after the name. JsonWriter then either keeps
     * that name with null or drops the pair, depending on its serializeNulls setting.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, Device object) throws IOException {
      // A null Device becomes a bare JSON null instead of an empty object, which read() turns back
      // into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Opens the object that endObject closes at the end. If a delegate throws partway through,
      // the writer is left inside an unfinished object.
      jsonWriter.beginObject();
      // The name is emitted before the null check, so both branches that follow supply exactly one
      // value for it.
      jsonWriter.name("Id");
      // Null is handled here, not by the delegate, so the String adapter only ever receives
      // non-null values.
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        // This is the same cached String adapter that read() uses. Whichever method runs first
        // fills it for both.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.id());
      }
      jsonWriter.name("SessionId");
      if (object.sessionId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.sessionId());
      }
      jsonWriter.name("MacAddress");
      if (object.macAddress() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.macAddress());
      }
      jsonWriter.name("Name");
      if (object.name() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.name());
      }
      jsonWriter.name("TimeZone");
      if (object.timeZone() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.timeZone());
      }
      // A null offset is written as JSON null. A present offset goes through the Float delegate,
      // so a value such as 5.5f is written as the number 5.5.
      jsonWriter.name("TimeZoneOffset");
      if (object.timeZoneOffset() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Float> floatAdapter = this.floatAdapter;
        if (floatAdapter == null) {
          this.floatAdapter = floatAdapter = gson.getAdapter(Float.class);
        }
        floatAdapter.write(jsonWriter, object.timeZoneOffset());
      }
      jsonWriter.name("FirmwareVersion");
      if (object.firmwareVersion() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.firmwareVersion());
      }
      jsonWriter.name("FirmwareStatus");
      if (object.firmwareStatus() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.firmwareStatus());
      }
      jsonWriter.name("FirmwareStatusError");
      if (object.firmwareStatusError() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
        if (integerAdapter == null) {
          this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
        }
        integerAdapter.write(jsonWriter, object.firmwareStatusError());
      }
      jsonWriter.name("FirmwareStatusUpdateTime");
      if (object.firmwareStatusUpdateTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.firmwareStatusUpdateTime());
      }
      jsonWriter.name("Capabilities");
      if (object.capabilities() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.capabilities());
      }
      jsonWriter.name("Model");
      if (object.model() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.model());
      }
      jsonWriter.name("SerialNumber");
      if (object.serialNumber() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.serialNumber());
      }
      jsonWriter.name("BootloaderVersion");
      if (object.bootloaderVersion() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.bootloaderVersion());
      }
      // HandleEvents is a primitive on Device, so it has no null branch and is always written, as
      // true or false.
      jsonWriter.name("HandleEvents");
      TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
      if (booleanAdapter == null) {
        this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
      }
      // The primitive result is autoboxed to a Boolean so that it can pass through the Boolean
      // delegate.
      booleanAdapter.write(jsonWriter, object.handleEvents());
      jsonWriter.name("GroupId");
      if (object.groupId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.groupId());
      }
      jsonWriter.name("SiteId");
      if (object.siteId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.siteId());
      }
      jsonWriter.name("TenantId");
      if (object.tenantId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.tenantId());
      }
      jsonWriter.name("LocationId");
      if (object.locationId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.locationId());
      }
      // Written under "IPAddress" so that read() finds the value under the same key on a round
      // trip.
      jsonWriter.name("IPAddress");
      if (object.ipAddress() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.ipAddress());
      }
      jsonWriter.name("HostName");
      if (object.hostName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.hostName());
      }
      // How the state appears in JSON is decided by the adapter gson returns for ConnectionState.
      // read() uses the same cached adapter to turn it back.
      jsonWriter.name("ConnectionState");
      if (object.connectionState() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ConnectionState> connectionStateAdapter = this.connectionStateAdapter;
        if (connectionStateAdapter == null) {
          this.connectionStateAdapter = connectionStateAdapter = gson.getAdapter(ConnectionState.class);
        }
        connectionStateAdapter.write(jsonWriter, object.connectionState());
      }
      jsonWriter.name("StartTime");
      if (object.startTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.startTime());
      }
      jsonWriter.name("ServerLicenseUsage");
      if (object.serverLicenseUsage() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.serverLicenseUsage());
      }
      // A non-null list is written as a JSON array through the cached list adapter. An empty list
      // becomes [], which read() keeps as an empty list instead of falling back to the default.
      jsonWriter.name("NetworkAdapters");
      if (object.networkAdapters() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ArrayList<NetworkAdapter>> arrayListNetworkAdapterAdapter = this.arrayListNetworkAdapterAdapter;
        if (arrayListNetworkAdapterAdapter == null) {
          // This cast matches the one in read(). Both paths share the same volatile field, so the
          // list type is looked up at most once per adapter in the uncontended case.
          this.arrayListNetworkAdapterAdapter = arrayListNetworkAdapterAdapter = (TypeAdapter<ArrayList<NetworkAdapter>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, NetworkAdapter.class));
        }
        arrayListNetworkAdapterAdapter.write(jsonWriter, object.networkAdapters());
      }
      jsonWriter.name("ClusterName");
      if (object.clusterName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.clusterName());
      }
      jsonWriter.name("SubscriberName");
      if (object.subscriberName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.subscriberName());
      }
      jsonWriter.name("LocationName");
      if (object.locationName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.locationName());
      }
      jsonWriter.name("CameraCount");
      if (object.cameraCount() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.cameraCount());
      }
      jsonWriter.name("HealthStatus");
      if (object.healthStatus() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.healthStatus());
      }
      jsonWriter.name("HealthStatusUpdate");
      if (object.healthStatusUpdate() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.healthStatusUpdate());
      }
      // Closes the object after the last property. The property order written here follows the
      // constructor order, while read() accepts the properties in any order.
      jsonWriter.endObject();
    }
  }

}
