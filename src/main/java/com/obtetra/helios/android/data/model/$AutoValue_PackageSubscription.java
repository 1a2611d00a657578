/*
 * Converts PackageSubscription values to and from JSON objects through Gson. The nested
 * GsonTypeAdapter's write method emits sixteen keys in a fixed order, writing JSON null for absent
 * strings and always writing the three booleans. Its read method starts every property from a
 * per-adapter default, overwrites it with each non-null value found, skips unrecognised keys, and
 * then builds an AutoValue_PackageSubscription. The setDefault methods change state that every
 * later read on the same adapter shares, so they should be called before the adapter is used. The
 * two String and Boolean delegate adapters are looked up lazily from the Gson instance and cached
 * in fields.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Abstract layer between the value class hierarchy and AutoValue_PackageSubscription, which read
 * constructs. It keeps no state of its own.
 */
abstract class $AutoValue_PackageSubscription extends $$AutoValue_PackageSubscription {

  /**
   * Passes all sixteen values to the superclass constructor unchanged and in the same order. Any
   * check on nulls or values happens there, not here.
   */
  $AutoValue_PackageSubscription(
      String id,
      String startDate,
      String endDate,
      String billingCycleId,
      String servicePackageId,
      String tenantId,
      String siteId,
      String delearId,
      boolean remoteHealthMonitoringEnabled,
      boolean remoteSecurityhMonitoringEnabled,
      String termLength,
      String termStartDate,
      String termEndDate,
      String suspendDate,
      String state,
      boolean isAutoRenewable) {
    super(id, startDate, endDate, billingCycleId, servicePackageId, tenantId, siteId, delearId,
        remoteHealthMonitoringEnabled, remoteSecurityhMonitoringEnabled, termLength, termStartDate,
        termEndDate, suspendDate, state, isAutoRenewable);
  }

  /**
   * Maps PackageSubscription to a JSON object with capitalised keys such as "Id" and
   * "TermEndDate", and maps such an object back. One instance can serve many reads and writes, and
   * the default fields below persist between them.
   */
  @SuppressWarnings("unchecked")
  public static final class GsonTypeAdapter extends TypeAdapter<PackageSubscription> {
    /**
     * Source of the delegate adapters. It is only asked for them the first time a string or
     * boolean value is written or read.
     */
    private final Gson gson;
    /**
     * Cached once the first non-null string is written or read. It is volatile so that a thread
     * reading the field sees a reference another thread has fully stored. If two threads race,
     * each may look the adapter up itself, and the field keeps the last one stored.
     */
    private volatile TypeAdapter<String> stringAdapter;
    /**
     * Filled lazily like stringAdapter, but on the first boolean written or read.
     */
    private volatile TypeAdapter<Boolean> booleanAdapter;
    /**
     * Starting value for id in every read. It survives when the JSON lacks "Id" or has "Id": null.
     * It stays null unless setDefaultId replaces it.
     */
    private String defaultId = null;
    private String defaultStartDate = null;
    private String defaultEndDate = null;
    private String defaultBillingCycleId = null;
    private String defaultServicePackageId = null;
    private String defaultTenantId = null;
    private String defaultSiteId = null;
    private String defaultDelearId = null;
    /**
     * Primitive defaults start at false. A boolean key that is missing or null therefore yields
     * false unless a setter changes it.
     */
    private boolean defaultRemoteHealthMonitoringEnabled = false;
    private boolean defaultRemoteSecurityhMonitoringEnabled = false;
    private String defaultTermLength = null;
    private String defaultTermStartDate = null;
    private String defaultTermEndDate = null;
    private String defaultSuspendDate = null;
    private String defaultState = null;
    private boolean defaultIsAutoRenewable = false;

    /**
     * Keeps only the Gson reference. No delegate adapter is fetched here, so building this adapter
     * does no lookups.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    /**
     * Writes one JSON object holding all sixteen keys, even those whose values are null. For
     * example, a subscription with a null id and health monitoring on gives "Id":null and
     * "RemoteHealthMonitoringEnabled":true, with the other keys following in the same fixed order.
     */
    public void write(JsonWriter jsonWriter, PackageSubscription object) throws IOException {
      // A null subscription becomes a bare JSON null rather than an empty object, which read turns
      // back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Every name call below must fall between beginObject and the endObject at the end. Each
      // name must also be followed by exactly one value, or JsonWriter throws an exception.
      jsonWriter.beginObject();
      jsonWriter.name("Id");
      // Null strings are written directly as JSON null, so the delegate adapter is only fetched
      // once a real string value appears.
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        // Copies the volatile field into a local so that it is read once. The following null test
        // and the write call then use the same reference, even if another thread stores the field
        // in between.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.id());
      }
      jsonWriter.name("StartDate");
      if (object.startDate() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.startDate());
      }
      jsonWriter.name("EndDate");
      if (object.endDate() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.endDate());
      }
      jsonWriter.name("BillingCycleId");
      if (object.billingCycleId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.billingCycleId());
      }
      jsonWriter.name("ServicePackageId");
      if (object.servicePackageId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.servicePackageId());
      }
      jsonWriter.name("TenantId");
      if (object.tenantId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.tenantId());
      }
      jsonWriter.name("SiteId");
      if (object.siteId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.siteId());
      }
      jsonWriter.name("DelearId");
      if (object.delearId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.delearId());
      }
      // The boolean accessors return primitives, so they have no null branch. The value is boxed
      // and always written as true or false.
      jsonWriter.name("RemoteHealthMonitoringEnabled");
      TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
      if (booleanAdapter == null) {
        this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.remoteHealthMonitoringEnabled());
      jsonWriter.name("RemoteSecurityhMonitoringEnabled");
      // Re-reads the cached field. It was set two lines above, so this only repeats the lookup
      // pattern used for every key.
      booleanAdapter = this.booleanAdapter;
      if (booleanAdapter == null) {
        this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.remoteSecurityhMonitoringEnabled());
      jsonWriter.name("TermLength");
      if (object.termLength() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.termLength());
      }
      jsonWriter.name("TermStartDate");
      if (object.termStartDate() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.termStartDate());
      }
      jsonWriter.name("TermEndDate");
      if (object.termEndDate() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.termEndDate());
      }
      jsonWriter.name("SuspendDate");
      if (object.suspendDate() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.suspendDate());
      }
      jsonWriter.name("State");
      if (object.state() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.state());
      }
      jsonWriter.name("IsAutoRenewable");
      // Same lazy fetch for the last key. At this point booleanAdapter is already cached from the
      // two earlier boolean keys.
      booleanAdapter = this.booleanAdapter;
      if (booleanAdapter == null) {
        this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
      }
      booleanAdapter.write(jsonWriter, object.isAutoRenewable());
      // Closes the object opened at the start of write. Without this call, the writer would stay
      // inside the object for the caller's next value.
      jsonWriter.endObject();
    }

    /**
     * Reverses write. It accepts keys in any order and any subset of them, and it accepts repeated
     * keys, in which case the last non-null value wins. Each property comes from the JSON if
     * present and non-null, otherwise from its default field.
     */
    public PackageSubscription read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed with nextNull so the reader moves past it, and it maps
      // to a null subscription instead of failing in beginObject.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Throws an exception from JsonReader if the next token is neither null nor an object start,
      // such as an array or a bare string.
      jsonReader.beginObject();
      // The defaults are copied into locals once per read. Calling a setter during a read
      // therefore does not affect values already copied.
      String id = this.defaultId;
      String startDate = this.defaultStartDate;
      String endDate = this.defaultEndDate;
      String billingCycleId = this.defaultBillingCycleId;
      String servicePackageId = this.defaultServicePackageId;
      String tenantId = this.defaultTenantId;
      String siteId = this.defaultSiteId;
      String delearId = this.defaultDelearId;
      boolean remoteHealthMonitoringEnabled = this.defaultRemoteHealthMonitoringEnabled;
      boolean remoteSecurityhMonitoringEnabled = this.defaultRemoteSecurityhMonitoringEnabled;
      String termLength = this.defaultTermLength;
      String termStartDate = this.defaultTermStartDate;
      String termEndDate = this.defaultTermEndDate;
      String suspendDate = this.defaultSuspendDate;
      String state = this.defaultState;
      boolean isAutoRenewable = this.defaultIsAutoRenewable;
      // Consumes one name/value pair per pass until the closing brace. Every branch must consume
      // exactly one value, or the next nextName call would fail.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null for any key is consumed and leaves that property at its default. For
        // example, "State": null keeps defaultState, and "IsAutoRenewable": null keeps
        // defaultIsAutoRenewable. This also means the Boolean reads below never receive a null to
        // unbox.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is on the exact, case-sensitive key text. "id" instead of "Id" falls to the
        // default branch and is ignored.
        switch (_name) {
          case "Id": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            // The delegate reads one string token. A value of another JSON kind makes the delegate
            // throw, or makes it coerce the value, depending on Gson's String adapter.
            id = stringAdapter.read(jsonReader);
            continue;
          }
          case "StartDate": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            startDate = stringAdapter.read(jsonReader);
            continue;
          }
          case "EndDate": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            endDate = stringAdapter.read(jsonReader);
            continue;
          }
          case "BillingCycleId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            billingCycleId = stringAdapter.read(jsonReader);
            continue;
          }
          case "ServicePackageId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            servicePackageId = stringAdapter.read(jsonReader);
            continue;
          }
          case "TenantId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            tenantId = stringAdapter.read(jsonReader);
            continue;
          }
          case "SiteId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            siteId = stringAdapter.read(jsonReader);
            continue;
          }
          case "DelearId": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            delearId = stringAdapter.read(jsonReader);
            continue;
          }
          case "RemoteHealthMonitoringEnabled": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
            }
            // Auto-unboxes the Boolean from the delegate. Nulls are already filtered out before
            // the switch, so this only sees a real value.
            remoteHealthMonitoringEnabled = booleanAdapter.read(jsonReader);
            continue;
          }
          case "RemoteSecurityhMonitoringEnabled": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
            }
            remoteSecurityhMonitoringEnabled = booleanAdapter.read(jsonReader);
            continue;
          }
          case "TermLength": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            termLength = stringAdapter.read(jsonReader);
            continue;
          }
          case "TermStartDate": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            termStartDate = stringAdapter.read(jsonReader);
            continue;
          }
          case "TermEndDate": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            termEndDate = stringAdapter.read(jsonReader);
            continue;
          }
          case "SuspendDate": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            suspendDate = stringAdapter.read(jsonReader);
            continue;
          }
          case "State": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
            }
            state = stringAdapter.read(jsonReader);
            continue;
          }
          case "IsAutoRenewable": {
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
              this.booleanAdapter = booleanAdapter = this.gson.getAdapter(Boolean.class);
            }
            isAutoRenewable = booleanAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys have their whole value skipped, including nested objects or arrays. For
          // example, {"Id":"a1","Extra":{"x":1}} reads the id and drops "Extra".
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the reader is positioned after this object for whatever the
      // caller reads next.
      jsonReader.endObject();
      // Builds the result from the sixteen locals in constructor order. A maintainer who adds a
      // property must add it to the locals, to the switch, to write and to this argument list, in
      // matching positions.
      return new AutoValue_PackageSubscription(
          id,
          startDate,
          endDate,
          billingCycleId,
          servicePackageId,
          tenantId,
          siteId,
          delearId,
          remoteHealthMonitoringEnabled,
          remoteSecurityhMonitoringEnabled,
          termLength,
          termStartDate,
          termEndDate,
          suspendDate,
          state,
          isAutoRenewable);
    }

    /**
     * Changes what every later read yields when "Id" is missing or null. It returns this so that
     * several setters can be chained on one adapter.
     */
    public GsonTypeAdapter setDefaultId(String defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultStartDate(String defaultStartDate) {
      this.defaultStartDate = defaultStartDate;
      return this;
    }

    public GsonTypeAdapter setDefaultEndDate(String defaultEndDate) {
      this.defaultEndDate = defaultEndDate;
      return this;
    }

    public GsonTypeAdapter setDefaultBillingCycleId(String defaultBillingCycleId) {
      this.defaultBillingCycleId = defaultBillingCycleId;
      return this;
    }

    public GsonTypeAdapter setDefaultServicePackageId(String defaultServicePackageId) {
      this.defaultServicePackageId = defaultServicePackageId;
      return this;
    }

    public GsonTypeAdapter setDefaultTenantId(String defaultTenantId) {
      this.defaultTenantId = defaultTenantId;
      return this;
    }

    public GsonTypeAdapter setDefaultSiteId(String defaultSiteId) {
      this.defaultSiteId = defaultSiteId;
      return this;
    }

    public GsonTypeAdapter setDefaultDelearId(String defaultDelearId) {
      this.defaultDelearId = defaultDelearId;
      return this;
    }

    /**
     * Sets the fallback for "RemoteHealthMonitoringEnabled". Passing true makes objects without
     * that key read as enabled.
     */
    public GsonTypeAdapter setDefaultRemoteHealthMonitoringEnabled(
        boolean defaultRemoteHealthMonitoringEnabled) {
      this.defaultRemoteHealthMonitoringEnabled = defaultRemoteHealthMonitoringEnabled;
      return this;
    }

    /**
     * Same as the health default, but for "RemoteSecurityhMonitoringEnabled".
     */
    public GsonTypeAdapter setDefaultRemoteSecurityhMonitoringEnabled(
        boolean defaultRemoteSecurityhMonitoringEnabled) {
      this.defaultRemoteSecurityhMonitoringEnabled = defaultRemoteSecurityhMonitoringEnabled;
      return this;
    }

    public GsonTypeAdapter setDefaultTermLength(String defaultTermLength) {
      this.defaultTermLength = defaultTermLength;
      return this;
    }

    public GsonTypeAdapter setDefaultTermStartDate(String defaultTermStartDate) {
      this.defaultTermStartDate = defaultTermStartDate;
      return this;
    }

    public GsonTypeAdapter setDefaultTermEndDate(String defaultTermEndDate) {
      this.defaultTermEndDate = defaultTermEndDate;
      return this;
    }

    public GsonTypeAdapter setDefaultSuspendDate(String defaultSuspendDate) {
      this.defaultSuspendDate = defaultSuspendDate;
      return this;
    }

    /**
     * Fallback for "State" when the key is missing or null. Writes are unaffected, because write
     * always emits the object's own value.
     */
    public GsonTypeAdapter setDefaultState(String defaultState) {
      this.defaultState = defaultState;
      return this;
    }

    /**
     * Last of the chained setters. For example, setDefaultIsAutoRenewable(true) makes {"Id":"a1"}
     * read with isAutoRenewable true and every other string property at its default.
     */
    public GsonTypeAdapter setDefaultIsAutoRenewable(boolean defaultIsAutoRenewable) {
      this.defaultIsAutoRenewable = defaultIsAutoRenewable;
      return this;
    }
  }
}
