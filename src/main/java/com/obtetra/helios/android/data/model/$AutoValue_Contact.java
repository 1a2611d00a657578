/*
 * Adds a Gson TypeAdapter to the Contact value type, so Contact objects travel as JSON objects
 * with capitalized keys. write() emits the three properties in a fixed order, and read() rebuilds
 * a contact from whatever keys are present, skipping the rest. Both fetch Gson's String adapter
 * once and reuse it.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for the Contact value type; its adapter maps id, name and phoneNumber to the keys "Id",
 * "Name" and "PhoneNumber".
 */
abstract class $AutoValue_Contact extends $$AutoValue_Contact {

  $AutoValue_Contact(
      final String id,
      final String name,
      final String phoneNumber) {
    super(id, name, phoneNumber);
  }

  /**
   * Gson adapter for Contact. write() emits every key, with JSON null for a null value; read()
   * takes the keys in any order, skips unknown keys, and leaves a missing or null key unset.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Contact> {

    private final Gson gson;

    /**
     * Looked up lazily from gson and shared by all three properties; volatile, so a value stored
     * by one thread is seen by the others.
     */
    private volatile TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Contact object) throws IOException {
      // A null contact becomes a JSON null instead of an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("Id");
      if (object.id() == null) {
        // Whether the key survives depends on the writer: with serializeNulls off, JsonWriter
        // drops the name and the null together.
        jsonWriter.nullValue();
      } else {
        // Reading the volatile field once into a local avoids a second read; if two threads race,
        // both simply fetch and store the String adapter.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.id());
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
      jsonWriter.name("PhoneNumber");
      if (object.phoneNumber() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.phoneNumber());
      }
      jsonWriter.endObject();
    }

    @Override
    public Contact read(final JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null Contact, not one with null fields.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String name = null;
      String phoneNumber = null;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, so the field keeps its initial value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is exact and case-sensitive: a key "id" falls to the default branch and is
        // skipped.
        switch (_name) {
          case "Id": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            id = stringAdapter.read(jsonReader);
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
          case "PhoneNumber": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            phoneNumber = stringAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue() discards the whole value, including nested objects or arrays, which
            // keeps the reader aligned on the next name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"Id":"7","Note":{"a":1}} gives id "7" and a null name and phone number.
      return new AutoValue_Contact(
          id,
          name,
          phoneNumber);
    }
  }
}
