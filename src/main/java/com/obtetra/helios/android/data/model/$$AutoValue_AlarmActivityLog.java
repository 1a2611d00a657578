/*
 * Holds one immutable activity-log record of four strings. Timestamp, userId and action are
 * required, and context may be null. Instances come from the constructor or from the nested
 * Builder, whose setters fill fields one at a time before builder() checks the required ones and
 * creates the concrete AutoValue_AlarmActivityLog. Equality and hashing cover all four fields.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_AlarmActivityLog extends AlarmActivityLog {

  private final String timestamp;

  private final String userId;

  private final String action;

  private final String context;

  $$AutoValue_AlarmActivityLog(
      String timestamp,
      String userId,
      String action,
      String context) {
    // Each required field fails fast with a NullPointerException that names it. Context is
    // assigned unchecked, so it is the only field that can hold null.
    if (timestamp == null) {
      throw new NullPointerException("Null timestamp");
    }
    this.timestamp = timestamp;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (action == null) {
      throw new NullPointerException("Null action");
    }
    this.action = action;
    this.context = context;
  }

  /**
   * Each accessor carries a capitalized key name, here Timestamp, while the field names stay lower
   * case.
   */
  @SerializedName("Timestamp")
  @Override
  public String timestamp() {
    return timestamp;
  }

  @SerializedName("UserId")
  @Override
  public String userId() {
    return userId;
  }

  @SerializedName("Action")
  @Override
  public String action() {
    return action;
  }

  @SerializedName("Context")
  @Override
  public String context() {
    return context;
  }

  @Override
  public String toString() {
    return "AlarmActivityLog{"
        + "timestamp=" + timestamp + ", "
        + "userId=" + userId + ", "
        + "action=" + action + ", "
        + "context=" + context
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The check accepts any AlarmActivityLog and reads the other side through its accessors, so
    // two different subclasses holding the same four values compare equal.
    if (o instanceof AlarmActivityLog) {
      AlarmActivityLog that = (AlarmActivityLog) o;
      return (this.timestamp.equals(that.timestamp()))
           && (this.userId.equals(that.userId()))
           && (this.action.equals(that.action()))
           && (this.context == null ? that.context() == null : this.context.equals(that.context()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by the same constant and XORs in the next field's
    // hash, so field order changes the result; a null context adds 0.
    int h = 1;
    h *= 1000003;
    h ^= timestamp.hashCode();
    h *= 1000003;
    h ^= userId.hashCode();
    h *= 1000003;
    h ^= action.hashCode();
    h *= 1000003;
    h ^= (context == null) ? 0 : context.hashCode();
    return h;
  }

  /**
   * Fields start null, which is how builder() tells an unset required property from a set one.
   */
  static final class Builder extends AlarmActivityLog.Builder {
    private String timestamp;
    private String userId;
    private String action;
    private String context;
    Builder() {
    }
    @Override
    public AlarmActivityLog.Builder setTimestamp(String timestamp) {
      if (timestamp == null) {
        throw new NullPointerException("Null timestamp");
      }
      this.timestamp = timestamp;
      return this;
    }
    @Override
    public AlarmActivityLog.Builder setUserId(String userId) {
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }
    @Override
    public AlarmActivityLog.Builder setAction(String action) {
      if (action == null) {
        throw new NullPointerException("Null action");
      }
      this.action = action;
      return this;
    }
    @Override
    public AlarmActivityLog.Builder setContext(String context) {
      this.context = context;
      return this;
    }
    @Override
    public AlarmActivityLog builder() {
      // Names of all unset required fields are gathered before throwing; with only userId set, the
      // message reads "Missing required properties: timestamp action".
      String missing = "";
      if (this.timestamp == null) {
        missing += " timestamp";
      }
      if (this.userId == null) {
        missing += " userId";
      }
      if (this.action == null) {
        missing += " action";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AlarmActivityLog(
          this.timestamp,
          this.userId,
          this.action,
          this.context);
    }
  }

}
