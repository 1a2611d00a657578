/*
 * Converts Alarm values to and from JSON objects through Gson's streaming API. The abstract class
 * only forwards thirty-five field values, in a fixed order, to its superclass constructor, and the
 * nested adapter does all the conversion work. On output, write emits each field under a
 * capitalized key and hands each non-null value to an adapter it looks up from a shared Gson
 * instance and caches in volatile fields. On input, read starts from per-adapter default values
 * set through chained setters, replaces them with any non-null value found under a known key,
 * skips everything else, and builds an AutoValue_Alarm from the result.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Package-private and abstract, so instances come only from a concrete subclass such as the
 * AutoValue_Alarm that read constructs; apart from the nested adapter it declares no fields or
 * methods of its own.
 */
abstract class $AutoValue_Alarm extends $$AutoValue_Alarm {
  /**
   * Parameters are positional and every one is passed straight up, so their order must match the
   * superclass constructor and the argument list built at the end of read. Swapping two String
   * parameters would still compile but would quietly move data into the wrong field, for example
   * putting the camera id where the clip id belongs.
   */
  $AutoValue_Alarm(
      String id,
      String created,
      String description,
      String status,
      String startTime,
      String endTime,
      String eventId,
      String tenantId,
      String eventStartTime,
      String eventEndTime,
      String deviceId,
      String cameraId,
      String clipId,
      String reviewComment,
      Boolean falseAlarm,
      String locationId,
      String locationName,
      String modified,
      String modifiedById,
      String modifiedByName,
      ActivityClass activityClass,
      List<Reviewer> reviewers,
      List<AlarmActivityLog> history,
      List<Contact> contacts,
      String actionPerformedTime,
      String actionPerformedById,
      String actionPerformedByName,
      String proxiedTenant_Id,
      String proxiedEntity_Id,
      String proxyTenant_Id,
      String proxyEntity_Id,
      String originatingTenantName,
      String eventName,
      String cameraName,
      String deviceName) {
    // No null checks happen at this level, so any of the thirty-five values may arrive as null,
    // which is what read supplies whenever a key is absent and its default was never set.
    super(id, created, description, status, startTime, endTime, eventId, tenantId, eventStartTime, eventEndTime, deviceId, cameraId, clipId, reviewComment, falseAlarm, locationId, locationName, modified, modifiedById, modifiedByName, activityClass, reviewers, history, contacts, actionPerformedTime, actionPerformedById, actionPerformedByName, proxiedTenant_Id, proxiedEntity_Id, proxyTenant_Id, proxyEntity_Id, originatingTenantName, eventName, cameraName, deviceName);
  }

  /**
   * One instance holds the delegate adapter cache and the default values, and write and read both
   * work on that shared state. The JSON key for each member is its accessor name with the first
   * letter capitalized: cameraId becomes CameraId and proxiedTenant_Id becomes ProxiedTenant_Id.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Alarm> {
    /**
     * Source of every delegate adapter; it must be non-null before write or read meets a non-null
     * member, because each lookup calls getAdapter on it.
     */
    private final Gson gson;
    /**
     * Lazily filled cache for the String adapter shared by the thirty String members. Each use
     * copies the field into a local, fills it through gson.getAdapter only while it is still null,
     * and then uses the local. Volatile makes a filled value visible to other threads, and two
     * threads racing on first use simply both look it up, the later assignment replacing the
     * earlier one.
     */
    private volatile TypeAdapter<String> string_adapter;
    /**
     * Cached adapter used only for the FalseAlarm member, filled on first use in the same way as
     * the String cache.
     */
    private volatile TypeAdapter<Boolean> boolean__adapter;
    /**
     * Cached adapter for the ActivityClass member; whatever adapter the Gson instance resolves for
     * that type decides the member's JSON shape.
     */
    private volatile TypeAdapter<ActivityClass> activityClass_adapter;
    /**
     * The three list caches hold adapters for List<Reviewer>, List<AlarmActivityLog> and
     * List<Contact>, each obtained from a parameterized TypeToken so the element type is known
     * when elements are read.
     */
    private volatile TypeAdapter<List<Reviewer>> list__reviewer_adapter;
    private volatile TypeAdapter<List<AlarmActivityLog>> list__alarmActivityLog_adapter;
    private volatile TypeAdapter<List<Contact>> list__contact_adapter;
    /**
     * Defaults are read's starting point for each member: a member keeps its default when its key
     * is missing from the input object or is present with a JSON null. The write side never looks
     * at these fields.
     */
    private String defaultId;
    private String defaultCreated;
    private String defaultDescription;
    private String defaultStatus;
    private String defaultStartTime;
    private String defaultEndTime;
    private String defaultEventId;
    private String defaultTenantId;
    private String defaultEventStartTime;
    private String defaultEventEndTime;
    private String defaultDeviceId;
    private String defaultCameraId;
    private String defaultClipId;
    private String defaultReviewComment;
    /**
     * Kept as a boxed Boolean so an unset default can stay null instead of becoming false.
     */
    private Boolean defaultFalseAlarm;
    private String defaultLocationId;
    private String defaultLocationName;
    private String defaultModified;
    private String defaultModifiedById;
    private String defaultModifiedByName;
    private ActivityClass defaultActivityClass;
    /**
     * The list defaults are references that read passes as they are to the constructor call in
     * every read that lacks the matching key.
     */
    private List<Reviewer> defaultReviewers;
    private List<AlarmActivityLog> defaultHistory;
    private List<Contact> defaultContacts;
    private String defaultActionPerformedTime;
    private String defaultActionPerformedById;
    private String defaultActionPerformedByName;
    private String defaultProxiedTenant_Id;
    private String defaultProxiedEntity_Id;
    private String defaultProxyTenant_Id;
    private String defaultProxyEntity_Id;
    private String defaultOriginatingTenantName;
    private String defaultEventName;
    private String defaultCameraName;
    private String defaultDeviceName;

    /**
     * Every default starts as null, so a newly built adapter turns a missing or null key into a
     * null member; only the setters change that. The delegate caches stay null until write or read
     * first needs them.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
      this.defaultId = null;
      this.defaultCreated = null;
      this.defaultDescription = null;
      this.defaultStatus = null;
      this.defaultStartTime = null;
      this.defaultEndTime = null;
      this.defaultEventId = null;
      this.defaultTenantId = null;
      this.defaultEventStartTime = null;
      this.defaultEventEndTime = null;
      this.defaultDeviceId = null;
      this.defaultCameraId = null;
      this.defaultClipId = null;
      this.defaultReviewComment = null;
      this.defaultFalseAlarm = null;
      this.defaultLocationId = null;
      this.defaultLocationName = null;
      this.defaultModified = null;
      this.defaultModifiedById = null;
      this.defaultModifiedByName = null;
      this.defaultActivityClass = null;
      this.defaultReviewers = null;
      this.defaultHistory = null;
      this.defaultContacts = null;
      this.defaultActionPerformedTime = null;
      this.defaultActionPerformedById = null;
      this.defaultActionPerformedByName = null;
      this.defaultProxiedTenant_Id = null;
      this.defaultProxiedEntity_Id = null;
      this.defaultProxyTenant_Id = null;
      this.defaultProxyEntity_Id = null;
      this.defaultOriginatingTenantName = null;
      this.defaultEventName = null;
      this.defaultCameraName = null;
      this.defaultDeviceName = null;
    }

    /**
     * Each setter replaces one default and returns this, which allows chains such as new
     * GsonTypeAdapter(gson).setDefaultStatus(s).setDefaultFalseAlarm(false). A new default affects
     * only read calls that begin after it is set, because read copies all defaults into locals
     * before it starts parsing.
     */
    public GsonTypeAdapter setDefaultId(String defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(String defaultCreated) {
      this.defaultCreated = defaultCreated;
      return this;
    }

    public GsonTypeAdapter setDefaultDescription(String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultStatus(String defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    public GsonTypeAdapter setDefaultStartTime(String defaultStartTime) {
      this.defaultStartTime = defaultStartTime;
      return this;
    }

    public GsonTypeAdapter setDefaultEndTime(String defaultEndTime) {
      this.defaultEndTime = defaultEndTime;
      return this;
    }

    public GsonTypeAdapter setDefaultEventId(String defaultEventId) {
      this.defaultEventId = defaultEventId;
      return this;
    }

    public GsonTypeAdapter setDefaultTenantId(String defaultTenantId) {
      this.defaultTenantId = defaultTenantId;
      return this;
    }

    public GsonTypeAdapter setDefaultEventStartTime(String defaultEventStartTime) {
      this.defaultEventStartTime = defaultEventStartTime;
      return this;
    }

    public GsonTypeAdapter setDefaultEventEndTime(String defaultEventEndTime) {
      this.defaultEventEndTime = defaultEventEndTime;
      return this;
    }

    public GsonTypeAdapter setDefaultDeviceId(String defaultDeviceId) {
      this.defaultDeviceId = defaultDeviceId;
      return this;
    }

    public GsonTypeAdapter setDefaultCameraId(String defaultCameraId) {
      this.defaultCameraId = defaultCameraId;
      return this;
    }

    public GsonTypeAdapter setDefaultClipId(String defaultClipId) {
      this.defaultClipId = defaultClipId;
      return this;
    }

    public GsonTypeAdapter setDefaultReviewComment(String defaultReviewComment) {
      this.defaultReviewComment = defaultReviewComment;
      return this;
    }

    /**
     * With a false default here, input that lacks FalseAlarm or carries "FalseAlarm": null yields
     * falseAlarm() equal to false instead of null.
     */
    public GsonTypeAdapter setDefaultFalseAlarm(Boolean defaultFalseAlarm) {
      this.defaultFalseAlarm = defaultFalseAlarm;
      return this;
    }

    public GsonTypeAdapter setDefaultLocationId(String defaultLocationId) {
      this.defaultLocationId = defaultLocationId;
      return this;
    }

    public GsonTypeAdapter setDefaultLocationName(String defaultLocationName) {
      this.defaultLocationName = defaultLocationName;
      return this;
    }

    public GsonTypeAdapter setDefaultModified(String defaultModified) {
      this.defaultModified = defaultModified;
      return this;
    }

    public GsonTypeAdapter setDefaultModifiedById(String defaultModifiedById) {
      this.defaultModifiedById = defaultModifiedById;
      return this;
    }

    public GsonTypeAdapter setDefaultModifiedByName(String defaultModifiedByName) {
      this.defaultModifiedByName = defaultModifiedByName;
      return this;
    }

    /**
     * The ActivityClass default is stored as given; passing null returns it to the unset state.
     */
    public GsonTypeAdapter setDefaultActivityClass(ActivityClass defaultActivityClass) {
      this.defaultActivityClass = defaultActivityClass;
      return this;
    }

    /**
     * Whatever list is set here, including an empty one, becomes the Reviewers value for any read
     * that finds no non-null Reviewers key.
     */
    public GsonTypeAdapter setDefaultReviewers(List<Reviewer> defaultReviewers) {
      this.defaultReviewers = defaultReviewers;
      return this;
    }

    public GsonTypeAdapter setDefaultHistory(List<AlarmActivityLog> defaultHistory) {
      this.defaultHistory = defaultHistory;
      return this;
    }

    public GsonTypeAdapter setDefaultContacts(List<Contact> defaultContacts) {
      this.defaultContacts = defaultContacts;
      return this;
    }

    public GsonTypeAdapter setDefaultActionPerformedTime(String defaultActionPerformedTime) {
      this.defaultActionPerformedTime = defaultActionPerformedTime;
      return this;
    }

    public GsonTypeAdapter setDefaultActionPerformedById(String defaultActionPerformedById) {
      this.defaultActionPerformedById = defaultActionPerformedById;
      return this;
    }

    public GsonTypeAdapter setDefaultActionPerformedByName(String defaultActionPerformedByName) {
      this.defaultActionPerformedByName = defaultActionPerformedByName;
      return this;
    }

    /**
     * Setter names keep the underscore of the member they feed, matching the ProxiedTenant_Id key
     * used by write and read.
     */
    public GsonTypeAdapter setDefaultProxiedTenant_Id(String defaultProxiedTenant_Id) {
      this.defaultProxiedTenant_Id = defaultProxiedTenant_Id;
      return this;
    }

    public GsonTypeAdapter setDefaultProxiedEntity_Id(String defaultProxiedEntity_Id) {
      this.defaultProxiedEntity_Id = defaultProxiedEntity_Id;
      return this;
    }

    public GsonTypeAdapter setDefaultProxyTenant_Id(String defaultProxyTenant_Id) {
      this.defaultProxyTenant_Id = defaultProxyTenant_Id;
      return this;
    }

    public GsonTypeAdapter setDefaultProxyEntity_Id(String defaultProxyEntity_Id) {
      this.defaultProxyEntity_Id = defaultProxyEntity_Id;
      return this;
    }

    public GsonTypeAdapter setDefaultOriginatingTenantName(String defaultOriginatingTenantName) {
      this.defaultOriginatingTenantName = defaultOriginatingTenantName;
      return this;
    }

    public GsonTypeAdapter setDefaultEventName(String defaultEventName) {
      this.defaultEventName = defaultEventName;
      return this;
    }

    public GsonTypeAdapter setDefaultCameraName(String defaultCameraName) {
      this.defaultCameraName = defaultCameraName;
      return this;
    }

    /**
     * The setters are independent of one another, so a chain may set defaults in any order and set
     * only some of them.
     */
    public GsonTypeAdapter setDefaultDeviceName(String defaultDeviceName) {
      this.defaultDeviceName = defaultDeviceName;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, Alarm object) throws IOException {
      // A null Alarm becomes a JSON null rather than an empty object, and read turns that back
      // into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Key names must match the case labels in read exactly; changing one side alone loses that
      // member on a round trip, because read skips any key it does not recognize.
      jsonWriter.name("Id");
      // The null check comes before the adapter lookup, so a member that is always null never
      // causes the String adapter to be fetched.
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        // Reading the volatile field once into a local keeps the check and the use on the same
        // reference even if another thread fills the cache meanwhile.
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.id());
      }
      // Each member repeats the same three steps, name, then null check, then delegated value, so
      // the writer always holds a pending name when nullValue or the delegate writes.
      jsonWriter.name("Created");
      if (object.created() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.created());
      }
      jsonWriter.name("Description");
      if (object.description() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.description());
      }
      jsonWriter.name("Status");
      if (object.status() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.status());
      }
      jsonWriter.name("StartTime");
      if (object.startTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.startTime());
      }
      jsonWriter.name("EndTime");
      if (object.endTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.endTime());
      }
      jsonWriter.name("EventId");
      if (object.eventId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.eventId());
      }
      jsonWriter.name("TenantId");
      if (object.tenantId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.tenantId());
      }
      jsonWriter.name("EventStartTime");
      if (object.eventStartTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.eventStartTime());
      }
      jsonWriter.name("EventEndTime");
      if (object.eventEndTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.eventEndTime());
      }
      jsonWriter.name("DeviceId");
      if (object.deviceId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.deviceId());
      }
      jsonWriter.name("CameraId");
      if (object.cameraId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.cameraId());
      }
      jsonWriter.name("ClipId");
      if (object.clipId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.clipId());
      }
      jsonWriter.name("ReviewComment");
      if (object.reviewComment() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.reviewComment());
      }
      // FalseAlarm is the only member routed through the Boolean adapter; with Gson's built-in
      // adapter it appears as a JSON true or false literal.
      jsonWriter.name("FalseAlarm");
      if (object.falseAlarm() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
        if (boolean__adapter == null) {
          this.boolean__adapter = boolean__adapter = this.gson.getAdapter(Boolean.class);
        }
        boolean__adapter.write(jsonWriter, object.falseAlarm());
      }
      jsonWriter.name("LocationId");
      if (object.locationId() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.locationId());
      }
      jsonWriter.name("LocationName");
      if (object.locationName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.locationName());
      }
      jsonWriter.name("Modified");
      if (object.modified() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.modified());
      }
      jsonWriter.name("ModifiedById");
      if (object.modifiedById() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.modifiedById());
      }
      jsonWriter.name("ModifiedByName");
      if (object.modifiedByName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.modifiedByName());
      }
      // ActivityClass is handed over whole, so its nested shape comes entirely from the adapter
      // Gson returns for that class.
      jsonWriter.name("ActivityClass");
      if (object.activityClass() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ActivityClass> activityClass_adapter = this.activityClass_adapter;
        if (activityClass_adapter == null) {
          this.activityClass_adapter = activityClass_adapter = this.gson.getAdapter(ActivityClass.class);
        }
        activityClass_adapter.write(jsonWriter, object.activityClass());
      }
      // A null list is written as null rather than an empty array; an empty list goes through the
      // list adapter and appears as [].
      jsonWriter.name("Reviewers");
      if (object.reviewers() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<Reviewer>> list__reviewer_adapter = this.list__reviewer_adapter;
        if (list__reviewer_adapter == null) {
          // getParameterized builds the type List<Reviewer> at runtime. getAdapter returns a
          // wildcard-typed adapter for it, hence the cast, which holds because the token names
          // exactly that list type.
          this.list__reviewer_adapter = list__reviewer_adapter = (TypeAdapter<List<Reviewer>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, Reviewer.class));
        }
        list__reviewer_adapter.write(jsonWriter, object.reviewers());
      }
      jsonWriter.name("History");
      if (object.history() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<AlarmActivityLog>> list__alarmActivityLog_adapter = this.list__alarmActivityLog_adapter;
        if (list__alarmActivityLog_adapter == null) {
          // Same pattern for the history list, with AlarmActivityLog as the element type; each
          // element is written by whatever adapter Gson resolves for AlarmActivityLog.
          this.list__alarmActivityLog_adapter = list__alarmActivityLog_adapter = (TypeAdapter<List<AlarmActivityLog>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, AlarmActivityLog.class));
        }
        list__alarmActivityLog_adapter.write(jsonWriter, object.history());
      }
      jsonWriter.name("Contacts");
      if (object.contacts() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<Contact>> list__contact_adapter = this.list__contact_adapter;
        if (list__contact_adapter == null) {
          // The Contacts list adapter is fetched only the first time a non-null list appears, and
          // is then reused by both write and read, which share this cache.
          this.list__contact_adapter = list__contact_adapter = (TypeAdapter<List<Contact>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, Contact.class));
        }
        list__contact_adapter.write(jsonWriter, object.contacts());
      }
      jsonWriter.name("ActionPerformedTime");
      if (object.actionPerformedTime() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.actionPerformedTime());
      }
      jsonWriter.name("ActionPerformedById");
      if (object.actionPerformedById() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.actionPerformedById());
      }
      jsonWriter.name("ActionPerformedByName");
      if (object.actionPerformedByName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.actionPerformedByName());
      }
      // The underscore stays in the key, so ProxiedTenant_Id and the three keys after it must be
      // spelled this way in both directions.
      jsonWriter.name("ProxiedTenant_Id");
      if (object.proxiedTenant_Id() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.proxiedTenant_Id());
      }
      jsonWriter.name("ProxiedEntity_Id");
      if (object.proxiedEntity_Id() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.proxiedEntity_Id());
      }
      jsonWriter.name("ProxyTenant_Id");
      if (object.proxyTenant_Id() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.proxyTenant_Id());
      }
      jsonWriter.name("ProxyEntity_Id");
      if (object.proxyEntity_Id() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.proxyEntity_Id());
      }
      jsonWriter.name("OriginatingTenantName");
      if (object.originatingTenantName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.originatingTenantName());
      }
      jsonWriter.name("EventName");
      if (object.eventName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.eventName());
      }
      jsonWriter.name("CameraName");
      if (object.cameraName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.cameraName());
      }
      // DeviceName is the last member. The order here only affects output layout, since read
      // accepts keys in any order.
      jsonWriter.name("DeviceName");
      if (object.deviceName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
        }
        string_adapter.write(jsonWriter, object.deviceName());
      }
      // Closing the object balances beginObject; without it the writer stays inside the object and
      // the document is left incomplete.
      jsonWriter.endObject();
    }

    @Override
    public Alarm read(JsonReader jsonReader) throws IOException {
      // nextNull consumes the token, so the caller's reader is positioned after it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Defaults are copied into locals that then collect the parsed values, so read never changes
      // the adapter's own fields, and each call starts again from the configured defaults.
      String defaultId = this.defaultId;
      String defaultCreated = this.defaultCreated;
      String defaultDescription = this.defaultDescription;
      String defaultStatus = this.defaultStatus;
      String defaultStartTime = this.defaultStartTime;
      String defaultEndTime = this.defaultEndTime;
      String defaultEventId = this.defaultEventId;
      String defaultTenantId = this.defaultTenantId;
      String defaultEventStartTime = this.defaultEventStartTime;
      String defaultEventEndTime = this.defaultEventEndTime;
      String defaultDeviceId = this.defaultDeviceId;
      String defaultCameraId = this.defaultCameraId;
      String defaultClipId = this.defaultClipId;
      String defaultReviewComment = this.defaultReviewComment;
      Boolean defaultFalseAlarm = this.defaultFalseAlarm;
      String defaultLocationId = this.defaultLocationId;
      String defaultLocationName = this.defaultLocationName;
      String defaultModified = this.defaultModified;
      String defaultModifiedById = this.defaultModifiedById;
      String defaultModifiedByName = this.defaultModifiedByName;
      ActivityClass defaultActivityClass = this.defaultActivityClass;
      List<Reviewer> defaultReviewers = this.defaultReviewers;
      List<AlarmActivityLog> defaultHistory = this.defaultHistory;
      List<Contact> defaultContacts = this.defaultContacts;
      String defaultActionPerformedTime = this.defaultActionPerformedTime;
      String defaultActionPerformedById = this.defaultActionPerformedById;
      String defaultActionPerformedByName = this.defaultActionPerformedByName;
      String defaultProxiedTenant_Id = this.defaultProxiedTenant_Id;
      String defaultProxiedEntity_Id = this.defaultProxiedEntity_Id;
      String defaultProxyTenant_Id = this.defaultProxyTenant_Id;
      String defaultProxyEntity_Id = this.defaultProxyEntity_Id;
      String defaultOriginatingTenantName = this.defaultOriginatingTenantName;
      String defaultEventName = this.defaultEventName;
      String defaultCameraName = this.defaultCameraName;
      String defaultDeviceName = this.defaultDeviceName;
      // Keys may come in any order; the loop ends at the closing brace of this object, not at the
      // end of the whole input.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null under any key is consumed and leaves that member at its default. With
        // defaultStatus set to "open", {"Status":null} gives status() equal to "open", so an
        // explicit null cannot clear a member that has a default. Unknown keys with null values
        // are also consumed here, before the switch.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is exact and case-sensitive: "id" or "camera_id" falls to the default branch
        // and is skipped.
        switch (_name) {
          case "Id": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            // If a key repeats, each occurrence overwrites the local, so the last value in the
            // object wins.
            defaultId = string_adapter.read(jsonReader);
            // This continue targets the enclosing while loop and moves straight on to the next
            // key.
            continue;
          }
          // Each case mirrors one name written by write; it is this pairing, not the position of
          // the case, that lets a round trip restore the member.
          case "Created": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultCreated = string_adapter.read(jsonReader);
            continue;
          }
          case "Description": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultDescription = string_adapter.read(jsonReader);
            continue;
          }
          case "Status": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultStatus = string_adapter.read(jsonReader);
            continue;
          }
          case "StartTime": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultStartTime = string_adapter.read(jsonReader);
            continue;
          }
          case "EndTime": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultEndTime = string_adapter.read(jsonReader);
            continue;
          }
          case "EventId": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultEventId = string_adapter.read(jsonReader);
            continue;
          }
          case "TenantId": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultTenantId = string_adapter.read(jsonReader);
            continue;
          }
          case "EventStartTime": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultEventStartTime = string_adapter.read(jsonReader);
            continue;
          }
          case "EventEndTime": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultEventEndTime = string_adapter.read(jsonReader);
            continue;
          }
          case "DeviceId": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultDeviceId = string_adapter.read(jsonReader);
            continue;
          }
          case "CameraId": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultCameraId = string_adapter.read(jsonReader);
            continue;
          }
          case "ClipId": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultClipId = string_adapter.read(jsonReader);
            continue;
          }
          case "ReviewComment": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultReviewComment = string_adapter.read(jsonReader);
            continue;
          }
          case "FalseAlarm": {
            TypeAdapter<Boolean> boolean__adapter = this.boolean__adapter;
            if (boolean__adapter == null) {
              this.boolean__adapter = boolean__adapter = this.gson.getAdapter(Boolean.class);
            }
            // A JSON false is kept as Boolean.FALSE, which stays distinct from the null that an
            // absent key leaves when no default is set.
            defaultFalseAlarm = boolean__adapter.read(jsonReader);
            continue;
          }
          case "LocationId": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultLocationId = string_adapter.read(jsonReader);
            continue;
          }
          case "LocationName": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultLocationName = string_adapter.read(jsonReader);
            continue;
          }
          case "Modified": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultModified = string_adapter.read(jsonReader);
            continue;
          }
          case "ModifiedById": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultModifiedById = string_adapter.read(jsonReader);
            continue;
          }
          case "ModifiedByName": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultModifiedByName = string_adapter.read(jsonReader);
            continue;
          }
          case "ActivityClass": {
            TypeAdapter<ActivityClass> activityClass_adapter = this.activityClass_adapter;
            if (activityClass_adapter == null) {
              this.activityClass_adapter = activityClass_adapter = this.gson.getAdapter(ActivityClass.class);
            }
            // The ActivityClass adapter consumes the entire nested value, so the loop resumes at
            // the next key of the Alarm object.
            defaultActivityClass = activityClass_adapter.read(jsonReader);
            continue;
          }
          case "Reviewers": {
            TypeAdapter<List<Reviewer>> list__reviewer_adapter = this.list__reviewer_adapter;
            if (list__reviewer_adapter == null) {
              this.list__reviewer_adapter = list__reviewer_adapter = (TypeAdapter<List<Reviewer>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, Reviewer.class));
            }
            // With Gson's collection handling, an empty JSON array gives an empty list rather than
            // the default; only an absent key or a null keeps defaultReviewers.
            defaultReviewers = list__reviewer_adapter.read(jsonReader);
            continue;
          }
          case "History": {
            TypeAdapter<List<AlarmActivityLog>> list__alarmActivityLog_adapter = this.list__alarmActivityLog_adapter;
            if (list__alarmActivityLog_adapter == null) {
              this.list__alarmActivityLog_adapter = list__alarmActivityLog_adapter = (TypeAdapter<List<AlarmActivityLog>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, AlarmActivityLog.class));
            }
            defaultHistory = list__alarmActivityLog_adapter.read(jsonReader);
            continue;
          }
          // History and Contacts follow the Reviewers case; each list adapter consumes the whole
          // JSON array, element by element.
          case "Contacts": {
            TypeAdapter<List<Contact>> list__contact_adapter = this.list__contact_adapter;
            if (list__contact_adapter == null) {
              this.list__contact_adapter = list__contact_adapter = (TypeAdapter<List<Contact>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, Contact.class));
            }
            defaultContacts = list__contact_adapter.read(jsonReader);
            continue;
          }
          case "ActionPerformedTime": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultActionPerformedTime = string_adapter.read(jsonReader);
            continue;
          }
          case "ActionPerformedById": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultActionPerformedById = string_adapter.read(jsonReader);
            continue;
          }
          case "ActionPerformedByName": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultActionPerformedByName = string_adapter.read(jsonReader);
            continue;
          }
          case "ProxiedTenant_Id": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultProxiedTenant_Id = string_adapter.read(jsonReader);
            continue;
          }
          case "ProxiedEntity_Id": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultProxiedEntity_Id = string_adapter.read(jsonReader);
            continue;
          }
          case "ProxyTenant_Id": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultProxyTenant_Id = string_adapter.read(jsonReader);
            continue;
          }
          case "ProxyEntity_Id": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultProxyEntity_Id = string_adapter.read(jsonReader);
            continue;
          }
          case "OriginatingTenantName": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultOriginatingTenantName = string_adapter.read(jsonReader);
            continue;
          }
          case "EventName": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultEventName = string_adapter.read(jsonReader);
            continue;
          }
          case "CameraName": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultCameraName = string_adapter.read(jsonReader);
            continue;
          }
          // DeviceName is the last known key; any name not listed among these cases reaches the
          // default branch.
          case "DeviceName": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              this.string_adapter = string_adapter = this.gson.getAdapter(String.class);
            }
            defaultDeviceName = string_adapter.read(jsonReader);
            continue;
          }
          default: {
            // skipValue discards the whole value of an unrecognized key, including any nested
            // objects or arrays, which keeps the reader aligned on the next name.
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace; a reader left inside the object would misplace the
      // caller's next read.
      jsonReader.endObject();
      // Arguments are positional and must follow the constructor's parameter order. Each one is
      // either the last non-null value parsed for its key or the default copied at the start of
      // this call.
      return new AutoValue_Alarm(
          defaultId,
          defaultCreated,
          defaultDescription,
          defaultStatus,
          defaultStartTime,
          defaultEndTime,
          defaultEventId,
          defaultTenantId,
          defaultEventStartTime,
          defaultEventEndTime,
          defaultDeviceId,
          defaultCameraId,
          defaultClipId,
          defaultReviewComment,
          defaultFalseAlarm,
          defaultLocationId,
          defaultLocationName,
          defaultModified,
          defaultModifiedById,
          defaultModifiedByName,
          defaultActivityClass,
          defaultReviewers,
          defaultHistory,
          defaultContacts,
          defaultActionPerformedTime,
          defaultActionPerformedById,
          defaultActionPerformedByName,
          defaultProxiedTenant_Id,
          defaultProxiedEntity_Id,
          defaultProxyTenant_Id,
          defaultProxyEntity_Id,
          defaultOriginatingTenantName,
          defaultEventName,
          defaultCameraName,
          defaultDeviceName);
    }
  }
}
