/*
 * Converts a SnapshotUrlResponse with two string properties, status and result, to and from a JSON
 * object through Gson. Write always emits both lowercase keys, using explicit nulls when a
 * property is absent. Read starts from configurable defaults and overwrites a property only when
 * its key carries a non-null value, skipping unknown keys. The String adapter is fetched from the
 * given Gson on first use and cached for later calls.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Only forwards status and result, in that order, to the superclass; read builds concrete
 * AutoValue_SnapshotUrlResponse instances.
 */
abstract class $AutoValue_SnapshotUrlResponse extends $$AutoValue_SnapshotUrlResponse {
    $AutoValue_SnapshotUrlResponse(String status, String result) {
        super(status, result);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<SnapshotUrlResponse> {
        private volatile TypeAdapter<String> string_adapter;
        /**
         * Defaults used when a key is absent or null in the input. Set them through the chained
         * setters before calling read.
         */
        private String defaultStatus = null;
        private String defaultResult = null;
        private final Gson gson;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        public GsonTypeAdapter setDefaultStatus(String status) {
            this.defaultStatus = status;
            return this;
        }

        public GsonTypeAdapter setDefaultResult(String result) {
            this.defaultResult = result;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, SnapshotUrlResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // These keys are lowercase, unlike Site's capitalised keys, and read matches them
            // exactly.
            jsonWriter.name("status");
            if (object.status() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter;
                if (this.string_adapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                }
                stringAdapter = this.string_adapter;
                stringAdapter.write(jsonWriter, object.status());
            }
            jsonWriter.name("result");
            if (object.result() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.result());
            }
            jsonWriter.endObject();
        }

        @Override
        public SnapshotUrlResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() != JsonToken.NULL) {
                jsonReader.beginObject();
                String status = this.defaultStatus;
                String result = this.defaultResult;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // i selects the switch branch: 0 for status, 1 for result, and -1 for
                        // anything else. The name's hash code narrows the candidates first, and
                        // equals confirms the match, so a different name that shares a hash still
                        // lands on -1 and is skipped.
                        int i = -1;
                        int hashCode = nextName.hashCode();
                        if (hashCode != -934426595) {
                            if (hashCode == -892481550 && nextName.equals("status")) {
                                i = 0;
                            }
                        } else if (nextName.equals("result")) {
                            i = 1;
                        }
                        TypeAdapter stringAdapter;
                        switch (i) {
                            case 0:
                                stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                status = (String) stringAdapter.read(jsonReader);
                                break;
                            case 1:
                                stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                result = (String) stringAdapter.read(jsonReader);
                                break;
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                    } else {
                        // An explicit null is consumed and the property keeps its default. For
                        // example, {"status":null,"result":"r"} yields defaultStatus and "r".
                        jsonReader.nextNull();
                    }
                }
                jsonReader.endObject();
                return new AutoValue_SnapshotUrlResponse(status, result);
            }
            // A JSON null input is consumed and mapped to a null response rather than to an
            // object.
            jsonReader.nextNull();
            return null;
        }
    }
}
