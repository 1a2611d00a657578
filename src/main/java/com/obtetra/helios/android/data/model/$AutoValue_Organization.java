/*
 * Converts an Organization value to and from a JSON object of seventeen string-valued keys through
 * Gson's streaming reader and writer. The abstract class only forwards its constructor arguments
 * to its superclass. The nested GsonTypeAdapter holds a Gson instance and borrows that instance's
 * String adapter for every field, looking it up once and caching it. write() walks the accessors
 * in a fixed order. read() gathers values into locals and hands them to the AutoValue_Organization
 * constructor in the same positional order.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for the Organization value type; its adapter maps the seventeen properties to the
 * capitalised keys of the server's organization record.
 */
abstract class $AutoValue_Organization extends $$AutoValue_Organization {

  /**
   * All seventeen parameters are Strings, so two swapped arguments still compile and silently
   * store values in the wrong properties. read() relies on this exact order when it calls the
   * AutoValue_Organization constructor.
   */
  $AutoValue_Organization(
      final String id,
      final String name,
      final String address,
      final String status,
      final String type,
      final String administratorId,
      final String administratorName,
      final String administratorPhone,
      final String administratorEmail,
      final String delearId,
      final String delearName,
      final String delearAddress,
      final String delearPhone,
      final String providerId,
      final String providerName,
      final String providerAddress,
      final String providerPhone) {
    super(id, name, address, status, type, administratorId, administratorName, administratorPhone, administratorEmail, delearId, delearName, delearAddress, delearPhone, providerId, providerName, providerAddress, providerPhone);
  }

  /**
   * Gson adapter for Organization. write() emits every key, with JSON null for a null value; read()
   * takes the keys in any order, skips unknown keys, and leaves a missing or null key unset.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Organization> {

    /**
     * Supplies the String adapter, so any String handling registered on this Gson instance applies
     * to every Organization field.
     */
    private final Gson gson;

    /**
     * Shared by write() and read() and filled on first use. It is volatile so that an adapter
     * stored by one thread is seen by others.
     */
    private volatile TypeAdapter<String> stringAdapter;

    /**
     * The constructor does no adapter lookup, so creating this adapter never calls back into gson;
     * the lookup waits until the first non-null field is written or read.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Organization object) throws IOException {
      // A null Organization becomes a bare JSON null with no object braces, and read() turns that
      // token back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are emitted in a fixed order from Id through ProviderPhone. The name is always
      // written before the null check, so whether a null value survives depends on the writer:
      // with serializeNulls off, JsonWriter drops the pending name together with the null.
      jsonWriter.beginObject();
      jsonWriter.name("Id");
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        // The volatile field is read once into a local to avoid re-reading it. If two threads both
        // see null, each calls getAdapter and the later store replaces the earlier one; either
        // adapter is then used.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        // With Gson's built-in String adapter the value goes out as a quoted, escaped JSON string;
        // a name like Acme "North" keeps its quotes as escaped characters.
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
      jsonWriter.name("Address");
      if (object.address() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.address());
      }
      jsonWriter.name("Status");
      if (object.status() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.status());
      }
      jsonWriter.name("Type");
      if (object.type() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.type());
      }
      jsonWriter.name("AdministratorId");
      if (object.administratorId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.administratorId());
      }
      jsonWriter.name("AdministratorName");
      if (object.administratorName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.administratorName());
      }
      jsonWriter.name("AdministratorPhone");
      if (object.administratorPhone() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.administratorPhone());
      }
      jsonWriter.name("AdministratorEmail");
      if (object.administratorEmail() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.administratorEmail());
      }
      // The Delear keys are spelled as in the accessors. A key renamed here but not in read()
      // would be written and then skipped by read()'s default branch on the way back.
      jsonWriter.name("DelearId");
      if (object.delearId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.delearId());
      }
      jsonWriter.name("DelearName");
      if (object.delearName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.delearName());
      }
      jsonWriter.name("DelearAddress");
      if (object.delearAddress() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.delearAddress());
      }
      jsonWriter.name("DelearPhone");
      if (object.delearPhone() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.delearPhone());
      }
      jsonWriter.name("ProviderId");
      if (object.providerId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.providerId());
      }
      jsonWriter.name("ProviderName");
      if (object.providerName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.providerName());
      }
      jsonWriter.name("ProviderAddress");
      if (object.providerAddress() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.providerAddress());
      }
      jsonWriter.name("ProviderPhone");
      if (object.providerPhone() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.providerPhone());
      }
      // Closes the object opened above. If a field write throws first, the writer is left inside
      // an unclosed object.
      jsonWriter.endObject();
    }

    @Override
    public Organization read(final JsonReader jsonReader) throws IOException {
      // peek() does not consume the token, so nextNull() must run before returning; otherwise the
      // caller's reader would still sit on the null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Throws if the current value is not an object, for example an array or a plain string.
      jsonReader.beginObject();
      // Every field starts null, so any key absent from the input stays null. {"Id":"7"} yields an
      // Organization with id "7" and the other sixteen properties null.
      String id = null;
      String name = null;
      String address = null;
      String status = null;
      String type = null;
      String administratorId = null;
      String administratorName = null;
      String administratorPhone = null;
      String administratorEmail = null;
      String delearId = null;
      String delearName = null;
      String delearAddress = null;
      String delearPhone = null;
      String providerId = null;
      String providerName = null;
      String providerAddress = null;
      String providerPhone = null;
      // Runs until the closing brace. When a key repeats, the later value overwrites the earlier
      // one: {"Name":"A","Name":"B"} gives name "B".
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, so the field keeps its initial value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // The match is exact and case-sensitive, so "id" or "ID" falls to the default branch and
        // is skipped. Because nulls are filtered before this switch, {"Name":"A","Name":null}
        // keeps "A".
        switch (_name) {
          case "Id": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            // With Gson's built-in String adapter, a number or boolean is accepted and turned into
            // text, so "Type": 3 reads as "3". An object or array value makes the read throw
            // instead.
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
          case "Address": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            address = stringAdapter.read(jsonReader);
            break;
          }
          case "Status": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            status = stringAdapter.read(jsonReader);
            break;
          }
          case "Type": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            type = stringAdapter.read(jsonReader);
            break;
          }
          case "AdministratorId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            administratorId = stringAdapter.read(jsonReader);
            break;
          }
          case "AdministratorName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            administratorName = stringAdapter.read(jsonReader);
            break;
          }
          case "AdministratorPhone": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            administratorPhone = stringAdapter.read(jsonReader);
            break;
          }
          case "AdministratorEmail": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            administratorEmail = stringAdapter.read(jsonReader);
            break;
          }
          case "DelearId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            delearId = stringAdapter.read(jsonReader);
            break;
          }
          case "DelearName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            delearName = stringAdapter.read(jsonReader);
            break;
          }
          case "DelearAddress": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            delearAddress = stringAdapter.read(jsonReader);
            break;
          }
          case "DelearPhone": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            delearPhone = stringAdapter.read(jsonReader);
            break;
          }
          case "ProviderId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            providerId = stringAdapter.read(jsonReader);
            break;
          }
          case "ProviderName": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            providerName = stringAdapter.read(jsonReader);
            break;
          }
          case "ProviderAddress": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            providerAddress = stringAdapter.read(jsonReader);
            break;
          }
          case "ProviderPhone": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            providerPhone = stringAdapter.read(jsonReader);
            break;
          }
          // skipValue() consumes the whole value, including any nested object or array, so the
          // next nextName() lands on the following key. A break is not needed because this is the
          // last branch.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the caller's reader sits just after this object, which
      // matters when organizations are read one after another from an array.
      jsonReader.endObject();
      // The locals are passed positionally in the same order as the constructor above; changing
      // either list alone would put values under the wrong properties.
      return new AutoValue_Organization(
          id,
          name,
          address,
          status,
          type,
          administratorId,
          administratorName,
          administratorPhone,
          administratorEmail,
          delearId,
          delearName,
          delearAddress,
          delearPhone,
          providerId,
          providerName,
          providerAddress,
          providerPhone);
    }
  }
}
