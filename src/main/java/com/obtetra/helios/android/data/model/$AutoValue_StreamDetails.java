/*
 * Converts a StreamDetails value to and from a JSON object with five string keys and one integer
 * key, ersPort. The abstract class forwards its six constructor arguments to its superclass. The
 * nested GsonTypeAdapter keeps two lazily filled adapters borrowed from its Gson instance: one for
 * Strings and one for Integer. write() and read() visit the properties in constructor order, and
 * read() builds an AutoValue_StreamDetails from the collected locals.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for the StreamDetails value type; its adapter reads and writes the keys named after the
 * properties (streamName, room, authCode, sessionKey, ersUri, ersPort).
 */
abstract class $AutoValue_StreamDetails extends $$AutoValue_StreamDetails {

  /**
   * ersPort is a boxed Integer, so it can be null, and it is the only non-String property;
   * argument order must match read()'s constructor call.
   */
  $AutoValue_StreamDetails(
      final String ersUri,
      final Integer ersPort,
      final String authCode,
      final String sessionKey,
      final String room,
      final String streamName) {
    super(ersUri, ersPort, authCode, sessionKey, room, streamName);
  }

  /**
   * Gson adapter for StreamDetails. write() emits every key, with JSON null for a null value; read()
   * takes the keys in any order, skips unknown keys, and leaves a missing or null key unset.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<StreamDetails> {

    private final Gson gson;

    /**
     * Each cache is filled independently the first time a non-null value of its type is handled.
     * An object whose ersPort is null never triggers the Integer lookup.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<Integer> integerAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final StreamDetails object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in constructor order: ersUri, ersPort, authCode, sessionKey, room,
      // streamName. As elsewhere, a null only appears in the output if the writer has
      // serializeNulls on.
      jsonWriter.beginObject();
      jsonWriter.name("ersUri");
      if (object.ersUri() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.ersUri());
      }
      jsonWriter.name("ersPort");
      if (object.ersPort() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
        if (integerAdapter == null) {
          this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
        }
        // The Integer adapter writes a JSON number, so port 8080 appears as 8080 rather than
        // "8080".
        integerAdapter.write(jsonWriter, object.ersPort());
      }
      jsonWriter.name("authCode");
      if (object.authCode() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.authCode());
      }
      jsonWriter.name("sessionKey");
      if (object.sessionKey() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.sessionKey());
      }
      jsonWriter.name("room");
      if (object.room() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.room());
      }
      jsonWriter.name("streamName");
      if (object.streamName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.streamName());
      }
      jsonWriter.endObject();
    }

    @Override
    public StreamDetails read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String ersUri = null;
      // Stays null when the key is missing or null, which is why the type is Integer rather than
      // int.
      Integer ersPort = null;
      String authCode = null;
      String sessionKey = null;
      String room = null;
      String streamName = null;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, so the field keeps its initial value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "ersUri": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            ersUri = stringAdapter.read(jsonReader);
            break;
          }
          case "ersPort": {
            TypeAdapter<Integer> integerAdapter = this.integerAdapter;
            if (integerAdapter == null) {
              this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
            }
            // Gson's built-in Integer adapter takes 8080 or "8080" alike and yields 8080. A
            // fractional value such as 8080.5, or one beyond int range, makes the read fail.
            ersPort = integerAdapter.read(jsonReader);
            break;
          }
          case "authCode": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            authCode = stringAdapter.read(jsonReader);
            break;
          }
          case "sessionKey": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            sessionKey = stringAdapter.read(jsonReader);
            break;
          }
          case "room": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            room = stringAdapter.read(jsonReader);
            break;
          }
          case "streamName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            streamName = stringAdapter.read(jsonReader);
            break;
          }
          // Unknown keys, nested values included, are consumed whole so that the loop stays
          // aligned on key names.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Closing the object is required so the caller's reader is positioned after this value.
      jsonReader.endObject();
      // The argument order matches the constructor; ersPort is the only one whose type would catch
      // a swap at compile time.
      return new AutoValue_StreamDetails(
          ersUri,
          ersPort,
          authCode,
          sessionKey,
          room,
          streamName);
    }
  }
}
