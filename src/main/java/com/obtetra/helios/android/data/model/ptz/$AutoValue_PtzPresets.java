/*
 * Adds a Gson TypeAdapter that writes a PtzPresets as a JSON object with the keys presets, maxId
 * and minId, and reads it back. The adapters for the list and for Integer are fetched from the
 * Gson instance on first use and cached in fields that write and read share. Reading starts from
 * the adapter's default values (null, 0, 0), overwrites them for each recognised key, skips
 * unknown keys and null values, and then creates an AutoValue_PtzPresets.
 */
package com.obtetra.helios.android.data.model.ptz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

abstract class $AutoValue_PtzPresets extends $$AutoValue_PtzPresets {

    $AutoValue_PtzPresets(
            ArrayList<PTZControl> presets,
            int maxId,
            int minId) {
        super(presets, maxId, minId);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PtzPresets> {
        private final Gson gson;
        /**
         * Volatile because the adapter is filled in lazily; two threads may both fetch it, and
         * either result is stored.
         */
        private volatile TypeAdapter<ArrayList<PTZControl>> presetsAdapter;
        private volatile TypeAdapter<Integer> intAdapter;
        /**
         * These defaults apply to keys that are absent or null in the JSON. They are changed only
         * through the setters at the end of the class.
         */
        private ArrayList<PTZControl> defaultPresets = null;
        private int defaultMaxId = 0;
        private int defaultMinId = 0;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, PtzPresets object) throws IOException {
            // A null object becomes JSON null, and read turns JSON null back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("presets");
            // A null list is written as an explicit "presets": null, so the key is always present
            // in the output.
            if (object.presets() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<ArrayList<PTZControl>> presetsAdapter = this.presetsAdapter;
                if (presetsAdapter == null) {
                    // getParameterized builds the type ArrayList<PTZControl>, so the elements are
                    // read and written as PTZControl and not as generic maps.
                    this.presetsAdapter = presetsAdapter = (TypeAdapter<ArrayList<PTZControl>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, PTZControl.class));
                }
                presetsAdapter.write(jsonWriter, object.presets());
            }
            jsonWriter.name("maxId");
            // One Integer adapter serves both maxId and minId; each int is boxed when it is
            // written.
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
                this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            intAdapter.write(jsonWriter, object.maxId());
            jsonWriter.name("minId");
            // The field was already filled by the maxId step, so this check finds it set and does
            // no second lookup.
            intAdapter = this.intAdapter;
            if (intAdapter == null) {
                this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
            }
            intAdapter.write(jsonWriter, object.minId());
            jsonWriter.endObject();
        }

        @Override
        public PtzPresets read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            ArrayList<PTZControl> presets = defaultPresets;
            int maxId = defaultMaxId;
            int minId = defaultMinId;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value under any key is consumed and ignored, so the field keeps its
                // default; for example, {"maxId":null} yields maxId = defaultMaxId.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "presets": {
                        TypeAdapter<ArrayList<PTZControl>> presetsAdapter = this.presetsAdapter;
                        if (presetsAdapter == null) {
                            this.presetsAdapter = presetsAdapter = (TypeAdapter<ArrayList<PTZControl>>) gson.getAdapter(TypeToken.getParameterized(ArrayList.class, PTZControl.class));
                        }
                        presets = presetsAdapter.read(jsonReader);
                        break;
                    }
                    case "maxId": {
                        TypeAdapter<Integer> intAdapter = this.intAdapter;
                        if (intAdapter == null) {
                            this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
                        }
                        // The Integer is unboxed into the int; it cannot be null here because null
                        // values were handled above.
                        maxId = intAdapter.read(jsonReader);
                        break;
                    }
                    case "minId": {
                        TypeAdapter<Integer> intAdapter = this.intAdapter;
                        if (intAdapter == null) {
                            this.intAdapter = intAdapter = gson.getAdapter(Integer.class);
                        }
                        minId = intAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped, so extra fields in the JSON do not stop parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Unlike the builder, this path has no required-field check, so a missing maxId or
            // minId simply becomes its default, 0 unless it was changed.
            return new AutoValue_PtzPresets(presets, maxId, minId);
        }

        /**
         * Each setter returns the adapter for chaining and affects only reads made after the call.
         */
        public GsonTypeAdapter setDefaultPresets(ArrayList<PTZControl> defaultPresets) {
            this.defaultPresets = defaultPresets;
            return this;
        }

        public GsonTypeAdapter setDefaultMaxId(int defaultMaxId) {
            this.defaultMaxId = defaultMaxId;
            return this;
        }

        public GsonTypeAdapter setDefaultMinId(int defaultMinId) {
            this.defaultMinId = defaultMinId;
            return this;
        }

    }

}
