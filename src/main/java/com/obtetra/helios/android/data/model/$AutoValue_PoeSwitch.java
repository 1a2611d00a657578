/*
 * Converts PoeSwitch values to and from JSON objects with the keys speed, port, hwaddr and status.
 * It does this through a Gson TypeAdapter nested in an abstract class whose constructor passes all
 * four properties on to $$AutoValue_PoeSwitch. Delegate adapters are fetched from the Gson
 * instance on first use and kept in volatile fields. write emits all four keys in a fixed order.
 * read accepts them in any order, starts from defaults that the setters can change, and builds an
 * AutoValue_PoeSwitch.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_PoeSwitch extends $$AutoValue_PoeSwitch {

    // constructor that takes a field for every property
    $AutoValue_PoeSwitch(
            final int speed,
            final int port,
            final String hwaddr,
            final PoeSwitch.Status status) {
        super(speed, port, hwaddr, status);
    }

    // gson serialization deserialization support
    public static final class GsonTypeAdapter extends TypeAdapter<PoeSwitch> {
        /**
         * Source of the String, Integer and status adapters, each fetched on its first use.
         */
        private final Gson gson;
        // cached type adapters for String
        private volatile TypeAdapter<String> stringAdapter;
        // cached type adapters for int
        private volatile TypeAdapter<Integer> intAdapter;
        // cached type adapters for Status
        private volatile TypeAdapter<PoeSwitch.Status> statusAdapter;
        // sets default values for obj members that are not found during deserialization
        private int defaultSpeed = 0;
        private int defaultPort = 0;
        /**
         * A missing hwaddr or status reads as null and a missing speed or port as 0, unless a
         * setter changed the default before the read.
         */
        private String defaultHwaddr = null;
        private PoeSwitch.Status defaultStatus = null;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(final JsonWriter jsonWriter, final PoeSwitch object) throws IOException {
            // A null PoeSwitch is written as a JSON null, which read turns back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("speed");
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
                this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            intAdapter.write(jsonWriter, object.speed());
            jsonWriter.name("port");
            // speed and port share the single intAdapter field, so the lookup here normally finds
            // the adapter that the speed step has just stored and does not fetch again.
            TypeAdapter<Integer> intAdapter1 = this.intAdapter;
            if (intAdapter1 == null) {
                this.intAdapter = intAdapter1 = gson.getAdapter(Integer.class);
            }
            intAdapter1.write(jsonWriter, object.port());
            jsonWriter.name("hwaddr");
            // hwaddr and status are nullable and are written as "hwaddr":null or "status":null, so
            // the key is always present.
            if (object.hwaddr() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.hwaddr());
            }
            jsonWriter.name("status");
            if (object.status() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<PoeSwitch.Status> statusAdapter = this.statusAdapter;
                if (statusAdapter == null) {
                    this.statusAdapter = statusAdapter = gson.getAdapter(PoeSwitch.Status.class);
                }
                statusAdapter.write(jsonWriter, object.status());
            }
            jsonWriter.endObject();
        }

        @Override
        public PoeSwitch read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Locals start from the current defaults, so any key missing from the JSON keeps that
            // value in the built PoeSwitch.
            int speed = this.defaultSpeed;
            int port = this.defaultPort;
            String hwaddr = this.defaultHwaddr;
            PoeSwitch.Status status = this.defaultStatus;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A JSON null is consumed and ignored: after setDefaultHwaddr("x"),
                // {"hwaddr":null} still yields "x", and the int fields are never handed a null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "speed": {
                        // speed and port are read with the same Integer adapter and unboxed into
                        // the int locals.
                        TypeAdapter<Integer> intAdapter = this.intAdapter;
                        if (intAdapter == null) {
                            this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
                        }
                        speed = intAdapter.read(jsonReader);
                        break;
                    }
                    case "port": {
                        TypeAdapter<Integer> intAdapter = this.intAdapter;
                        if (intAdapter == null) {
                            this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
                        }
                        port = intAdapter.read(jsonReader);
                        break;
                    }
                    case "hwaddr": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
                        }
                        hwaddr = stringAdapter.read(jsonReader);
                        break;
                    }
                    case "status": {
                        TypeAdapter<PoeSwitch.Status> statusAdapter = this.statusAdapter;
                        if (statusAdapter == null) {
                            this.statusAdapter = statusAdapter = gson.getAdapter(PoeSwitch.Status.class);
                        }
                        status = statusAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // An unknown key has its value skipped in full, so additional fields are
                        // tolerated.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Values left at their defaults and values read from JSON go into the constructor in
            // the same order that write uses.
            return new AutoValue_PoeSwitch(speed, port, hwaddr, status);
        }

        /**
         * Returns this so setters can chain; the new default applies to every read made afterwards
         * on this adapter.
         */
        public GsonTypeAdapter setDefaultSpeed(final int speed) {
            this.defaultSpeed = speed;
            return this;
        }

        public GsonTypeAdapter setDefaultPort(final int port) {
            this.defaultPort = port;
            return this;
        }

        public GsonTypeAdapter setDefaultHwaddr(final String hwaddr) {
            this.defaultHwaddr = hwaddr;
            return this;
        }

        public GsonTypeAdapter setDefaultStatus(final PoeSwitch.Status status) {
            this.defaultStatus = status;
            return this;
        }
    }

}
