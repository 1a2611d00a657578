/*
 * Holds five required strings, a tenant id, name and type plus a user id and user roles, as an
 * immutable value. The constructor and every Builder setter reject null, build() lists properties
 * never set, and equals, hashCode and toString cover all five fields. The @SerializedName
 * annotations on the accessors carry capitalized JSON keys such as TenantId and UserRoles.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_Tenant extends Tenant {

  private final String tenantId;

  private final String tenantName;

  private final String tenantType;

  private final String userId;

  /**
   * Kept as one String; nothing here splits or validates it.
   */
  private final String userRoles;

  $$AutoValue_Tenant(
      String tenantId,
      String tenantName,
      String tenantType,
      String userId,
      String userRoles) {
    // Checks run in field order, so with several nulls the exception names the first one, tenantId
    // first and userRoles last.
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
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (userRoles == null) {
      throw new NullPointerException("Null userRoles");
    }
    this.userRoles = userRoles;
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

  @SerializedName("UserId")
  @Override
  public String userId() {
    return userId;
  }

  @SerializedName("UserRoles")
  @Override
  public String userRoles() {
    return userRoles;
  }

  @Override
  public String toString() {
    return "Tenant{"
        + "tenantId=" + tenantId + ", "
        + "tenantName=" + tenantName + ", "
        + "tenantType=" + tenantType + ", "
        + "userId=" + userId + ", "
        + "userRoles=" + userRoles
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Tenant) {
      Tenant that = (Tenant) o;
      // Direct equals on each field relies on the constructor's null checks; the other object is
      // read through its accessors, so any Tenant implementation with equal values matches.
      return (this.tenantId.equals(that.tenantId()))
          && (this.tenantName.equals(that.tenantName()))
          && (this.tenantType.equals(that.tenantType()))
          && (this.userId.equals(that.userId()))
          && (this.userRoles.equals(that.userRoles()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Five rounds of multiplying by 1000003 and then XORing in a field hash, in equals order; int
    // overflow wraps, and no null branch is needed since every field is non-null.
    int h = 1;
    h *= 1000003;
    h ^= tenantId.hashCode();
    h *= 1000003;
    h ^= tenantName.hashCode();
    h *= 1000003;
    h ^= tenantType.hashCode();
    h *= 1000003;
    h ^= userId.hashCode();
    h *= 1000003;
    h ^= userRoles.hashCode();
    return h;
  }

  static final class Builder extends Tenant.Builder {
    private String tenantId;
    private String tenantName;
    private String tenantType;
    private String userId;
    private String userRoles;
    Builder() {
    }
    @Override
    public Tenant.Builder setTenantId(String tenantId) {
      // Each setter throws on null at once, so the error points at the offending call and build()
      // only has to detect setters never called.
      if (tenantId == null) {
        throw new NullPointerException("Null tenantId");
      }
      this.tenantId = tenantId;
      return this;
    }
    @Override
    public Tenant.Builder setTenantName(String tenantName) {
      if (tenantName == null) {
        throw new NullPointerException("Null tenantName");
      }
      this.tenantName = tenantName;
      return this;
    }
    @Override
    public Tenant.Builder setTenantType(String tenantType) {
      if (tenantType == null) {
        throw new NullPointerException("Null tenantType");
      }
      this.tenantType = tenantType;
      return this;
    }
    @Override
    public Tenant.Builder setUserId(String userId) {
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }
    @Override
    public Tenant.Builder setUserRoles(String userRoles) {
      if (userRoles == null) {
        throw new NullPointerException("Null userRoles");
      }
      this.userRoles = userRoles;
      return this;
    }
    @Override
    public Tenant build() {
      // Every missing name is appended before the single throw. Example: a builder given only
      // setTenantId and setUserId fails with Missing required properties: tenantName tenantType
      // userRoles.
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
      if (userId == null) {
        missing += " userId";
      }
      if (userRoles == null) {
        missing += " userRoles";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Tenant(
          this.tenantId,
          this.tenantName,
          this.tenantType,
          this.userId,
          this.userRoles);
    }
  }

}
