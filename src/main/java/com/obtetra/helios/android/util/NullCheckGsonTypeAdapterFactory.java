/*
 * Gson factory that wraps each adapter so that a value which fails to convert is read as null
 * instead of failing the whole parse. Writing passes straight through to the wrapped adapter.
 */
package com.obtetra.helios.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullCheckGsonTypeAdapterFactory implements TypeAdapterFactory {

        static TypeAdapterFactory factory = MyGsonTypeAdapterFactory.create();

        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            TypeAdapter<T> adapter = factory.create(gson, type);
            if (adapter == null) {
                // When the wrapped factory has no adapter for the type, this falls back to the
                // next factory in Gson's chain, skipping this one.
                adapter = gson.getDelegateAdapter(this, type);
            }

            TypeAdapter<T> finalAdapter = adapter;
            return new TypeAdapter<T> () {
                @Override
                public void write(JsonWriter jsonWriter, T t) throws IOException {
                    finalAdapter.write(jsonWriter, t);
                }

                @Override
                public T read(JsonReader jsonReader) {
                    T val = null;
                    try {
                        // The value is read fully into a JsonElement first, so the reader has
                        // already moved past it when conversion throws, and parsing goes on with
                        // the next field.
                        val = finalAdapter.fromJsonTree(gson.getAdapter(JsonElement.class).read(jsonReader));
                    } catch (Exception e){
                        // The error is printed and null is returned.
                        e.printStackTrace();
                    }
                    return val;
                }
            };
        }
}
