/*
 * Converts PoePort values to and from JSON objects with the keys power, budget, classbudget, usage
 * and status. It does this through a Gson TypeAdapter nested in an abstract class whose
 * constructor passes all five properties on to $$AutoValue_PoePort. write emits every key in that
 * fixed order and hands each value to an adapter that is fetched from the Gson instance on first
 * use and kept in a volatile field. read accepts the keys in any order, starts from per-adapter
 * defaults and finishes by building an AutoValue_PoePort. The setDefault methods change those
 * defaults for reads made after the call.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_PoePort extends $$AutoValue_PoePort {

    // constructor that takes a field for every property
    $AutoValue_PoePort(
            final boolean power,
            final int budget,
            final Integer classbudget,
            final Integer usage,
            final PoePort.Status status) {
        super(power, budget, classbudget, usage, status);
    }

    // gson serialization deserialization support
    public static final class GsonTypeAdapter extends TypeAdapter<PoePort> {
        /**
         * Every delegate adapter is looked up from this Gson; the adapter fields below stay null
         * until a write or read first needs them.
         */
        private final Gson gson;
        // cached type adapters for boxed Integer
        private volatile TypeAdapter<Integer> integerAdapter;
        // cached type adapters for Status
        private volatile TypeAdapter<PoePort.Status> statusAdapter;
        // cached type adapters for boxed Boolean
        private volatile TypeAdapter<Boolean> booleanAdapter;
        // cached type adapters for int
        private volatile TypeAdapter<Integer> intAdapter;
        // sets default values for obj members that are not found during deserialization
        private boolean defaultPower = false;
        private int defaultBudget = 0;
        /**
         * With these values, a missing classbudget, usage or status reads as null unless a setter
         * below changed the default first.
         */
        private Integer defaultClassbudget = null;
        private Integer defaultUsage = null;
        private PoePort.Status defaultStatus = null;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(final JsonWriter jsonWriter, final PoePort object) throws IOException {
            // A null PoePort is written as a JSON null rather than an empty object, which matches
            // the null check at the start of read.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("power");
            // The volatile field is read once into a local so the null check and the write use the
            // same adapter; if two threads both see null, each fetches from gson and the later
            // store replaces the earlier one.
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
                this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            // power and budget are primitives, so these two keys are always written with a value
            // and never as null.
            booleanAdapter.write(jsonWriter, object.power());
            jsonWriter.name("budget");
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
                // budget uses the Integer.class adapter held in intAdapter, while classbudget and
                // usage use the one held in integerAdapter, so each field does its own first
                // lookup.
                this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            intAdapter.write(jsonWriter, object.budget());
            jsonWriter.name("classbudget");
            // Nullable properties still emit their key, so a PoePort with a null usage yields
            // "usage":null and every written object carries all five keys.
            if (object.classbudget() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Integer> integerAdapter = this.integerAdapter;
                if (integerAdapter == null) {
                    this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
                }
                integerAdapter.write(jsonWriter, object.classbudget());
            }
            jsonWriter.name("usage");
            if (object.usage() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Integer> integerAdapter = this.integerAdapter;
                if (integerAdapter == null) {
                    this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
                }
                integerAdapter.write(jsonWriter, object.usage());
            }
            jsonWriter.name("status");
            if (object.status() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<PoePort.Status> statusAdapter = this.statusAdapter;
                if (statusAdapter == null) {
                    this.statusAdapter = statusAdapter = gson.getAdapter(PoePort.Status.class);
                }
                statusAdapter.write(jsonWriter, object.status());
            }
            jsonWriter.endObject();
        }

        @Override
        public PoePort read(final JsonReader jsonReader) throws IOException {
            // Consuming the null token leaves the reader just past it, so a caller reading an
            // array of ports carries on at the next element.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each local starts at the adapter's current default, so any key absent from the JSON
            // keeps that default; with no setter calls, {} reads as power false, budget 0 and
            // three nulls.
            boolean power = this.defaultPower;
            int budget = this.defaultBudget;
            Integer classbudget = this.defaultClassbudget;
            Integer usage = this.defaultUsage;
            PoePort.Status status = this.defaultStatus;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A key whose value is a JSON null is consumed and ignored, so it keeps its
                // default instead of becoming null: after setDefaultUsage(5), {"usage":null} still
                // yields a usage of 5. It also means the primitive power and budget are never
                // handed a JSON null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys may come in any order, and if a key repeats, the later value overwrites the
                // earlier one.
                switch (_name) {
                    case "power": {
                        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
                        if (booleanAdapter == null) {
                            this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
                        }
                        power = booleanAdapter.read(jsonReader);
                        break;
                    }
                    case "budget": {
                        TypeAdapter<Integer> intAdapter = this.intAdapter;
                        if (intAdapter == null) {
                            this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
                        }
                        budget = intAdapter.read(jsonReader);
                        break;
                    }
                    case "classbudget": {
                        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
                        if (integerAdapter == null) {
                            this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
                        }
                        classbudget = integerAdapter.read(jsonReader);
                        break;
                    }
                    case "usage": {
                        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
                        if (integerAdapter == null) {
                            this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
                        }
                        usage = integerAdapter.read(jsonReader);
                        break;
                    }
                    case "status": {
                        TypeAdapter<PoePort.Status> statusAdapter = this.statusAdapter;
                        if (statusAdapter == null) {
                            this.statusAdapter = statusAdapter = gson.getAdapter(PoePort.Status.class);
                        }
                        status = statusAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // An unknown key has its whole value skipped, nested objects and arrays
                        // included, so extra fields do not stop the parse.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_PoePort(power, budget, classbudget, usage, status);
        }

        /**
         * Each setter returns this so calls can chain, e.g. new
         * GsonTypeAdapter(gson).setDefaultBudget(10).setDefaultPower(true); the change applies to
         * every later read on this adapter.
         */
        public GsonTypeAdapter setDefaultPower(final boolean power) {
            this.defaultPower = power;
            return this;
        }

        public GsonTypeAdapter setDefaultBudget(final int budget) {
            this.defaultBudget = budget;
            return this;
        }

        public GsonTypeAdapter setDefaultClassbudget(final Integer classbudget) {
            this.defaultClassbudget = classbudget;
            return this;
        }

        public GsonTypeAdapter setDefaultUsage(final Integer usage) {
            this.defaultUsage = usage;
            return this;
        }

        public GsonTypeAdapter setDefaultStatus(final PoePort.Status status) {
            this.defaultStatus = status;
            return this;
        }
    }

}
