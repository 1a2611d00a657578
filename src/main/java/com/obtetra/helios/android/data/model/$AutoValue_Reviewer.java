/*
 * Converts Reviewer values to and from JSON objects holding an Id, FirstName and LastName key,
 * following the same pattern as the other model adapters. Writing emits all three keys in a fixed
 * order, and reading accepts them in any order, skipping unknown keys. Keys that are missing or
 * JSON null fall back to per-adapter defaults. A single lazily cached String adapter serves every
 * field.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_Reviewer extends $$AutoValue_Reviewer {

    /**
     * The three String parameters share a type, so their order must match the superclass
     * constructor exactly.
     */
    $AutoValue_Reviewer(
            final String id,
            final String firstName,
            final String lastName) {
        super(id, firstName, lastName);
    }

    /**
     * The default fields are per instance and read only at the start of each read, so setters
     * affect only later reads.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Reviewer> {
        /**
         * Fetched on first use and cached; volatile makes the reference visible across threads
         * that share the adapter.
         */
        private volatile TypeAdapter<String> stringAdapter;
        private final Gson gson;
        private String defaultId = null;
        private String defaultFirstName = null;
        private String defaultLastName = null;

        public GsonTypeAdapter(final Gson gson) {
            //noinspection ConstantConditions
            this.gson = gson;
        }

        /**
         * A null Reviewer becomes JSON null. Otherwise all three keys are written, with explicit
         * nulls for missing names.
         */
        @Override
        @SuppressWarnings("ConstantConditions")
        public void write(final JsonWriter jsonWriter,
                          final Reviewer object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("Id");
            if (object.id() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.id());
            }
            jsonWriter.name("FirstName");
            if (object.firstName() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.firstName());
            }
            jsonWriter.name("LastName");
            if (object.lastName() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.lastName());
            }
            jsonWriter.endObject();
        }

        /**
         * For example, {"LastName":"Lee","Age":3} yields id and firstName from the defaults (null
         * unless set), lastName "Lee", and the Age value skipped.
         */
        @Override
        public Reviewer read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // The locals start from the defaults, so the adapter's own fields are never changed by
            // parsing.
            String defaultId = this.defaultId;
            String defaultFirstName = this.defaultFirstName;
            String defaultLastName = this.defaultLastName;
            while (jsonReader.hasNext()) {
                final String jsonName = jsonReader.nextName();
                // A JSON null value leaves the default in place instead of clearing it.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Names are matched case-sensitively, and a repeated key overwrites the earlier
                // value.
                switch (jsonName) {
                    case "Id": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultId = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "FirstName": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultFirstName = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "LastName": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultLastName = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consuming the closing brace keeps an enclosing parser aligned after this object.
            jsonReader.endObject();
            return new AutoValue_Reviewer(defaultId,
                defaultFirstName,
                defaultLastName);
        }

        /**
         * Chainable setters supply fallbacks for read only; write never consults them.
         */
        public GsonTypeAdapter setDefaultId(final String object) {
            this.defaultId = object;
            return this;
        }

        public GsonTypeAdapter setDefaultFirstName(final String object) {
            this.defaultFirstName = object;
            return this;
        }

        public GsonTypeAdapter setDefaultLastName(final String object) {
            this.defaultLastName = object;
            return this;
        }
    }
}
