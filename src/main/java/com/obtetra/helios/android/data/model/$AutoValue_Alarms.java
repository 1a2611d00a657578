/*
 * Converts Alarms values to and from a JSON object carrying "@odata.context", a "value" array of
 * Alarm entries and "@odata.nextLink", with a constructor that hands its three arguments to the
 * parent. The nested adapter lazily obtains and caches two adapters: one for strings, used for
 * both link fields, and one for the Alarm list. Reading starts from caller-set defaults,
 * overwrites them with each recognised non-null key and builds AutoValue_Alarms from the result.
 * Writing emits all three keys, using JSON null for absent values.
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

abstract class $AutoValue_Alarms extends $$AutoValue_Alarms {

    $AutoValue_Alarms(
            String odataContext,
            ArrayList<Alarm> value,
            String odataNextLink) {
        super(odataContext, value, odataNextLink);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Alarms> {

        private final Gson gson;
        private volatile TypeAdapter<String> string_adapter;
        /**
         * Cached separately because the list needs an adapter built for the full ArrayList<Alarm>
         * type, which the String adapter cannot serve.
         */
        private volatile TypeAdapter<ArrayList<Alarm>> arrayList__alarm_adapter;
        private String defaultOdataContext = null;
        /**
         * Passed as is into each result built without a "value" key, so every such result holds
         * the same list instance.
         */
        private ArrayList<Alarm> defaultValue = null;
        private String defaultOdataNextLink = null;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(JsonWriter jsonWriter, Alarms object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // The key names include the "@" prefix and the dots exactly as written here, and read
            // compares against the same strings.
            jsonWriter.name("@odata.context");
            if (object.odataContext() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.odataContext());
            }
            jsonWriter.name("value");
            if (object.value() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<ArrayList<Alarm>> arrayList__alarm_adapter = this.arrayList__alarm_adapter;
                if (arrayList__alarm_adapter == null) {
                    // TypeToken.getParameterized keeps the Alarm element type, so each entry goes
                    // through Gson's adapter for Alarm; the returned token is wildcard-typed,
                    // hence the cast.
                    arrayList__alarm_adapter = (TypeAdapter<ArrayList<Alarm>>) this.gson.getAdapter(TypeToken.getParameterized(ArrayList.class, Alarm.class));
                    this.arrayList__alarm_adapter = arrayList__alarm_adapter;
                }
                arrayList__alarm_adapter.write(jsonWriter, object.value());
            }
            jsonWriter.name("@odata.nextLink");
            if (object.odataNextLink() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> string_adapter = this.string_adapter;
                if (string_adapter == null) {
                    string_adapter = this.gson.getAdapter(String.class);
                    this.string_adapter = string_adapter;
                }
                string_adapter.write(jsonWriter, object.odataNextLink());
            }
            jsonWriter.endObject();
        }

        @Override
        public Alarms read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Locals start as the defaults, so a response without "@odata.nextLink" gets the
            // configured default link, which is null unless setDefaultOdataNextLink was called.
            String defaultOdataContext = this.defaultOdataContext;
            ArrayList<Alarm> defaultValue = this.defaultValue;
            String defaultOdataNextLink = this.defaultOdataNextLink;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is skipped before the switch, so "value": null keeps the default
                // list rather than storing null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "@odata.context": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        defaultOdataContext = string_adapter.read(jsonReader);
                        break;
                    }
                    case "value": {
                        TypeAdapter<ArrayList<Alarm>> arrayList__alarm_adapter = this.arrayList__alarm_adapter;
                        if (arrayList__alarm_adapter == null) {
                            arrayList__alarm_adapter = (TypeAdapter<ArrayList<Alarm>>) this.gson.getAdapter(TypeToken.getParameterized(ArrayList.class, Alarm.class));
                            this.arrayList__alarm_adapter = arrayList__alarm_adapter;
                        }
                        // Parses the whole JSON array into an ArrayList of Alarm in one call,
                        // leaving the reader after the closing bracket.
                        defaultValue = arrayList__alarm_adapter.read(jsonReader);
                        break;
                    }
                    case "@odata.nextLink": {
                        TypeAdapter<String> string_adapter = this.string_adapter;
                        if (string_adapter == null) {
                            string_adapter = this.gson.getAdapter(String.class);
                            this.string_adapter = string_adapter;
                        }
                        defaultOdataNextLink = string_adapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // The value of any other key is skipped whole, so extra fields in the
                        // response do not break parsing.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_Alarms(defaultOdataContext, defaultValue, defaultOdataNextLink);
        }

        public GsonTypeAdapter setDefaultOdataContext(String defaultOdataContext) {
            this.defaultOdataContext = defaultOdataContext;
            return this;
        }

        /**
         * Affects only reads that start after this call.
         */
        public GsonTypeAdapter setDefaultValue(ArrayList<Alarm> defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public GsonTypeAdapter setDefaultOdataNextLink(String defaultOdataNextLink) {
            this.defaultOdataNextLink = defaultOdataNextLink;
            return this;
        }

    }

}
