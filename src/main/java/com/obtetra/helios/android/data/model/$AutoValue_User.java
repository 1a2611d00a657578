/*
 * Defines the abstract base between the User value type and its field storage, plus a Gson
 * TypeAdapter that converts User to and from a JSON object. The constructor only forwards the
 * three strings to $$AutoValue_User. The adapter's write() walks the strings in a fixed key order,
 * and its read() rebuilds a concrete AutoValue_User. One String adapter, fetched lazily from the
 * injected Gson, is shared by every field in both directions.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for the User value type; its adapter maps id, firstName and lastName to the keys "Id",
 * "FirstName" and "LastName".
 */
abstract class $AutoValue_User extends $$AutoValue_User {

  /**
   * Package-private, so instances come from subclasses in this package, such as the AutoValue_User
   * that read() constructs; all three values are passed through unchanged.
   */
  $AutoValue_User(
      final String id,
      final String firstName,
      final String lastName) {
    super(id, firstName, lastName);
  }

  /**
   * Gson adapter for User. write() emits every key, with JSON null for a null value; read()
   * takes the keys in any order, skips unknown keys, and leaves a missing or null key unset.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<User> {

    private final Gson gson;

    /**
     * Cached String adapter, filled on first use by whichever method needs it first. It is
     * volatile so a value stored by one thread is seen by others, and each use copies it to a
     * local so the field is read once per branch.
     */
    private volatile TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final User object) throws IOException {
      // A null User becomes a bare JSON null rather than an empty object, and read() turns that
      // back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("Id");
      // Keys go out in the order Id, FirstName, LastName; for example id "7", firstName "Ann" and
      // lastName "Lee" become {"Id":"7","FirstName":"Ann","LastName":"Lee"}.
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        // Asks Gson for the String adapter only while the cache is empty and stores the result, so
        // later fields and later calls reuse it instead of looking it up again.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.id());
      }
      jsonWriter.name("FirstName");
      if (object.firstName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.firstName());
      }
      jsonWriter.name("LastName");
      if (object.lastName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.lastName());
      }
      jsonWriter.endObject();
    }

    @Override
    public User read(final JsonReader jsonReader) throws IOException {
      // A JSON null in place of the object is consumed so the reader moves past it, and the result
      // is null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String firstName = null;
      String lastName = null;
      // Loops over the object's keys in whatever order they arrive; a repeated key overwrites the
      // earlier value, and a key that never appears leaves its variable null.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, so the field keeps its initial value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Key matching is exact and case-sensitive, so keys such as "id" or "firstName" fall
        // through to default.
        switch (_name) {
          case "Id": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            id = stringAdapter.read(jsonReader);
            break;
          }
          case "FirstName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            firstName = stringAdapter.read(jsonReader);
            break;
          }
          case "LastName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            lastName = stringAdapter.read(jsonReader);
            break;
          }
          // Skips the whole value of an unknown key, including a nested object or array, so the
          // next nextName() lines up; e.g. {"Id":"7","Role":{"x":1}} yields id "7" and null names.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // endObject above must run first to consume the closing brace; the three values, any of
      // which may be null, go to the concrete AutoValue_User.
      return new AutoValue_User(
          id,
          firstName,
          lastName);
    }
  }
}
