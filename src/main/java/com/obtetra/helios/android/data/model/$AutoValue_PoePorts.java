/*
 * Converts PoePorts values to and from JSON objects holding a ports array of PoePort and a
 * budgetmax integer. It does this through a Gson TypeAdapter nested in an abstract class whose
 * constructor passes both properties on to $$AutoValue_PoePorts. Both write and read get their
 * delegate adapters from the Gson instance on first use and keep them in volatile fields. read
 * starts from settable defaults, ignores unknown keys and null values, and builds an
 * AutoValue_PoePorts.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_PoePorts extends $$AutoValue_PoePorts {

    // constructor that takes a field for every property
    $AutoValue_PoePorts(
            final List<PoePort> ports,
            final Integer budgetmax) {
        super(ports, budgetmax);
    }

    // gson serialization deserialization support
    public static final class GsonTypeAdapter extends TypeAdapter<PoePorts> {
        /**
         * Both adapter lookups use this Gson, and nothing is fetched until the first write or read
         * that needs it.
         */
        private final Gson gson;
        // cached type adapters List<PoePort>
        private volatile TypeAdapter<List<PoePort>> listPoePortAdapter;
        // cached type adapters for boxed Integer
        private volatile TypeAdapter<Integer> integerAdapter;
        // sets default values for obj members that are not found during deserialization
        private List<PoePort> defaultPorts = null;
        /**
         * With these null defaults, {} and {"ports":null} both read as a PoePorts whose ports and
         * budgetmax are null, not as an empty list.
         */
        private Integer defaultBudgetmax = null;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(final JsonWriter jsonWriter, final PoePorts object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("ports");
            // A null list is written as "ports":null; an empty list goes through the list adapter
            // and comes out as [].
            if (object.ports() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<List<PoePort>> listPoePortAdapter = this.listPoePortAdapter;
                if (listPoePortAdapter == null) {
                    // TypeToken.getParameterized builds the runtime type List<PoePort> so gson
                    // chooses an adapter for that element type; getAdapter gives back a loosely
                    // typed adapter, hence the unchecked cast that the annotation permits.
                    this.listPoePortAdapter = listPoePortAdapter = (TypeAdapter<List<PoePort>>) gson.getAdapter(TypeToken.getParameterized(List.class, PoePort.class));
                }
                listPoePortAdapter.write(jsonWriter, object.ports());
            }
            jsonWriter.name("budgetmax");
            if (object.budgetmax() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Integer> integerAdapter = this.integerAdapter;
                if (integerAdapter == null) {
                    this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
                }
                integerAdapter.write(jsonWriter, object.budgetmax());
            }
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public PoePorts read(final JsonReader jsonReader) throws IOException {
            // A top-level JSON null gives null rather than a PoePorts with null fields.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            List<PoePort> ports = this.defaultPorts;
            Integer budgetmax = this.defaultBudgetmax;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A null value is skipped, so an explicit "budgetmax":null leaves defaultBudgetmax
                // in place.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "ports": {
                        TypeAdapter<List<PoePort>> listPoePortAdapter = this.listPoePortAdapter;
                        if (listPoePortAdapter == null) {
                            this.listPoePortAdapter = listPoePortAdapter = (TypeAdapter<List<PoePort>>) gson.getAdapter(TypeToken.getParameterized(List.class, PoePort.class));
                        }
                        // If the ports key repeats, only the list read last is kept.
                        ports = listPoePortAdapter.read(jsonReader);
                        break;
                    }
                    case "budgetmax": {
                        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
                        if (integerAdapter == null) {
                            this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
                        }
                        budgetmax = integerAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // An unrecognised key has its whole value skipped.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_PoePorts(ports, budgetmax);
        }

        /**
         * Returns this so setters can chain; the new default only affects reads that start after
         * the call.
         */
        public GsonTypeAdapter setDefaultPorts(final List<PoePort> ports) {
            this.defaultPorts = ports;
            return this;
        }

        public GsonTypeAdapter setDefaultBudgetmax(final Integer budgetmax) {
            this.defaultBudgetmax = budgetmax;
            return this;
        }
    }

}
