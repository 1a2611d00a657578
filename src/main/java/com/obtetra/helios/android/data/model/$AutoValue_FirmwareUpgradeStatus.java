/*
 * Gives FirmwareUpgradeStatus a Gson TypeAdapter that maps its four string properties to the
 * lowercase JSON keys state, timestamp, progress and error. write() walks the properties in that
 * fixed order. read() accepts the keys in any order and builds a new
 * AutoValue_FirmwareUpgradeStatus from what it found. A single String adapter is fetched from gson
 * on first need and cached in a volatile field for both directions.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for the FirmwareUpgradeStatus value type; its adapter reads and writes the keys state,
 * timestamp, progress and error.
 */
abstract class $AutoValue_FirmwareUpgradeStatus extends $$AutoValue_FirmwareUpgradeStatus {

  $AutoValue_FirmwareUpgradeStatus(
      final String state,
      final String timestamp,
      final String progress,
      final String error) {
    super(state, timestamp, progress, error);
  }

  /**
   * Gson adapter for FirmwareUpgradeStatus. write() emits every key, with JSON null for a null value; read()
   * takes the keys in any order, skips unknown keys, and leaves a missing or null key unset.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<FirmwareUpgradeStatus> {

    private final Gson gson;

    /**
     * Shared by all four properties and by both read() and write(); null until the first non-null
     * value needs it.
     */
    private volatile TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final FirmwareUpgradeStatus object) throws IOException {
      if (object == null) {
        // A null status is written as JSON null, which read() turns back into null.
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("state");
      if (object.state() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.state());
      }
      jsonWriter.name("timestamp");
      if (object.timestamp() == null) {
        // With a JsonWriter whose serializeNulls is off, this call also drops the pending
        // "timestamp" name, so the key is absent from the output.
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.timestamp());
      }
      jsonWriter.name("progress");
      if (object.progress() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.progress());
      }
      jsonWriter.name("error");
      if (object.error() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.error());
      }
      jsonWriter.endObject();
    }

    @Override
    public FirmwareUpgradeStatus read(final JsonReader jsonReader) throws IOException {
      // Consumes a top-level null so the reader moves past it, returning null rather than an empty
      // status.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local stays null unless its key appears with a non-null value.
      String state = null;
      String timestamp = null;
      String progress = null;
      String error = null;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, so the field keeps its initial value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Keys are compared exactly, so "State" or "Progress" would be treated as unknown.
        switch (_name) {
          case "state": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            state = stringAdapter.read(jsonReader);
            break;
          }
          case "timestamp": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            timestamp = stringAdapter.read(jsonReader);
            break;
          }
          case "progress": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            // Gson's String adapter also accepts JSON numbers and booleans, so "progress": 50 is
            // read as the string "50".
            progress = stringAdapter.read(jsonReader);
            break;
          }
          case "error": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            error = stringAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped whole, so extra fields in the input do no harm.
            jsonReader.skipValue();
          }
        }
      }
      // endObject() checks that the object closed; the loop stops only when hasNext() reports no
      // more names.
      jsonReader.endObject();
      // Example: {"state":"done","progress":null,"extra":[1]} gives state "done" and a null
      // timestamp, progress and error.
      return new AutoValue_FirmwareUpgradeStatus(
          state,
          timestamp,
          progress,
          error);
    }
  }
}
