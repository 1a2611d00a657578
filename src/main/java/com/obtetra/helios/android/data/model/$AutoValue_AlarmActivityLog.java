/*
 * Converts AlarmActivityLog values to and from a JSON object with the keys "Timestamp", "UserId",
 * "Action" and "Context", on top of a constructor that passes its four strings straight to the
 * parent. The nested adapter fetches Gson's String adapter on first use and keeps it in a volatile
 * field that write and read share. When reading, caller-set defaults fill in any key that is
 * absent or null, and the setters return the adapter so they can be chained before it is used.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class $AutoValue_AlarmActivityLog extends $$AutoValue_AlarmActivityLog {

    $AutoValue_AlarmActivityLog(
            String timestamp,
            String userId,
            String action,
            String context) {
        super(timestamp, userId, action, context);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AlarmActivityLog> {

        /**
         * Source of the String adapter, consulted only the first time a string is written or read.
         */
        private final Gson gson;
        /**
         * Volatile so a fetched adapter becomes visible to other threads; if two threads race,
         * each may fetch it once, which only costs a repeated lookup.
         */
        private volatile TypeAdapter<String> string_adapter;
        /**
         * Values that read uses for keys the JSON omits or gives as null; they stay null unless a
         * setter changes them.
         */
        private String defaultTimestamp = null;
        private String defaultUserId = null;
        private String defaultAction = null;
        private String defaultContext = null;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, AlarmActivityLog object) throws IOException {
            // A null log is written as JSON null rather than an empty object, and read turns that
            // null back into a null result.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Every key is always written, with an explicit null for a null property, so the
            // output for a log with only a timestamp still has four keys.
            jsonWriter.beginObject();
            jsonWriter.name("Timestamp");
            if (object.timestamp() == null) {
                jsonWriter.nullValue();
            } else {
                // Copies the field to a local so the check and the use see the same reference even
                // if another thread sets the field in between.
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.timestamp());
            }
            jsonWriter.name("UserId");
            if (object.userId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.userId());
            }
            jsonWriter.name("Action");
            if (object.action() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.action());
            }
            jsonWriter.name("Context");
            if (object.context() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.context());
            }
            jsonWriter.endObject();
        }

        @Override
        public AlarmActivityLog read(JsonReader jsonReader) throws IOException {
            // Consumes a top-level JSON null and returns null without building an object.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Starts from copies of the defaults, so parsing one object never changes the
            // adapter's stored defaults.
            String defaultTimestamp = this.defaultTimestamp;
            String defaultUserId = this.defaultUserId;
            String defaultAction = this.defaultAction;
            String defaultContext = this.defaultContext;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A key whose value is null is consumed and ignored, leaving the default in place;
                // {"UserId": null} therefore gives the default user id, not necessarily null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys match exactly and are case-sensitive: "userId" falls to the default branch
                // and its value is skipped.
                switch (_name) {
                    case "Timestamp": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        defaultTimestamp = string_adapter.read(jsonReader);
                        break;
                    }
                    case "UserId": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        defaultUserId = string_adapter.read(jsonReader);
                        break;
                    }
                    case "Action": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        defaultAction = string_adapter.read(jsonReader);
                        break;
                    }
                    case "Context": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        defaultContext = string_adapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // Unknown keys, including ones holding nested objects or arrays, are
                        // skipped whole, so the reader stays positioned at the next name.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Keys that never appeared keep their defaults, so an empty object {} yields a log
            // built entirely from the configured defaults.
            return new AutoValue_AlarmActivityLog(defaultTimestamp, defaultUserId, defaultAction, defaultContext);
        }

        /**
         * Takes effect only for later read calls, since read copies the defaults when it starts.
         */
        public GsonTypeAdapter setDefaultTimestamp(String defaultTimestamp) {
            this.defaultTimestamp = defaultTimestamp;
            return this;
        }

        public GsonTypeAdapter setDefaultUserId(String defaultUserId) {
            this.defaultUserId = defaultUserId;
            return this;
        }

        public GsonTypeAdapter setDefaultAction(String defaultAction) {
            this.defaultAction = defaultAction;
            return this;
        }

        public GsonTypeAdapter setDefaultContext(String defaultContext) {
            this.defaultContext = defaultContext;
            return this;
        }

    }

}
