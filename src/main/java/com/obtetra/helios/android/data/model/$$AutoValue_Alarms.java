/*
 * Holds one immutable page of alarms: a required context string, a required list of Alarm values,
 * and an optional next-link string that is null when absent. The nested Builder collects the three
 * values, and build() checks the two required ones before creating the concrete AutoValue_Alarms.
 * Equality and hashing cover all three fields.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

abstract class $$AutoValue_Alarms extends Alarms {

  private final String odataContext;

  private final ArrayList<Alarm> value;

  private final String odataNextLink;

  $$AutoValue_Alarms(
      String odataContext,
      ArrayList<Alarm> value,
      String odataNextLink) {
    // Required fields throw a NullPointerException naming the field. odataNextLink is stored
    // unchecked and may be null.
    if (odataContext == null) {
      throw new NullPointerException("Null odataContext");
    }
    this.odataContext = odataContext;
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    // The list reference is kept as passed, so value() returns that same list, and later changes
    // to it also change the equals and hashCode results.
    this.value = value;
    this.odataNextLink = odataNextLink;
  }

  @SerializedName("@odata.context")
  @Override
  public String odataContext() {
    return odataContext;
  }

  @SerializedName("value")
  @Override
  public ArrayList<Alarm> value() {
    return value;
  }

  @SerializedName("@odata.nextLink")
  @Override
  public String odataNextLink() {
    return odataNextLink;
  }

  @Override
  public String toString() {
    return "Alarms{"
        + "odataContext=" + odataContext + ", "
        + "value=" + value + ", "
        + "odataNextLink=" + odataNextLink
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Alarms) {
      Alarms that = (Alarms) o;
      return (this.odataContext.equals(that.odataContext()))
           && (this.value.equals(that.value()))
           && (this.odataNextLink == null ? that.odataNextLink() == null : this.odataNextLink.equals(that.odataNextLink()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= odataContext.hashCode();
    h *= 1000003;
    h ^= value.hashCode();
    h *= 1000003;
    // A missing next link contributes 0, so the hash stays defined when that field is null.
    h ^= (odataNextLink == null) ? 0 : odataNextLink.hashCode();
    return h;
  }

  static final class Builder extends Alarms.Builder {
    private String odataContext;
    private ArrayList<Alarm> value;
    private String odataNextLink;
    Builder() {
    }
    @Override
    public Alarms.Builder setOdataContext(String odataContext) {
      if (odataContext == null) {
        throw new NullPointerException("Null odataContext");
      }
      this.odataContext = odataContext;
      return this;
    }
    @Override
    public Alarms.Builder setValue(ArrayList<Alarm> value) {
      if (value == null) {
        throw new NullPointerException("Null value");
      }
      this.value = value;
      return this;
    }
    @Override
    public Alarms.Builder setOdataNextLink(String odataNextLink) {
      this.odataNextLink = odataNextLink;
      return this;
    }
    @Override
    public Alarms build() {
      // With neither required property set, the message is "Missing required properties:
      // odataContext value".
      String missing = "";
      if (this.odataContext == null) {
        missing += " odataContext";
      }
      if (this.value == null) {
        missing += " value";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Alarms(
          this.odataContext,
          this.value,
          this.odataNextLink);
    }
  }

}
