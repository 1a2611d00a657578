/*
 * Wraps a list of gateway entities for JSON as a single "entities" field. A nested Gson
 * TypeAdapter writes and reads that field as an array through a delegate for ArrayList of
 * GatewayEntity. The constructor only forwards the list to the superclass. A missing or null
 * "entities" key leaves the configured fallback, which is null unless setDefaultEntities changed
 * it.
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

@SuppressWarnings({"StringEquality", "unchecked"})
abstract class $AutoValue_GatewayEntityWrapper extends $$AutoValue_GatewayEntityWrapper {

  $AutoValue_GatewayEntityWrapper(
      final ArrayList<GatewayEntity> entities) {
    super(entities);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<GatewayEntityWrapper> {

    private final Gson gson;

    /**
     * Filled on first use. Because the type token keeps the element type, each element goes
     * through whatever adapter gson has for GatewayEntity.
     */
    private volatile TypeAdapter<ArrayList<GatewayEntity>> arrayListGatewayEntityAdapter;

    private ArrayList<GatewayEntity> defaultEntities = null;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    /**
     * The list is kept as given and passed to the constructor whenever "entities" is absent or
     * null in the input.
     */
    public GsonTypeAdapter setDefaultEntities(final ArrayList<GatewayEntity> defaultEntities) {
      this.defaultEntities = defaultEntities;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final GatewayEntityWrapper object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("entities");
      if (object.entities() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ArrayList<GatewayEntity>> arrayListGatewayEntityAdapter = this.arrayListGatewayEntityAdapter;
        if (arrayListGatewayEntityAdapter == null) {
          // The unchecked cast is needed because getParameterized returns a wildcard TypeToken. It
          // holds because the token describes exactly ArrayList<GatewayEntity>.
          this.arrayListGatewayEntityAdapter = arrayListGatewayEntityAdapter = (TypeAdapter<ArrayList<GatewayEntity>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, GatewayEntity.class));
        }
        arrayListGatewayEntityAdapter.write(jsonWriter, object.entities());
      }
      jsonWriter.endObject();
    }

    @Override
    public GatewayEntityWrapper read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      ArrayList<GatewayEntity> entities = defaultEntities;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null for "entities" is skipped and keeps the fallback, whereas [] yields an empty
        // list.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "entities": {
            TypeAdapter<ArrayList<GatewayEntity>> arrayListGatewayEntityAdapter = this.arrayListGatewayEntityAdapter;
            if (arrayListGatewayEntityAdapter == null) {
              this.arrayListGatewayEntityAdapter = arrayListGatewayEntityAdapter = (TypeAdapter<ArrayList<GatewayEntity>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, GatewayEntity.class));
            }
            entities = arrayListGatewayEntityAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their whole value skipped, so extra fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_GatewayEntityWrapper(
          entities);
    }
  }
}
