/*
 * Holds one alarm record as 35 immutable values and builds it through a nested builder. Six values
 * (id, created, description, status, eventId, locationId) must be non-null; the constructor checks
 * them one at a time, while build() reports all of them at once. The other 29 may be null. Each
 * accessor carries its PascalCase JSON key in @SerializedName. toBuilder() loads a builder from an
 * existing record, the builder's setters change it, and build() makes a new AutoValue_Alarm.
 * equals and hashCode use the same 35 values, so they stay consistent.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Package-private and abstract, so callers get instances only through the builder or the
 * AutoValue_Alarm subtype. Every value is final, and an instance never changes after construction
 * except through the lists it holds.
 */
abstract class $$AutoValue_Alarm extends Alarm {

  /**
   * Required: the constructor rejects null here, and equals and hashCode then read this field
   * without a null check.
   */
  private final String id;

  private final String created;

  private final String description;

  private final String status;

  /**
   * Times are kept as the raw strings they were given; nothing here parses or validates their
   * format, so two instants written differently count as different values in equals.
   */
  private final String startTime;

  private final String endTime;

  private final String eventId;

  private final String tenantId;

  private final String eventStartTime;

  private final String eventEndTime;

  private final String deviceId;

  private final String cameraId;

  private final String clipId;

  private final String reviewComment;

  /**
   * Boxed Boolean, so it has three states: true, false, and null for no value. A caller that
   * unboxes it to boolean when it is null gets a NullPointerException.
   */
  private final Boolean falseAlarm;

  private final String locationId;

  private final String locationName;

  private final String modified;

  private final String modifiedById;

  private final String modifiedByName;

  private final ActivityClass activityClass;

  /**
   * The constructor stores the list reference it was given, so a later change to that list shows
   * through reviewers(), toString, equals and hashCode. The same holds for history and contacts.
   */
  private final List<Reviewer> reviewers;

  private final List<AlarmActivityLog> history;

  private final List<Contact> contacts;

  private final String actionPerformedTime;

  private final String actionPerformedById;

  private final String actionPerformedByName;

  /**
   * Field and accessor names keep the underscore so they match the JSON keys such as
   * ProxiedTenant_Id exactly; use them as they stand when adding sibling fields.
   */
  private final String proxiedTenant_Id;

  private final String proxiedEntity_Id;

  private final String proxyTenant_Id;

  private final String proxyEntity_Id;

  private final String originatingTenantName;

  private final String eventName;

  private final String cameraName;

  private final String deviceName;

  /**
   * Parameters come in the same order as the fields, and most are Strings. A caller passing
   * arguments positionally gets no compile error if two are swapped. Required values are checked
   * in parameter order, so the first null one decides the exception message.
   */
  $$AutoValue_Alarm(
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
    // Fails fast on the first missing required value: with both id and status null, only "Null id"
    // is reported and nothing after this check runs.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (created == null) {
      throw new NullPointerException("Null created");
    }
    this.created = created;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    // Optional values are assigned with no check; null is kept as is and later compared and hashed
    // as its own case.
    this.startTime = startTime;
    this.endTime = endTime;
    if (eventId == null) {
      throw new NullPointerException("Null eventId");
    }
    this.eventId = eventId;
    this.tenantId = tenantId;
    this.eventStartTime = eventStartTime;
    this.eventEndTime = eventEndTime;
    this.deviceId = deviceId;
    this.cameraId = cameraId;
    this.clipId = clipId;
    this.reviewComment = reviewComment;
    this.falseAlarm = falseAlarm;
    if (locationId == null) {
      throw new NullPointerException("Null locationId");
    }
    this.locationId = locationId;
    this.locationName = locationName;
    this.modified = modified;
    this.modifiedById = modifiedById;
    this.modifiedByName = modifiedByName;
    this.activityClass = activityClass;
    this.reviewers = reviewers;
    this.history = history;
    this.contacts = contacts;
    this.actionPerformedTime = actionPerformedTime;
    this.actionPerformedById = actionPerformedById;
    this.actionPerformedByName = actionPerformedByName;
    this.proxiedTenant_Id = proxiedTenant_Id;
    this.proxiedEntity_Id = proxiedEntity_Id;
    this.proxyTenant_Id = proxyTenant_Id;
    this.proxyEntity_Id = proxyEntity_Id;
    this.originatingTenantName = originatingTenantName;
    this.eventName = eventName;
    this.cameraName = cameraName;
    this.deviceName = deviceName;
  }

  /**
   * Each accessor just returns its field. The annotation records the JSON key in PascalCase, "Id"
   * here, which differs from the camelCase accessor name, so renaming a method does not change its
   * JSON key.
   */
  @SerializedName("Id")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("Created")
  @Override
  public String created() {
    return created;
  }

  @SerializedName("Description")
  @Override
  public String description() {
    return description;
  }

  @SerializedName("Status")
  @Override
  public String status() {
    return status;
  }

  @SerializedName("StartTime")
  @Override
  public String startTime() {
    return startTime;
  }

  @SerializedName("EndTime")
  @Override
  public String endTime() {
    return endTime;
  }

  @SerializedName("EventId")
  @Override
  public String eventId() {
    return eventId;
  }

  @SerializedName("TenantId")
  @Override
  public String tenantId() {
    return tenantId;
  }

  @SerializedName("EventStartTime")
  @Override
  public String eventStartTime() {
    return eventStartTime;
  }

  @SerializedName("EventEndTime")
  @Override
  public String eventEndTime() {
    return eventEndTime;
  }

  @SerializedName("DeviceId")
  @Override
  public String deviceId() {
    return deviceId;
  }

  @SerializedName("CameraId")
  @Override
  public String cameraId() {
    return cameraId;
  }

  @SerializedName("ClipId")
  @Override
  public String clipId() {
    return clipId;
  }

  @SerializedName("ReviewComment")
  @Override
  public String reviewComment() {
    return reviewComment;
  }

  /**
   * May return null, so callers should test against Boolean.TRUE or check for null before
   * unboxing.
   */
  @SerializedName("FalseAlarm")
  @Override
  public Boolean falseAlarm() {
    return falseAlarm;
  }

  @SerializedName("LocationId")
  @Override
  public String locationId() {
    return locationId;
  }

  @SerializedName("LocationName")
  @Override
  public String locationName() {
    return locationName;
  }

  @SerializedName("Modified")
  @Override
  public String modified() {
    return modified;
  }

  @SerializedName("ModifiedById")
  @Override
  public String modifiedById() {
    return modifiedById;
  }

  @SerializedName("ModifiedByName")
  @Override
  public String modifiedByName() {
    return modifiedByName;
  }

  @SerializedName("ActivityClass")
  @Override
  public ActivityClass activityClass() {
    return activityClass;
  }

  /**
   * Returns the stored list itself, possibly null; a caller that edits it changes this record's
   * contents and its hash code.
   */
  @SerializedName("Reviewers")
  @Override
  public List<Reviewer> reviewers() {
    return reviewers;
  }

  @SerializedName("History")
  @Override
  public List<AlarmActivityLog> history() {
    return history;
  }

  @SerializedName("Contacts")
  @Override
  public List<Contact> contacts() {
    return contacts;
  }

  @SerializedName("ActionPerformedTime")
  @Override
  public String actionPerformedTime() {
    return actionPerformedTime;
  }

  @SerializedName("ActionPerformedById")
  @Override
  public String actionPerformedById() {
    return actionPerformedById;
  }

  @SerializedName("ActionPerformedByName")
  @Override
  public String actionPerformedByName() {
    return actionPerformedByName;
  }

  /**
   * The key keeps the underscore, "ProxiedTenant_Id", matching the field name character for
   * character.
   */
  @SerializedName("ProxiedTenant_Id")
  @Override
  public String proxiedTenant_Id() {
    return proxiedTenant_Id;
  }

  @SerializedName("ProxiedEntity_Id")
  @Override
  public String proxiedEntity_Id() {
    return proxiedEntity_Id;
  }

  @SerializedName("ProxyTenant_Id")
  @Override
  public String proxyTenant_Id() {
    return proxyTenant_Id;
  }

  @SerializedName("ProxyEntity_Id")
  @Override
  public String proxyEntity_Id() {
    return proxyEntity_Id;
  }

  @SerializedName("OriginatingTenantName")
  @Override
  public String originatingTenantName() {
    return originatingTenantName;
  }

  @SerializedName("EventName")
  @Override
  public String eventName() {
    return eventName;
  }

  @SerializedName("CameraName")
  @Override
  public String cameraName() {
    return cameraName;
  }

  @SerializedName("DeviceName")
  @Override
  public String deviceName() {
    return deviceName;
  }

  /**
   * Lists every value in declaration order as name=value, printing null as "null" and lists
   * through their own toString. The result can be long because history and contacts are expanded
   * in full.
   */
  @Override
  public String toString() {
    return "Alarm{"
         + "id=" + id + ", "
         + "created=" + created + ", "
         + "description=" + description + ", "
         + "status=" + status + ", "
         + "startTime=" + startTime + ", "
         + "endTime=" + endTime + ", "
         + "eventId=" + eventId + ", "
         + "tenantId=" + tenantId + ", "
         + "eventStartTime=" + eventStartTime + ", "
         + "eventEndTime=" + eventEndTime + ", "
         + "deviceId=" + deviceId + ", "
         + "cameraId=" + cameraId + ", "
         + "clipId=" + clipId + ", "
         + "reviewComment=" + reviewComment + ", "
         + "falseAlarm=" + falseAlarm + ", "
         + "locationId=" + locationId + ", "
         + "locationName=" + locationName + ", "
         + "modified=" + modified + ", "
         + "modifiedById=" + modifiedById + ", "
         + "modifiedByName=" + modifiedByName + ", "
         + "activityClass=" + activityClass + ", "
         + "reviewers=" + reviewers + ", "
         + "history=" + history + ", "
         + "contacts=" + contacts + ", "
         + "actionPerformedTime=" + actionPerformedTime + ", "
         + "actionPerformedById=" + actionPerformedById + ", "
         + "actionPerformedByName=" + actionPerformedByName + ", "
         + "proxiedTenant_Id=" + proxiedTenant_Id + ", "
         + "proxiedEntity_Id=" + proxiedEntity_Id + ", "
         + "proxyTenant_Id=" + proxyTenant_Id + ", "
         + "proxyEntity_Id=" + proxyEntity_Id + ", "
         + "originatingTenantName=" + originatingTenantName + ", "
         + "eventName=" + eventName + ", "
         + "cameraName=" + cameraName + ", "
         + "deviceName=" + deviceName
        + "}";
  }

  /**
   * Compares with any Alarm, not just this class, by reading the other side through its accessors.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut: the same object is equal to itself without comparing 35 values.
    if (o == this) {
      return true;
    }
    // A null argument fails instanceof and falls through to return false, so equals(null) is false
    // rather than throwing.
    if (o instanceof Alarm) {
      Alarm that = (Alarm) o;
      // Required fields are compared directly because this side is never null; if the other Alarm
      // returns null there, equals yields false. Optional fields count two nulls as equal and one
      // null as unequal. Lists compare by List.equals, so the same elements in a different order
      // make the records unequal.
      return (this.id.equals(that.id()))
           && (this.created.equals(that.created()))
           && (this.description.equals(that.description()))
           && (this.status.equals(that.status()))
           && ((this.startTime == null) ? (that.startTime() == null) : this.startTime.equals(that.startTime()))
           && ((this.endTime == null) ? (that.endTime() == null) : this.endTime.equals(that.endTime()))
           && (this.eventId.equals(that.eventId()))
           && ((this.tenantId == null) ? (that.tenantId() == null) : this.tenantId.equals(that.tenantId()))
           && ((this.eventStartTime == null) ? (that.eventStartTime() == null) : this.eventStartTime.equals(that.eventStartTime()))
           && ((this.eventEndTime == null) ? (that.eventEndTime() == null) : this.eventEndTime.equals(that.eventEndTime()))
           && ((this.deviceId == null) ? (that.deviceId() == null) : this.deviceId.equals(that.deviceId()))
           && ((this.cameraId == null) ? (that.cameraId() == null) : this.cameraId.equals(that.cameraId()))
           && ((this.clipId == null) ? (that.clipId() == null) : this.clipId.equals(that.clipId()))
           && ((this.reviewComment == null) ? (that.reviewComment() == null) : this.reviewComment.equals(that.reviewComment()))
           && ((this.falseAlarm == null) ? (that.falseAlarm() == null) : this.falseAlarm.equals(that.falseAlarm()))
           && (this.locationId.equals(that.locationId()))
           && ((this.locationName == null) ? (that.locationName() == null) : this.locationName.equals(that.locationName()))
           && ((this.modified == null) ? (that.modified() == null) : this.modified.equals(that.modified()))
           && ((this.modifiedById == null) ? (that.modifiedById() == null) : this.modifiedById.equals(that.modifiedById()))
           && ((this.modifiedByName == null) ? (that.modifiedByName() == null) : this.modifiedByName.equals(that.modifiedByName()))
           && ((this.activityClass == null) ? (that.activityClass() == null) : this.activityClass.equals(that.activityClass()))
           && ((this.reviewers == null) ? (that.reviewers() == null) : this.reviewers.equals(that.reviewers()))
           && ((this.history == null) ? (that.history() == null) : this.history.equals(that.history()))
           && ((this.contacts == null) ? (that.contacts() == null) : this.contacts.equals(that.contacts()))
           && ((this.actionPerformedTime == null) ? (that.actionPerformedTime() == null) : this.actionPerformedTime.equals(that.actionPerformedTime()))
           && ((this.actionPerformedById == null) ? (that.actionPerformedById() == null) : this.actionPerformedById.equals(that.actionPerformedById()))
           && ((this.actionPerformedByName == null) ? (that.actionPerformedByName() == null) : this.actionPerformedByName.equals(that.actionPerformedByName()))
           && ((this.proxiedTenant_Id == null) ? (that.proxiedTenant_Id() == null) : this.proxiedTenant_Id.equals(that.proxiedTenant_Id()))
           && ((this.proxiedEntity_Id == null) ? (that.proxiedEntity_Id() == null) : this.proxiedEntity_Id.equals(that.proxiedEntity_Id()))
           && ((this.proxyTenant_Id == null) ? (that.proxyTenant_Id() == null) : this.proxyTenant_Id.equals(that.proxyTenant_Id()))
           && ((this.proxyEntity_Id == null) ? (that.proxyEntity_Id() == null) : this.proxyEntity_Id.equals(that.proxyEntity_Id()))
           && ((this.originatingTenantName == null) ? (that.originatingTenantName() == null) : this.originatingTenantName.equals(that.originatingTenantName()))
           && ((this.eventName == null) ? (that.eventName() == null) : this.eventName.equals(that.eventName()))
           && ((this.cameraName == null) ? (that.cameraName() == null) : this.cameraName.equals(that.cameraName()))
           && ((this.deviceName == null) ? (that.deviceName() == null) : this.deviceName.equals(that.deviceName()));
    }
    // Reached for null or for any object that is not an Alarm.
    return false;
  }

  /**
   * Mixes the same 35 values that equals compares, in declaration order, so equal records always
   * hash alike.
   */
  @Override
  public int hashCode() {
    // Starts from 1; each field step multiplies by 1000003 and then XORs in that field's hash. Int
    // overflow wraps silently, which is intended here.
    int h$ = 1;
    // Example: after this multiply h$ is 1000003 (hex F4243). With id "A", whose hash is 65 (hex
    // 41), the XOR gives hex F4202, which is 999938. Later multiplies overflow and wrap.
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= created.hashCode();
    h$ *= 1000003;
    h$ ^= description.hashCode();
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    // Optional values add 0 when null. Because every step multiplies first, moving a value from
    // one field to another still changes the result.
    h$ ^= (startTime == null) ? 0 : startTime.hashCode();
    h$ *= 1000003;
    h$ ^= (endTime == null) ? 0 : endTime.hashCode();
    h$ *= 1000003;
    h$ ^= eventId.hashCode();
    h$ *= 1000003;
    h$ ^= (tenantId == null) ? 0 : tenantId.hashCode();
    h$ *= 1000003;
    h$ ^= (eventStartTime == null) ? 0 : eventStartTime.hashCode();
    h$ *= 1000003;
    h$ ^= (eventEndTime == null) ? 0 : eventEndTime.hashCode();
    h$ *= 1000003;
    h$ ^= (deviceId == null) ? 0 : deviceId.hashCode();
    h$ *= 1000003;
    h$ ^= (cameraId == null) ? 0 : cameraId.hashCode();
    h$ *= 1000003;
    h$ ^= (clipId == null) ? 0 : clipId.hashCode();
    h$ *= 1000003;
    h$ ^= (reviewComment == null) ? 0 : reviewComment.hashCode();
    h$ *= 1000003;
    h$ ^= (falseAlarm == null) ? 0 : falseAlarm.hashCode();
    h$ *= 1000003;
    h$ ^= locationId.hashCode();
    h$ *= 1000003;
    h$ ^= (locationName == null) ? 0 : locationName.hashCode();
    h$ *= 1000003;
    h$ ^= (modified == null) ? 0 : modified.hashCode();
    h$ *= 1000003;
    h$ ^= (modifiedById == null) ? 0 : modifiedById.hashCode();
    h$ *= 1000003;
    h$ ^= (modifiedByName == null) ? 0 : modifiedByName.hashCode();
    h$ *= 1000003;
    h$ ^= (activityClass == null) ? 0 : activityClass.hashCode();
    h$ *= 1000003;
    h$ ^= (reviewers == null) ? 0 : reviewers.hashCode();
    h$ *= 1000003;
    h$ ^= (history == null) ? 0 : history.hashCode();
    h$ *= 1000003;
    h$ ^= (contacts == null) ? 0 : contacts.hashCode();
    h$ *= 1000003;
    h$ ^= (actionPerformedTime == null) ? 0 : actionPerformedTime.hashCode();
    h$ *= 1000003;
    h$ ^= (actionPerformedById == null) ? 0 : actionPerformedById.hashCode();
    h$ *= 1000003;
    h$ ^= (actionPerformedByName == null) ? 0 : actionPerformedByName.hashCode();
    h$ *= 1000003;
    h$ ^= (proxiedTenant_Id == null) ? 0 : proxiedTenant_Id.hashCode();
    h$ *= 1000003;
    h$ ^= (proxiedEntity_Id == null) ? 0 : proxiedEntity_Id.hashCode();
    h$ *= 1000003;
    h$ ^= (proxyTenant_Id == null) ? 0 : proxyTenant_Id.hashCode();
    h$ *= 1000003;
    h$ ^= (proxyEntity_Id == null) ? 0 : proxyEntity_Id.hashCode();
    h$ *= 1000003;
    h$ ^= (originatingTenantName == null) ? 0 : originatingTenantName.hashCode();
    h$ *= 1000003;
    h$ ^= (eventName == null) ? 0 : eventName.hashCode();
    h$ *= 1000003;
    h$ ^= (cameraName == null) ? 0 : cameraName.hashCode();
    h$ *= 1000003;
    h$ ^= (deviceName == null) ? 0 : deviceName.hashCode();
    return h$;
  }

  /**
   * Returns a builder holding a copy of every value, so editing it and calling build() leaves this
   * record unchanged. The lists themselves are shared, not copied.
   */
  @Override
  public Alarm.Builder toBuilder() {
    return new Builder(this);
  }

  /**
   * Mutable holder with one field per value; every field starts null. Setters return the same
   * builder so calls can be chained, and nothing here synchronizes access.
   */
  static final class Builder extends Alarm.Builder {
    private String id;
    private String created;
    private String description;
    private String status;
    private String startTime;
    private String endTime;
    private String eventId;
    private String tenantId;
    private String eventStartTime;
    private String eventEndTime;
    private String deviceId;
    private String cameraId;
    private String clipId;
    private String reviewComment;
    private Boolean falseAlarm;
    private String locationId;
    private String locationName;
    private String modified;
    private String modifiedById;
    private String modifiedByName;
    private ActivityClass activityClass;
    private List<Reviewer> reviewers;
    private List<AlarmActivityLog> history;
    private List<Contact> contacts;
    private String actionPerformedTime;
    private String actionPerformedById;
    private String actionPerformedByName;
    private String proxiedTenant_Id;
    private String proxiedEntity_Id;
    private String proxyTenant_Id;
    private String proxyEntity_Id;
    private String originatingTenantName;
    private String eventName;
    private String cameraName;
    private String deviceName;
    /**
     * Empty builder: build() fails unless all six required values have been set first.
     */
    Builder() {
    }
    /**
     * Copies through the accessors, so the builder starts from exactly what source reports,
     * including nulls in optional values and the same list references.
     */
    private Builder(Alarm source) {
      this.id = source.id();
      this.created = source.created();
      this.description = source.description();
      this.status = source.status();
      this.startTime = source.startTime();
      this.endTime = source.endTime();
      this.eventId = source.eventId();
      this.tenantId = source.tenantId();
      this.eventStartTime = source.eventStartTime();
      this.eventEndTime = source.eventEndTime();
      this.deviceId = source.deviceId();
      this.cameraId = source.cameraId();
      this.clipId = source.clipId();
      this.reviewComment = source.reviewComment();
      this.falseAlarm = source.falseAlarm();
      this.locationId = source.locationId();
      this.locationName = source.locationName();
      this.modified = source.modified();
      this.modifiedById = source.modifiedById();
      this.modifiedByName = source.modifiedByName();
      this.activityClass = source.activityClass();
      this.reviewers = source.reviewers();
      this.history = source.history();
      this.contacts = source.contacts();
      this.actionPerformedTime = source.actionPerformedTime();
      this.actionPerformedById = source.actionPerformedById();
      this.actionPerformedByName = source.actionPerformedByName();
      this.proxiedTenant_Id = source.proxiedTenant_Id();
      this.proxiedEntity_Id = source.proxiedEntity_Id();
      this.proxyTenant_Id = source.proxyTenant_Id();
      this.proxyEntity_Id = source.proxyEntity_Id();
      this.originatingTenantName = source.originatingTenantName();
      this.eventName = source.eventName();
      this.cameraName = source.cameraName();
      this.deviceName = source.deviceName();
    }
    /**
     * Required setters reject null right away with NullPointerException. A required value that is
     * never set is reported only later, by build(), as IllegalStateException.
     */
    @Override
    public Alarm.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public Alarm.Builder setCreated(String created) {
      if (created == null) {
        throw new NullPointerException("Null created");
      }
      this.created = created;
      return this;
    }
    @Override
    public Alarm.Builder setDescription(String description) {
      if (description == null) {
        throw new NullPointerException("Null description");
      }
      this.description = description;
      return this;
    }
    @Override
    public Alarm.Builder setStatus(String status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    /**
     * Optional setters accept null, which clears a value copied in through toBuilder().
     */
    @Override
    public Alarm.Builder setStartTime(String startTime) {
      this.startTime = startTime;
      return this;
    }
    @Override
    public Alarm.Builder setEndTime(String endTime) {
      this.endTime = endTime;
      return this;
    }
    @Override
    public Alarm.Builder setEventId(String eventId) {
      if (eventId == null) {
        throw new NullPointerException("Null eventId");
      }
      this.eventId = eventId;
      return this;
    }
    @Override
    public Alarm.Builder setTenantId(String tenantId) {
      this.tenantId = tenantId;
      return this;
    }
    @Override
    public Alarm.Builder setEventStartTime(String eventStartTime) {
      this.eventStartTime = eventStartTime;
      return this;
    }
    @Override
    public Alarm.Builder setEventEndTime(String eventEndTime) {
      this.eventEndTime = eventEndTime;
      return this;
    }
    @Override
    public Alarm.Builder setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }
    @Override
    public Alarm.Builder setCameraId(String cameraId) {
      this.cameraId = cameraId;
      return this;
    }
    @Override
    public Alarm.Builder setClipId(String clipId) {
      this.clipId = clipId;
      return this;
    }
    @Override
    public Alarm.Builder setReviewComment(String reviewComment) {
      this.reviewComment = reviewComment;
      return this;
    }
    /**
     * Passing null here leaves the result with no value, which is different from false.
     */
    @Override
    public Alarm.Builder setFalseAlarm(Boolean falseAlarm) {
      this.falseAlarm = falseAlarm;
      return this;
    }
    @Override
    public Alarm.Builder setLocationId(String locationId) {
      if (locationId == null) {
        throw new NullPointerException("Null locationId");
      }
      this.locationId = locationId;
      return this;
    }
    @Override
    public Alarm.Builder setLocationName(String locationName) {
      this.locationName = locationName;
      return this;
    }
    @Override
    public Alarm.Builder setModified(String modified) {
      this.modified = modified;
      return this;
    }
    @Override
    public Alarm.Builder setModifiedById(String modifiedById) {
      this.modifiedById = modifiedById;
      return this;
    }
    @Override
    public Alarm.Builder setModifiedByName(String modifiedByName) {
      this.modifiedByName = modifiedByName;
      return this;
    }
    @Override
    public Alarm.Builder setActivityClass(ActivityClass activityClass) {
      this.activityClass = activityClass;
      return this;
    }
    /**
     * Stores the given reference without copying it, so later edits to the list show up in any
     * record built from this builder.
     */
    @Override
    public Alarm.Builder setReviewers(List<Reviewer> reviewers) {
      this.reviewers = reviewers;
      return this;
    }
    @Override
    public Alarm.Builder setHistory(List<AlarmActivityLog> history) {
      this.history = history;
      return this;
    }
    @Override
    public Alarm.Builder setContacts(List<Contact> contacts) {
      this.contacts = contacts;
      return this;
    }
    @Override
    public Alarm.Builder setActionPerformedTime(String actionPerformedTime) {
      this.actionPerformedTime = actionPerformedTime;
      return this;
    }
    @Override
    public Alarm.Builder setActionPerformedById(String actionPerformedById) {
      this.actionPerformedById = actionPerformedById;
      return this;
    }
    @Override
    public Alarm.Builder setActionPerformedByName(String actionPerformedByName) {
      this.actionPerformedByName = actionPerformedByName;
      return this;
    }
    @Override
    public Alarm.Builder setProxiedTenant_Id(String proxiedTenant_Id) {
      this.proxiedTenant_Id = proxiedTenant_Id;
      return this;
    }
    @Override
    public Alarm.Builder setProxiedEntity_Id(String proxiedEntity_Id) {
      this.proxiedEntity_Id = proxiedEntity_Id;
      return this;
    }
    @Override
    public Alarm.Builder setProxyTenant_Id(String proxyTenant_Id) {
      this.proxyTenant_Id = proxyTenant_Id;
      return this;
    }
    @Override
    public Alarm.Builder setProxyEntity_Id(String proxyEntity_Id) {
      this.proxyEntity_Id = proxyEntity_Id;
      return this;
    }
    @Override
    public Alarm.Builder setOriginatingTenantName(String originatingTenantName) {
      this.originatingTenantName = originatingTenantName;
      return this;
    }
    @Override
    public Alarm.Builder setEventName(String eventName) {
      this.eventName = eventName;
      return this;
    }
    @Override
    public Alarm.Builder setCameraName(String cameraName) {
      this.cameraName = cameraName;
      return this;
    }
    @Override
    public Alarm.Builder setDeviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }
    /**
     * Checks the six required values first and then builds the record. Builder fields are not
     * reset afterwards, so calling build() again gives an equal record that shares the same lists.
     */
    @Override
    public Alarm build() {
      // Collects the name of every unset required value, each with a leading space, instead of
      // stopping at the first. With id and eventId unset the message is "Missing required
      // properties: id eventId".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.created == null) {
        missing += " created";
      }
      if (this.description == null) {
        missing += " description";
      }
      if (this.status == null) {
        missing += " status";
      }
      if (this.eventId == null) {
        missing += " eventId";
      }
      if (this.locationId == null) {
        missing += " locationId";
      }
      // The string stays empty only when all six required values are set.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Values are passed in declaration order; because most are Strings, the compiler would not
      // catch a swapped pair here.
      return new AutoValue_Alarm(
          this.id,
          this.created,
          this.description,
          this.status,
          this.startTime,
          this.endTime,
          this.eventId,
          this.tenantId,
          this.eventStartTime,
          this.eventEndTime,
          this.deviceId,
          this.cameraId,
          this.clipId,
          this.reviewComment,
          this.falseAlarm,
          this.locationId,
          this.locationName,
          this.modified,
          this.modifiedById,
          this.modifiedByName,
          this.activityClass,
          this.reviewers,
          this.history,
          this.contacts,
          this.actionPerformedTime,
          this.actionPerformedById,
          this.actionPerformedByName,
          this.proxiedTenant_Id,
          this.proxiedEntity_Id,
          this.proxyTenant_Id,
          this.proxyEntity_Id,
          this.originatingTenantName,
          this.eventName,
          this.cameraName,
          this.deviceName);
    }
  }

}
