/*
 * Converts PoeSwitches values to and from a JSON object with a single ports key holding an array
 * of PoeSwitch. It does this through a Gson TypeAdapter nested in an abstract class whose
 * constructor passes the list on to $$AutoValue_PoeSwitches. The adapter for the list is fetched
 * from the Gson instance on first use and kept in a volatile field. read falls back to a settable
 * default list and builds an AutoValue_PoeSwitches.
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

abstract class $AutoValue_PoeSwitches extends $$AutoValue_PoeSwitches {

    // constructor that takes a field for every property
    $AutoValue_PoeSwitches(
            final ArrayList<PoeSwitch> ports) {
        super(ports);
    }

    // gson serialization deserialization support
    public static final class GsonTypeAdapter extends TypeAdapter<PoeSwitches> {
        private final Gson gson;
        // cached type adapters ArrayList<PoeSwitch>
        private volatile TypeAdapter<ArrayList<PoeSwitch>> arrayListPoeSwitchAdapter;
        // sets default values for obj members that are not found during deserialization
        private ArrayList<PoeSwitch> defaultPorts = null;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(final JsonWriter jsonWriter, final PoeSwitches object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("ports");
            // A null list is written as "ports":null, while an empty list is written as [].
            if (object.ports() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<ArrayList<PoeSwitch>> arrayListPoeSwitchAdapter = this.arrayListPoeSwitchAdapter;
                if (arrayListPoeSwitchAdapter == null) {
                    // The type token names ArrayList rather than List because the property is
                    // declared as ArrayList<PoeSwitch>; the cast is unchecked because getAdapter
                    // returns a loosely typed adapter.
                    this.arrayListPoeSwitchAdapter = arrayListPoeSwitchAdapter = (TypeAdapter<ArrayList<PoeSwitch>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, PoeSwitch.class));
                }
                arrayListPoeSwitchAdapter.write(jsonWriter, object.ports());
            }
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public PoeSwitches read(final JsonReader jsonReader) throws IOException {
            // A top-level JSON null gives null rather than a PoeSwitches object.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            ArrayList<PoeSwitch> ports = this.defaultPorts;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // An explicit null is skipped, so ports keeps defaultPorts instead of being set to
                // null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "ports": {
                        TypeAdapter<ArrayList<PoeSwitch>> arrayListPoeSwitchAdapter = this.arrayListPoeSwitchAdapter;
                        if (arrayListPoeSwitchAdapter == null) {
                            this.arrayListPoeSwitchAdapter = arrayListPoeSwitchAdapter = (TypeAdapter<ArrayList<PoeSwitch>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, PoeSwitch.class));
                        }
                        ports = arrayListPoeSwitchAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // Any other key has its whole value skipped.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_PoeSwitches(ports);
        }

        /**
         * Returns this so calls can chain; the default applies to reads started after this call.
         */
        public GsonTypeAdapter setDefaultPorts(final ArrayList<PoeSwitch> ports) {
            this.defaultPorts = ports;
            return this;
        }
    }

}
