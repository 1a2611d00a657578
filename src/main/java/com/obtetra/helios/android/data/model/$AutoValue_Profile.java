/*
 * Converts Profile values to and from JSON objects for Gson, with a constructor that passes all
 * sixteen profile fields to the superclass. The nested GsonTypeAdapter writes each field under a
 * capitalised key in one fixed order, and reads keys in any order into locals that start from
 * configurable per-adapter defaults. Each branch fetches its Gson adapter on first use and caches
 * it in a volatile field that is shared by write and read. Default setters change only what later
 * reads fall back to, so they should be called before the adapter is used for reading.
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

/**
 * Intermediate abstract layer that adds the JSON adapter to the superclass; it holds no state of
 * its own beyond what the superclass constructor receives.
 */
abstract class $AutoValue_Profile extends $$AutoValue_Profile {

    /**
     * Argument order must match the superclass constructor exactly, because every parameter except
     * the TenantType and the policy list is a String, so swapped arguments would still compile.
     */
    $AutoValue_Profile(
            final String id,
            final String firstName,
            final String lastName,
            final String emailAddress,
            final String phoneNumber,
            final String tenantId,
            final String tenantName,
            final TenantType tenantType,
            final String role,
            final String timeZone,
            final String customerTenantId,
            final String customerTenantName,
            final String customerTenantType,
            final String defaultOrganization,
            final String desiredCulture,
            final ArrayList<Policy> policies) {
        super(id, firstName, lastName, emailAddress, phoneNumber, tenantId, tenantName, tenantType,
            role, timeZone, customerTenantId, customerTenantName, customerTenantType,
            defaultOrganization, desiredCulture, policies);
    }

    /**
     * Stateful adapter: it holds three lazily filled adapter caches and sixteen fallback values
     * used by read. One instance can be reused for many reads and writes. The defaults are per
     * instance, so two adapters built from the same Gson can fill missing keys differently.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Profile> {
        /**
         * Shared by every String field in both write and read. It is filled on first need from
         * gson.getAdapter, and volatile so another thread sees a fully published reference.
         */
        private volatile TypeAdapter<String> stringAdapter;
        /**
         * Filled only when a non-null TenantType is written or a non-null "TenantType" value is
         * read.
         */
        private volatile TypeAdapter<TenantType> tenantTypeAdapter;
        /**
         * Holds the adapter for the parameterised ArrayList<Policy> type, resolved through a
         * TypeToken because a plain class literal would lose the Policy element type.
         */
        private volatile TypeAdapter<ArrayList<Policy>> policyListAdapter;
        private final Gson gson;
        /**
         * The sixteen default fields seed the locals at the start of each read. A key that is
         * absent, or present with JSON null, leaves its default in place. All start as null, so
         * without setters a missing key yields a null component.
         */
        private String defaultId = null;
        private String defaultFirstName = null;
        private String defaultLastName = null;
        private String defaultEmailAddress = null;
        private String defaultPhoneNumber = null;
        private String defaultTenantId = null;
        private String defaultTenantName = null;
        private TenantType defaultTenantType = null;
        private String defaultRole = null;
        private String defaultTimeZone = null;
        private String defaultCustomerTenantId = null;
        private String defaultCustomerTenantName = null;
        private String defaultCustomerTenantType = null;
        private String defaultDefaultOrganization = null;
        private String defaultDesiredCulture = null;
        private ArrayList<Policy> defaultPolicies = null;

        /**
         * Adapters are not resolved here; each one is fetched lazily on first use from this Gson
         * instance.
         */
        public GsonTypeAdapter(final Gson gson) {
            //noinspection ConstantConditions
            this.gson = gson;
        }

        /**
         * Emits an object with all sixteen keys in a fixed order, so the output key order never
         * depends on the Profile values. Null components are written as explicit JSON null after
         * their name. Whether the key then survives in the output depends on the JsonWriter's
         * serializeNulls setting.
         */
        @Override
        @SuppressWarnings({"ConstantConditions", "unchecked"})
        public void write(final JsonWriter jsonWriter,
                          final Profile object) throws IOException {
            // A null Profile becomes a bare JSON null instead of an empty object, which read turns
            // back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Key names are capitalised and must match the case labels in read exactly, because
            // the switch there compares strings case-sensitively.
            jsonWriter.name("Id");
            if (object.id() == null) {
                jsonWriter.nullValue();
            } else {
                // The cache-then-check pattern copies the volatile field into a local, so the null
                // test and the use see the same reference. Two threads racing here may both call
                // gson.getAdapter and both store a result. Either way the local copy used below is
                // non-null.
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
            jsonWriter.name("EmailAddress");
            if (object.emailAddress() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.emailAddress());
            }
            jsonWriter.name("PhoneNumber");
            if (object.phoneNumber() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.phoneNumber());
            }
            jsonWriter.name("TenantId");
            if (object.tenantId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.tenantId());
            }
            jsonWriter.name("TenantName");
            if (object.tenantName() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.tenantName());
            }
            // Only this field goes through the TenantType adapter, so its JSON form is whatever
            // Gson resolves for that type. The other string-like fields, including
            // CustomerTenantType, are plain strings.
            jsonWriter.name("TenantType");
            if (object.tenantType() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<TenantType> tenantTypeTypeAdapter = this.tenantTypeAdapter;
                if (tenantTypeTypeAdapter == null) {
                    tenantTypeTypeAdapter = this.gson.getAdapter(TenantType.class);
                    this.tenantTypeAdapter = tenantTypeTypeAdapter;
                }
                tenantTypeTypeAdapter.write(jsonWriter, object.tenantType());
            }
            jsonWriter.name("Role");
            if (object.role() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.role());
            }
            jsonWriter.name("TimeZone");
            if (object.timeZone() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.timeZone());
            }
            jsonWriter.name("CustomerTenantId");
            if (object.customerTenantId() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.customerTenantId());
            }
            jsonWriter.name("CustomerTenantName");
            if (object.customerTenantName() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.customerTenantName());
            }
            jsonWriter.name("CustomerTenantType");
            if (object.customerTenantType() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.customerTenantType());
            }
            jsonWriter.name("DefaultOrganization");
            if (object.defaultOrganization() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.defaultOrganization());
            }
            jsonWriter.name("DesiredCulture");
            if (object.desiredCulture() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                if (stringTypeAdapter == null) {
                    stringTypeAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringTypeAdapter;
                }
                stringTypeAdapter.write(jsonWriter, object.desiredCulture());
            }
            // For a non-null list, the list adapter writes a JSON array with one element per
            // Policy. An empty list gives [], which is distinct from the null written for a
            // missing list.
            jsonWriter.name("Policies");
            if (object.policies() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<ArrayList<Policy>> arrayPolicy = this.policyListAdapter;
                if (arrayPolicy == null) {
                    // The cast is unchecked because getParameterized returns a wildcard TypeToken,
                    // so getAdapter cannot state the ArrayList<Policy> type itself.
                    arrayPolicy = (TypeAdapter<ArrayList<Policy>>) this.gson.getAdapter(TypeToken.getParameterized(ArrayList.class, Policy.class));
                    this.policyListAdapter = arrayPolicy;
                }
                arrayPolicy.write(jsonWriter, object.policies());
            }
            // Closing the object here pairs with beginObject above; skipping it would leave the
            // writer inside the object, and the enclosing JSON would be malformed.
            jsonWriter.endObject();
        }

        /**
         * Reads one JSON object into a new Profile. Keys may come in any order, and unknown keys
         * are skipped. When a key repeats, the last non-null value wins. Any key that is missing,
         * or whose value is JSON null, takes the adapter's configured default.
         */
        @Override
        @SuppressWarnings("unchecked")
        public Profile read(final JsonReader jsonReader) throws IOException {
            // A top-level JSON null is consumed and mapped to a null Profile, mirroring write.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // beginObject throws if the next token is not an object start, for example a string or
            // an array.
            jsonReader.beginObject();
            // Copying the defaults into locals keeps read from ever modifying the adapter's
            // fields. Each call therefore starts from the same defaults, whatever earlier inputs
            // contained.
            String defaultId = this.defaultId;
            String defaultFirstName = this.defaultFirstName;
            String defaultLastName = this.defaultLastName;
            String defaultEmailAddress = this.defaultEmailAddress;
            String defaultPhoneNumber = this.defaultPhoneNumber;
            String defaultTenantId = this.defaultTenantId;
            String defaultTenantName = this.defaultTenantName;
            TenantType defaultTenantType = this.defaultTenantType;
            String defaultRole = this.defaultRole;
            String defaultTimeZone = this.defaultTimeZone;
            String defaultCustomerTenantId = this.defaultCustomerTenantId;
            String defaultCustomerTenantName = this.defaultCustomerTenantName;
            String defaultCustomerTenantType = this.defaultCustomerTenantType;
            String defaultDefaultOrganization = this.defaultDefaultOrganization;
            String defaultDesiredCulture = this.defaultDesiredCulture;
            ArrayList<Policy> defaultPolicies = this.defaultPolicies;
            // hasNext becomes false at the closing brace of this object, so nested values are
            // consumed entirely by the field adapters or by skipValue.
            while (jsonReader.hasNext()) {
                final String jsonName = jsonReader.nextName();
                // A JSON null value is consumed and ignored, so it never overrides a default. For
                // example, {"Role":null} with a default role of "admin" yields "admin", not null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Matching is exact and case-sensitive: "id" or "ID" falls through to default and
                // is skipped, so that field keeps its default.
                switch (jsonName) {
                    case "Id": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        // A later duplicate "Id" key would overwrite this local. For
                        // {"Id":"a","Id":"b"} the result id is "b".
                        defaultId = stringTypeAdapter.read(jsonReader);
                        // Here continue goes to the next while iteration, not the next case, and
                        // it is needed because each block has no break.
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
                    case "EmailAddress": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultEmailAddress = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "PhoneNumber": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultPhoneNumber = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "TenantId": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultTenantId = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "TenantName": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultTenantName = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    // The TenantType adapter throws or converts according to Gson's handling of
                    // that type. This method adds no validation of its own.
                    case "TenantType": {
                        TypeAdapter<TenantType> tenantTypeTypeAdapter = this.tenantTypeAdapter;
                        if (tenantTypeTypeAdapter == null) {
                            tenantTypeTypeAdapter = this.gson.getAdapter(TenantType.class);
                            this.tenantTypeAdapter = tenantTypeTypeAdapter;
                        }
                        defaultTenantType = tenantTypeTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "Role": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultRole = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "TimeZone": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultTimeZone = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "CustomerTenantId": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultCustomerTenantId = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "CustomerTenantName": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultCustomerTenantName = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "CustomerTenantType": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultCustomerTenantType = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "DefaultOrganization": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultDefaultOrganization = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "DesiredCulture": {
                        TypeAdapter<String> stringTypeAdapter = this.stringAdapter;
                        if (stringTypeAdapter == null) {
                            stringTypeAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringTypeAdapter;
                        }
                        defaultDesiredCulture = stringTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "Policies": {
                        TypeAdapter<ArrayList<Policy>> arrayPolicy = this.policyListAdapter;
                        if (arrayPolicy == null) {
                            arrayPolicy = (TypeAdapter<ArrayList<Policy>>) this.gson.getAdapter(TypeToken.getParameterized(ArrayList.class, Policy.class));
                            this.policyListAdapter = arrayPolicy;
                        }
                        // When Policies is absent, every Profile read by this adapter receives the
                        // same defaultPolicies reference that the setter stored.
                        defaultPolicies = arrayPolicy.read(jsonReader);
                        continue;
                    }
                    // Unknown keys are consumed together with their whole value, including nested
                    // objects or arrays, so the reader stays aligned on the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consuming the closing brace is what leaves the reader positioned after this object.
            // Without it, a Profile nested in a larger document would derail the enclosing parse.
            jsonReader.endObject();
            // Worked case: {"Id":"7","Extra":{"x":1},"TenantName":null} on a fresh adapter gives
            // id "7", the Extra object skipped, and null for every other component, including
            // tenantName.
            return new AutoValue_Profile(defaultId,
                defaultFirstName,
                defaultLastName,
                defaultEmailAddress,
                defaultPhoneNumber,
                defaultTenantId,
                defaultTenantName,
                defaultTenantType,
                defaultRole,
                defaultTimeZone,
                defaultCustomerTenantId,
                defaultCustomerTenantName,
                defaultCustomerTenantType,
                defaultDefaultOrganization,
                defaultDesiredCulture,
                defaultPolicies);
        }

        /**
         * Each setter stores a fallback for read only and returns this, so several can be chained
         * on one adapter. Write ignores these values entirely.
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

        public GsonTypeAdapter setDefaultEmailAddress(final String object) {
            this.defaultEmailAddress = object;
            return this;
        }

        public GsonTypeAdapter setDefaultPhoneNumber(final String object) {
            this.defaultPhoneNumber = object;
            return this;
        }

        public GsonTypeAdapter setDefaultTenantId(final String object) {
            this.defaultTenantId = object;
            return this;
        }

        public GsonTypeAdapter setDefaultTenantName(final String object) {
            this.defaultTenantName = object;
            return this;
        }

        public GsonTypeAdapter setDefaultTenantType(final TenantType object) {
            this.defaultTenantType = object;
            return this;
        }

        public GsonTypeAdapter setDefaultRole(final String object) {
            this.defaultRole = object;
            return this;
        }

        public GsonTypeAdapter setDefaultTimeZone(final String object) {
            this.defaultTimeZone = object;
            return this;
        }

        public GsonTypeAdapter setDefaultCustomerTenantId(final String object) {
            this.defaultCustomerTenantId = object;
            return this;
        }

        public GsonTypeAdapter setDefaultCustomerTenantName(final String object) {
            this.defaultCustomerTenantName = object;
            return this;
        }

        public GsonTypeAdapter setDefaultCustomerTenantType(final String object) {
            this.defaultCustomerTenantType = object;
            return this;
        }

        public GsonTypeAdapter setDefaultDefaultOrganization(final String object) {
            this.defaultDefaultOrganization = object;
            return this;
        }

        public GsonTypeAdapter setDefaultDesiredCulture(final String object) {
            this.defaultDesiredCulture = object;
            return this;
        }

        /**
         * The list is stored by reference rather than copied, and read passes that same instance
         * on whenever Policies is missing or null.
         */
        public GsonTypeAdapter setDefaultPolicies(final ArrayList<Policy> object) {
            this.defaultPolicies = object;
            return this;
        }
    }
}
