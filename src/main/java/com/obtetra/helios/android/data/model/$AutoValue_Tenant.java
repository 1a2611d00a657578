/*
 * Converts a Tenant value to and from a JSON object with five string keys. The abstract class
 * passes its constructor arguments to its superclass. Its nested GsonTypeAdapter uses a String
 * adapter, fetched lazily from its Gson instance and cached in a volatile field, for both
 * directions. write() emits TenantId, TenantName, TenantType, UserId and UserRoles in that order.
 * read() accepts them in any order and builds an AutoValue_Tenant from the collected locals.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for the Tenant value type; its adapter maps the properties to the capitalised keys
 * TenantId, TenantName, TenantType, UserId and UserRoles.
 */
abstract class $AutoValue_Tenant extends $$AutoValue_Tenant {

  /**
   * Five String parameters in a fixed order; read() passes its locals in this same order, so
   * reordering here requires the same change there.
   */
  $AutoValue_Tenant(
      final String tenantId,
      final String tenantName,
      final String tenantType,
      final String userId,
      final String userRoles) {
    super(tenantId, tenantName, tenantType, userId, userRoles);
  }

  /**
   * Gson adapter for Tenant. write() emits every key, with JSON null for a null value; read()
   * takes the keys in any order, skips unknown keys, and leaves a missing or null key unset.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Tenant> {

    private final Gson gson;

    /**
     * Shared by write() and read(). A thread that sees null fetches the adapter itself and stores
     * it, and a concurrent store simply replaces the other.
     */
    private volatile TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Tenant object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // The first three keys match those used by Subscriber. Nulls appear in the output only when
      // the writer has serializeNulls on.
      jsonWriter.beginObject();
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
      jsonWriter.name("TenantName");
      if (object.tenantName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.tenantName());
      }
      jsonWriter.name("TenantType");
      if (object.tenantType() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.tenantType());
      }
      jsonWriter.name("UserId");
      if (object.userId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.userId());
      }
      // UserRoles is a single string, so however many roles it holds, it is written as one JSON
      // string value.
      jsonWriter.name("UserRoles");
      if (object.userRoles() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.userRoles());
      }
      jsonWriter.endObject();
    }

    @Override
    public Tenant read(final JsonReader jsonReader) throws IOException {
      // The null token must be consumed before returning null, or the caller's reader would stay
      // positioned on it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String tenantId = null;
      String tenantName = null;
      String tenantType = null;
      String userId = null;
      String userRoles = null;
      // Each pass reads one key and then either consumes its value or skips it, so the reader is
      // back on a key name or the closing brace.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, so the field keeps its initial value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "TenantId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            tenantId = stringAdapter.read(jsonReader);
            break;
          }
          case "TenantName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            tenantName = stringAdapter.read(jsonReader);
            break;
          }
          case "TenantType": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            tenantType = stringAdapter.read(jsonReader);
            break;
          }
          case "UserId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            userId = stringAdapter.read(jsonReader);
            break;
          }
          // With Gson's built-in String adapter, a JSON array here such as ["a","b"] makes the
          // read throw; it is not skipped the way an unknown key would be.
          case "UserRoles": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            userRoles = stringAdapter.read(jsonReader);
            break;
          }
          // Any other key is consumed with its whole value, nested content included, so the next
          // nextName() call stays valid.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the caller's reader continues after this object.
      jsonReader.endObject();
      // Absent keys reach the constructor as null; {"UserId":"u1"} yields a Tenant with only
      // userId set.
      return new AutoValue_Tenant(
          tenantId,
          tenantName,
          tenantType,
          userId,
          userRoles);
    }
  }
}
