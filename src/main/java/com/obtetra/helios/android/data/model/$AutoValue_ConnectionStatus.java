/*
 * Converts ConnectionStatus values to and from a JSON object with the keys "Active",
 * "isConnectable", "state", "errorFlags", "startTime" and "originalState", with a constructor that
 * forwards all six values to the parent. The nested adapter fetches four Gson adapters lazily, for
 * Boolean, String, ConnectionState and a list of strings, and caches each in a volatile field that
 * write and read share. The primitive active flag is always written, while the five object-valued
 * properties are written as JSON null when absent. Reading starts from per-adapter defaults that
 * the chained setters change, replaces them with each recognised non-null key, and passes all six
 * to AutoValue_ConnectionStatus.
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

abstract class $AutoValue_ConnectionStatus extends $$AutoValue_ConnectionStatus {

  $AutoValue_ConnectionStatus(
      boolean active,
      String isConnectable,
      ConnectionState state,
      ArrayList<String> errorFlags,
      String startTime,
      ConnectionState originalState) {
    super(active, isConnectable, state, errorFlags, startTime, originalState);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ConnectionStatus> {
    private final Gson gson;
    /**
     * Shared by write and read for the primitive active flag, which is boxed on write and unboxed
     * on read.
     */
    private volatile TypeAdapter<Boolean> boolean__adapter;
    private volatile TypeAdapter<String> string_adapter;
    /**
     * One ConnectionState adapter serves both the "state" and "originalState" keys.
     */
    private volatile TypeAdapter<ConnectionState> connectionState_adapter;
    private volatile TypeAdapter<ArrayList<String>> arrayList__string_adapter;
    /**
     * A primitive, so a read with no "Active" key, or with "Active": null, yields false unless
     * setDefaultActive changed it.
     */
    private boolean defaultActive = false;
    private String defaultIsConnectable = null;
    private ConnectionState defaultState = null;
    private ArrayList<String> defaultErrorFlags = null;
    private String defaultStartTime = null;
    private ConnectionState defaultOriginalState = null;

    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, ConnectionStatus object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Only "Active" starts with a capital letter; the other five keys are camelCase, and read
      // matches them with the same casing.
      jsonWriter.name("Active");
      // There is no null check here: active() is a primitive boolean, so it is boxed and always
      // written as true or false.
      TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
      if (boolean__adapter == null) {
        boolean__adapter = gson.getAdapter(Boolean.class);
        this.boolean__adapter = boolean__adapter;
      }
      boolean__adapter.write(jsonWriter, object.active());
      jsonWriter.name("isConnectable");
      // "isConnectable" is carried as a String, not a boolean, so on read Gson's String adapter
      // turns a JSON true into the string "true".
      if (object.isConnectable() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          string_adapter = gson.getAdapter(String.class);
          this.string_adapter = string_adapter;
        }
        string_adapter.write(jsonWriter, object.isConnectable());
      }
      jsonWriter.name("state");
      if (object.state() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ConnectionState> connectionState_adapter = this.connectionState_adapter;
        if (connectionState_adapter == null) {
          connectionState_adapter = gson.getAdapter(ConnectionState.class);
          this.connectionState_adapter = connectionState_adapter;
        }
        connectionState_adapter.write(jsonWriter, object.state());
      }
      jsonWriter.name("errorFlags");
      if (object.errorFlags() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ArrayList<String>> arrayList__string_adapter = this.arrayList__string_adapter;
        if (arrayList__string_adapter == null) {
          // The parameterised token keeps the String element type of the list; the cast is needed
          // because the token is wildcard-typed.
          arrayList__string_adapter = (TypeAdapter<ArrayList<String>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, String.class));
          this.arrayList__string_adapter = arrayList__string_adapter;
        }
        arrayList__string_adapter.write(jsonWriter, object.errorFlags());
      }
      jsonWriter.name("startTime");
      if (object.startTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          string_adapter = gson.getAdapter(String.class);
          this.string_adapter = string_adapter;
        }
        string_adapter.write(jsonWriter, object.startTime());
      }
      jsonWriter.name("originalState");
      if (object.originalState() == null) {
        jsonWriter.nullValue();
      } else {
        // Reuses the adapter cached for "state", since both fields share the ConnectionState type.
        TypeAdapter<ConnectionState> connectionState_adapter = this.connectionState_adapter;
        if (connectionState_adapter == null) {
          connectionState_adapter = gson.getAdapter(ConnectionState.class);
          this.connectionState_adapter = connectionState_adapter;
        }
        connectionState_adapter.write(jsonWriter, object.originalState());
      }
      jsonWriter.endObject();
    }

    @Override
    public ConnectionStatus read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The copies of the defaults are edited here, so one parse never changes the adapter's
      // stored defaults.
      boolean defaultActive = this.defaultActive;
      String defaultIsConnectable = this.defaultIsConnectable;
      ConnectionState defaultState = this.defaultState;
      ArrayList<String> defaultErrorFlags = this.defaultErrorFlags;
      String defaultStartTime = this.defaultStartTime;
      ConnectionState defaultOriginalState = this.defaultOriginalState;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Skipping null values before the switch also keeps the unboxing of "Active" below from
        // ever meeting a null Boolean.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "Active": {
            TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
            if (boolean__adapter == null) {
              boolean__adapter = gson.getAdapter(Boolean.class);
              this.boolean__adapter = boolean__adapter;
            }
            // The Boolean result is unboxed into the primitive; a quoted string is also accepted,
            // and anything other than "true", ignoring case, gives false.
            defaultActive = boolean__adapter.read(jsonReader);
            break;
          }
          case "isConnectable": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              string_adapter = gson.getAdapter(String.class);
              this.string_adapter = string_adapter;
            }
            defaultIsConnectable = string_adapter.read(jsonReader);
            break;
          }
          case "state": {
            TypeAdapter<ConnectionState> connectionState_adapter = this.connectionState_adapter;
            if (connectionState_adapter == null) {
              connectionState_adapter = gson.getAdapter(ConnectionState.class);
              this.connectionState_adapter = connectionState_adapter;
            }
            defaultState = connectionState_adapter.read(jsonReader);
            break;
          }
          case "errorFlags": {
            TypeAdapter<ArrayList<String>> arrayList__string_adapter = this.arrayList__string_adapter;
            if (arrayList__string_adapter == null) {
              arrayList__string_adapter = (TypeAdapter<ArrayList<String>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, String.class));
              this.arrayList__string_adapter = arrayList__string_adapter;
            }
            defaultErrorFlags = arrayList__string_adapter.read(jsonReader);
            break;
          }
          case "startTime": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              string_adapter = gson.getAdapter(String.class);
              this.string_adapter = string_adapter;
            }
            defaultStartTime = string_adapter.read(jsonReader);
            break;
          }
          case "originalState": {
            TypeAdapter<ConnectionState> connectionState_adapter = this.connectionState_adapter;
            if (connectionState_adapter == null) {
              connectionState_adapter = gson.getAdapter(ConnectionState.class);
              this.connectionState_adapter = connectionState_adapter;
            }
            defaultOriginalState = connectionState_adapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped whole, so extra fields sent by the server are ignored.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The argument order must match the constructor: active, isConnectable, state, errorFlags,
      // startTime, originalState; swapping the two ConnectionState values or two of the strings
      // would still compile.
      return new AutoValue_ConnectionStatus(defaultActive, defaultIsConnectable, defaultState, defaultErrorFlags, defaultStartTime, defaultOriginalState);
    }

    /**
     * Like the other setters, returns this for chaining and affects only reads that start
     * afterwards.
     */
    public GsonTypeAdapter setDefaultActive(boolean defaultActive) {
      this.defaultActive = defaultActive;
      return this;
    }

    public GsonTypeAdapter setDefaultIsConnectable(String defaultIsConnectable) {
      this.defaultIsConnectable = defaultIsConnectable;
      return this;
    }

    public GsonTypeAdapter setDefaultState(ConnectionState defaultState) {
      this.defaultState = defaultState;
      return this;
    }

    /**
     * The given list is handed as is to each result whose JSON lacks "errorFlags", so those
     * results share one instance.
     */
    public GsonTypeAdapter setDefaultErrorFlags(ArrayList<String> defaultErrorFlags) {
      this.defaultErrorFlags = defaultErrorFlags;
      return this;
    }

    public GsonTypeAdapter setDefaultStartTime(String defaultStartTime) {
      this.defaultStartTime = defaultStartTime;
      return this;
    }

    public GsonTypeAdapter setDefaultOriginalState(ConnectionState defaultOriginalState) {
      this.defaultOriginalState = defaultOriginalState;
      return this;
    }

  }

}
