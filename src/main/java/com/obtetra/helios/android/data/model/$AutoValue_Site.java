/*
 * Converts Site values to and from JSON objects through Gson, with the nested TypeAdapter handling
 * both directions. Writing emits every property under a fixed capitalised key in the same order
 * each time, using explicit JSON nulls for absent references. Reading walks the object key by key;
 * each property starts from a per-adapter default and is replaced only when its key appears with a
 * non-null value. The String, Integer and PackageSubscription adapters are looked up from the
 * supplied Gson on first need and cached in fields, so later writes and reads reuse them. Defaults
 * must be configured through the chained setters before read is called, because read copies them
 * when it starts.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Abstract layer that only forwards all fourteen properties to its superclass constructor,
 * unchanged and in the same order. The adapter below builds concrete instances through
 * AutoValue_Site.
 */
abstract class $AutoValue_Site extends $$AutoValue_Site {
    /**
     * Argument order must match the superclass constructor exactly: eleven of the parameters are
     * String, so swapping two of them would still compile.
     */
    $AutoValue_Site(String id, String name, String address, String address2, String city, String region, String country, String postalCode, String phoneNumber, String adminUserId, String timeZone, int deviceCount, int cameraCount, PackageSubscription packageSubscription) {
        super(id, name, address, address2, city, region, country, postalCode, phoneNumber, adminUserId, timeZone, deviceCount, cameraCount, packageSubscription);
    }

    /**
     * Serialises one Site per call. An instance holds the Gson it was built with, the lazily
     * cached delegate adapters, and the defaults that read falls back on, so defaults set on one
     * instance apply to every later read through it.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Site> {
        /**
         * Delegates start null and are filled on first use from gson.getAdapter. Volatile makes a
         * value stored by one thread visible to other threads; if two threads race, each may
         * perform the lookup and store its result.
         */
        private volatile TypeAdapter<Integer> integer_adapter;
        private volatile TypeAdapter<PackageSubscription> packageSubscription_adapter;
        private volatile TypeAdapter<String> string_adapter;
        /**
         * Fallback values for read: a property whose key is absent from the JSON, or present with
         * a null value, keeps the matching default. Strings and the subscription start as null,
         * and the counts start as 0.
         */
        private String defaultId = null;
        private String defaultName = null;
        private String defaultAddress = null;
        private String defaultAddress2 = null;
        private String defaultCity = null;
        private String defaultRegion = null;
        private String defaultCountry = null;
        private String defaultPostalCode = null;
        private String defaultPhoneNumber = null;
        private String defaultAdminUserId = null;
        private String defaultTimeZone = null;
        /**
         * Primitive counts cannot be null, so a missing key leaves them at the default. For
         * example, with untouched defaults, {"CameraCount":3} reads as deviceCount 0 and
         * cameraCount 3.
         */
        private int defaultDeviceCount = 0;
        private int defaultCameraCount = 0;
        private PackageSubscription defaultPackageSubscription = null;
        /**
         * Source of the delegate adapters; it is consulted only the first time each delegate is
         * needed.
         */
        private final Gson gson;

        /**
         * No lookups happen here; the delegates are fetched lazily inside write and read.
         */
        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        /**
         * Each setter returns this so defaults can be chained, e.g. new
         * GsonTypeAdapter(gson).setDefaultName("x").setDefaultDeviceCount(1). The values affect
         * only later read calls; write ignores them.
         */
        public GsonTypeAdapter setDefaultId(String id) {
            this.defaultId = id;
            return this;
        }

        public GsonTypeAdapter setDefaultName(String name) {
            this.defaultName = name;
            return this;
        }

        public GsonTypeAdapter setDefaultAddress(String address) {
            this.defaultAddress = address;
            return this;
        }

        public GsonTypeAdapter setDefaultAddress2(String address2) {
            this.defaultAddress2 = address2;
            return this;
        }

        public GsonTypeAdapter setDefaultCity(String city) {
            this.defaultCity = city;
            return this;
        }

        public GsonTypeAdapter setDefaultRegion(String region) {
            this.defaultRegion = region;
            return this;
        }

        public GsonTypeAdapter setDefaultCountry(String country) {
            this.defaultCountry = country;
            return this;
        }

        public GsonTypeAdapter setDefaultPostalCode(String postalCode) {
            this.defaultPostalCode = postalCode;
            return this;
        }

        public GsonTypeAdapter setDefaultPhoneNumber(String phoneNumber) {
            this.defaultPhoneNumber = phoneNumber;
            return this;
        }

        public GsonTypeAdapter setDefaultAdminUserId(String adminUserId) {
            this.defaultAdminUserId = adminUserId;
            return this;
        }

        public GsonTypeAdapter setDefaultTimeZone(String timeZone) {
            this.defaultTimeZone = timeZone;
            return this;
        }

        /**
         * Used by read when DeviceCount is missing or null in the input.
         */
        public GsonTypeAdapter setDefaultDeviceCount(int deviceCount) {
            this.defaultDeviceCount = deviceCount;
            return this;
        }

        public GsonTypeAdapter setDefaultCameraCount(int cameraCount) {
            this.defaultCameraCount = cameraCount;
            return this;
        }

        /**
         * Used by read when PackageSubscription is missing or null in the input.
         */
        public GsonTypeAdapter setDefaultPackageSubscription(PackageSubscription packageSubscription) {
            this.defaultPackageSubscription = packageSubscription;
            return this;
        }

        /**
         * Emits a JSON object with the keys Id, Name, Address, Address2, City, RegionSettings,
         * Country, PostalCode, PhoneNumber, AdminUserId, TimeZone, DeviceCount, CameraCount and
         * PackageSubscription, in that order, and always writes every key. A null Site becomes a
         * bare JSON null instead of an object.
         */
        @Override
        public void write(JsonWriter jsonWriter, Site object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("Id");
            // A null property is written as an explicit null rather than omitted. On a later read
            // the key is then present but null, so the property keeps its default.
            if (object.id() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter;
                // The first non-null string written fetches and caches the String adapter, and
                // every later branch reuses the field.
                if (this.string_adapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                }
                stringAdapter = this.string_adapter;
                stringAdapter.write(jsonWriter, object.id());
            }
            jsonWriter.name("Name");
            if (object.name() == null) {
                jsonWriter.nullValue();
            } else {
                // Same lazy lookup as for Id, repeated in each branch because any string property
                // may be the first non-null one reached; with a null id, Name triggers the lookup.
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.name());
            }
            jsonWriter.name("Address");
            if (object.address() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.address());
            }
            jsonWriter.name("Address2");
            if (object.address2() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.address2());
            }
            jsonWriter.name("City");
            if (object.city() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.city());
            }
            // The region property travels under the key RegionSettings, and read matches that same
            // key. Renaming it on only one side would lose the region on a round trip.
            jsonWriter.name("RegionSettings");
            if (object.region() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.region());
            }
            jsonWriter.name("Country");
            if (object.country() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.country());
            }
            jsonWriter.name("PostalCode");
            if (object.postalCode() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.postalCode());
            }
            jsonWriter.name("PhoneNumber");
            if (object.phoneNumber() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.phoneNumber());
            }
            jsonWriter.name("AdminUserId");
            if (object.adminUserId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.adminUserId());
            }
            jsonWriter.name("TimeZone");
            if (object.timeZone() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter stringAdapter = this.string_adapter;
                if (stringAdapter == null) {
                    this.string_adapter = this.gson.getAdapter(String.class);
                    stringAdapter = this.string_adapter;
                }
                stringAdapter.write(jsonWriter, object.timeZone());
            }
            // The counts are primitives, so they are boxed and written on every call with no null
            // branch; a count that was never set appears as 0.
            jsonWriter.name("DeviceCount");
            TypeAdapter typeAdapter = this.integer_adapter;
            if (typeAdapter == null) {
                typeAdapter = this.gson.getAdapter(Integer.class);
                this.integer_adapter = typeAdapter;
            }
            typeAdapter.write(jsonWriter, Integer.valueOf(object.deviceCount()));
            jsonWriter.name("CameraCount");
            typeAdapter = this.integer_adapter;
            if (typeAdapter == null) {
                typeAdapter = this.gson.getAdapter(Integer.class);
                this.integer_adapter = typeAdapter;
            }
            typeAdapter.write(jsonWriter, Integer.valueOf(object.cameraCount()));
            // The nested object is serialised by whatever adapter gson supplies for
            // PackageSubscription, so its JSON shape is decided there rather than here.
            jsonWriter.name("PackageSubscription");
            if (object.packageSubscription() == null) {
                jsonWriter.nullValue();
            } else {
                typeAdapter = this.packageSubscription_adapter;
                if (typeAdapter == null) {
                    typeAdapter = this.gson.getAdapter(PackageSubscription.class);
                    this.packageSubscription_adapter = typeAdapter;
                }
                typeAdapter.write(jsonWriter, object.packageSubscription());
            }
            jsonWriter.endObject();
        }

        /**
         * Returns null for a JSON null and otherwise builds a Site from an object. If the next
         * token is neither null nor the start of an object, beginObject fails and nothing is
         * built.
         */
        @Override
        public Site read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() != JsonToken.NULL) {
                jsonReader.beginObject();
                // Locals start from the configured defaults, so a read does not depend on earlier
                // reads, only on the defaults in place when it begins.
                String id = this.defaultId;
                String name = this.defaultName;
                String address = this.defaultAddress;
                String address2 = this.defaultAddress2;
                String city = this.defaultCity;
                String region = this.defaultRegion;
                String country = this.defaultCountry;
                String postalCode = this.defaultPostalCode;
                String phoneNumber = this.defaultPhoneNumber;
                String adminUserId = this.defaultAdminUserId;
                String timeZone = this.defaultTimeZone;
                int deviceCount = this.defaultDeviceCount;
                int cameraCount = this.defaultCameraCount;
                PackageSubscription packageSubscription = this.defaultPackageSubscription;
                // Keys may come in any order and may repeat; a repeated key overwrites the earlier
                // value, e.g. {"Name":"a","Name":"b"} yields name b.
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    // A null value is consumed with nextNull and leaves the local at its default.
                    // For example, {"City":null} with defaultCity "x" reads city as "x", not null.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // Key matching is exact and case-sensitive: a lowercase "id" falls through
                        // to the default branch and is skipped.
                        switch (nextName) {
                            case "Id": {
                                // Reading shares the same cached String adapter as write, so
                                // whichever of the two runs first performs the lookup.
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                id = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "Name": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                name = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "Address": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                address = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "Address2": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                address2 = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "City": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                city = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "RegionSettings": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                region = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "Country": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                country = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "PostalCode": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                postalCode = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "PhoneNumber": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                phoneNumber = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "AdminUserId": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                adminUserId = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "TimeZone": {
                                TypeAdapter stringAdapter = this.string_adapter;
                                if (stringAdapter == null) {
                                    this.string_adapter = this.gson.getAdapter(String.class);
                                    stringAdapter = this.string_adapter;
                                }
                                timeZone = (String) stringAdapter.read(jsonReader);
                                break;
                            }
                            case "DeviceCount": {
                                TypeAdapter integer = this.integer_adapter;
                                if (integer == null) {
                                    integer = this.gson.getAdapter(Integer.class);
                                    this.integer_adapter = integer;
                                }
                                // The delegate is reached only for a non-null token, so its result
                                // has a value to unbox. A non-numeric value makes the Integer
                                // adapter throw rather than fall back to the default.
                                deviceCount = ((Integer) integer.read(jsonReader)).intValue();
                                break;
                            }
                            case "CameraCount": {
                                TypeAdapter integer = this.integer_adapter;
                                if (integer == null) {
                                    integer = this.gson.getAdapter(Integer.class);
                                    this.integer_adapter = integer;
                                }
                                cameraCount = ((Integer) integer.read(jsonReader)).intValue();
                                break;
                            }
                            case "PackageSubscription": {
                                TypeAdapter packageSubscriptionAdapter = this.packageSubscription_adapter;
                                if (packageSubscriptionAdapter == null) {
                                    packageSubscriptionAdapter = this.gson.getAdapter(PackageSubscription.class);
                                    this.packageSubscription_adapter = packageSubscriptionAdapter;
                                }
                                // The whole nested value is handed to gson's PackageSubscription
                                // adapter; its inner keys are not inspected here.
                                packageSubscription = (PackageSubscription) packageSubscriptionAdapter.read(jsonReader);
                                break;
                            }
                            // An unknown key has its whole value skipped, including nested objects
                            // or arrays, so extra fields do not interrupt parsing of the known
                            // ones.
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                    } else {
                        jsonReader.nextNull();
                    }
                }
                // Consumes the closing brace so that the reader is positioned after this object
                // for any enclosing parse.
                jsonReader.endObject();
                // Argument order mirrors the constructor; each argument is a local that either
                // kept its default or was read from the JSON.
                return new AutoValue_Site(id, name, address, address2, city, region, country, postalCode, phoneNumber, adminUserId, timeZone, deviceCount, cameraCount, packageSubscription);
            } else {
                // The null token must be consumed before returning, otherwise the caller's reader
                // would still be sitting on it.
                jsonReader.nextNull();
                return null;
            }
        }
    }
}
