/*
 * Holds a subscriber's tenant id, name, type and billing number as an immutable value in which all
 * four strings are required. The constructor and each Builder setter reject null, build() reports
 * any properties never set, and equals, hashCode and toString use all four fields. The
 * @SerializedName annotations on the accessors carry capitalized JSON keys such as TenantId and
 * BillingNumber.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_Subscriber extends Subscriber {

  private final String tenantId;

  private final String tenantName;

  private final String tenantType;

  private final String billingNumber;

  $$AutoValue_Subscriber(
      String tenantId,
      String tenantName,
      String tenantType,
      String billingNumber) {
    // Checks run in field order, so with several nulls the exception names the first, tenantId
    // before tenantName and so on.
    if (tenantId == null) {
      throw new NullPointerException("Null tenantId");
    }
    this.tenantId = tenantId;
    if (tenantName == null) {
      throw new NullPointerException("Null tenantName");
    }
    this.tenantName = tenantName;
    if (tenantType == null) {
      throw new NullPointerException("Null tenantType");
    }
    this.tenantType = tenantType;
    if (billingNumber == null) {
      throw new NullPointerException("Null billingNumber");
    }
    this.billingNumber = billingNumber;
  }

  @SerializedName("TenantId")
  @Override
  public String tenantId() {
    return tenantId;
  }

  @SerializedName("TenantName")
  @Override
  public String tenantName() {
    return tenantName;
  }

  @SerializedName("TenantType")
  @Override
  public String tenantType() {
    return tenantType;
  }

  @SerializedName("BillingNumber")
  @Override
  public String billingNumber() {
    return billingNumber;
  }

  @Override
  public String toString() {
    return "Subscriber{"
        + "tenantId=" + tenantId + ", "
        + "tenantName=" + tenantName + ", "
        + "tenantType=" + tenantType + ", "
        + "billingNumber=" + billingNumber
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Subscriber) {
      Subscriber that = (Subscriber) o;
      // All four fields are compared with a direct equals, which relies on the constructor having
      // rejected null; any Subscriber implementation is accepted and read through its accessors.
      return (this.tenantId.equals(that.tenantId()))
          && (this.tenantName.equals(that.tenantName()))
          && (this.tenantType.equals(that.tenantType()))
          && (this.billingNumber.equals(that.billingNumber()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in equals order, multiplies by 1000003 and XORs in the
    // field's hash; no null branch is needed because every field is non-null.
    int h = 1;
    h *= 1000003;
    h ^= tenantId.hashCode();
    h *= 1000003;
    h ^= tenantName.hashCode();
    h *= 1000003;
    h ^= tenantType.hashCode();
    h *= 1000003;
    h ^= billingNumber.hashCode();
    return h;
  }

  static final class Builder extends Subscriber.Builder {
    private String tenantId;
    private String tenantName;
    private String tenantType;
    private String billingNumber;
    Builder() {
    }
    @Override
    public Subscriber.Builder setTenantId(String tenantId) {
      // Throwing here means a null is reported at the call that passed it, and build() only has to
      // catch setters that were never called.
      if (tenantId == null) {
        throw new NullPointerException("Null tenantId");
      }
      this.tenantId = tenantId;
      return this;
    }
    @Override
    public Subscriber.Builder setTenantName(String tenantName) {
      if (tenantName == null) {
        throw new NullPointerException("Null tenantName");
      }
      this.tenantName = tenantName;
      return this;
    }
    @Override
    public Subscriber.Builder setTenantType(String tenantType) {
      if (tenantType == null) {
        throw new NullPointerException("Null tenantType");
      }
      this.tenantType = tenantType;
      return this;
    }
    @Override
    public Subscriber.Builder setBillingNumber(String billingNumber) {
      if (billingNumber == null) {
        throw new NullPointerException("Null billingNumber");
      }
      this.billingNumber = billingNumber;
      return this;
    }
    @Override
    public Subscriber build() {
      // Gathers all missing names before throwing. Example: a builder given only setTenantId and
      // setTenantType fails with Missing required properties: tenantName billingNumber.
      String missing = "";
      if (tenantId == null) {
        missing += " tenantId";
      }
      if (tenantName == null) {
        missing += " tenantName";
      }
      if (tenantType == null) {
        missing += " tenantType";
      }
      if (billingNumber == null) {
        missing += " billingNumber";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Subscriber(
          this.tenantId,
          this.tenantName,
          this.tenantType,
          this.billingNumber);
    }
  }

}
