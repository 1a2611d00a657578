/*
 * Holds a user profile as an immutable value of sixteen fields, where only id must be non-null and
 * every other field may be null. The accessors carry Gson SerializedName keys in capitalised form,
 * such as "FirstName" for firstName. A Profile is made through Builder: setters fill mutable
 * fields, and build() checks id and passes every value to the AutoValue_Profile constructor.
 * toBuilder() goes the other way, seeding a Builder from an existing Profile so a changed copy can
 * be built. equals and hashCode both cover all sixteen fields in the same order, so equal profiles
 * hash alike.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Abstract, so instances come from the AutoValue_Profile subclass that build() creates; every
 * field below is final and is set once in the constructor.
 */
abstract class $$AutoValue_Profile extends Profile {

  /**
   * The one required field: the constructor and Builder.setId both reject null, and equals and
   * hashCode call methods on it without a null check because of that.
   */
  private final String id;

  private final String firstName;

  private final String lastName;

  private final String emailAddress;

  private final String phoneNumber;

  private final String tenantId;

  private final String tenantName;

  /**
   * Typed as Profile.TenantType, while the customer tenant type below is a plain String.
   */
  private final Profile.TenantType tenantType;

  private final String role;

  private final String timeZone;

  private final String customerTenantId;

  private final String customerTenantName;

  private final String customerTenantType;

  private final String defaultOrganization;

  private final String desiredCulture;

  /**
   * Holds the list reference exactly as passed in, so changes a caller later makes to that list
   * show up in this profile, its toString, equals and hashCode.
   */
  private final ArrayList<Profile.Policy> policies;

  $$AutoValue_Profile(
      String id,
      String firstName,
      String lastName,
      String emailAddress,
      String phoneNumber,
      String tenantId,
      String tenantName,
      Profile.TenantType tenantType,
      String role,
      String timeZone,
      String customerTenantId,
      String customerTenantName,
      String customerTenantType,
      String defaultOrganization,
      String desiredCulture,
      ArrayList<Profile.Policy> policies) {
    // Only id is checked; every other argument, including policies, may be null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.firstName = firstName;
    this.lastName = lastName;
    this.emailAddress = emailAddress;
    this.phoneNumber = phoneNumber;
    this.tenantId = tenantId;
    this.tenantName = tenantName;
    this.tenantType = tenantType;
    this.role = role;
    this.timeZone = timeZone;
    this.customerTenantId = customerTenantId;
    this.customerTenantName = customerTenantName;
    this.customerTenantType = customerTenantType;
    this.defaultOrganization = defaultOrganization;
    this.desiredCulture = desiredCulture;
    this.policies = policies;
  }

  /**
   * Each accessor's SerializedName fixes its JSON key, so renaming a method leaves the key
   * unchanged, and changing the annotation changes which key maps to that field.
   */
  @Override
  @SerializedName("Id")
  public String id() {
    return id;
  }

  @Override
  @SerializedName("FirstName")
  public String firstName() {
    return firstName;
  }

  @Override
  @SerializedName("LastName")
  public String lastName() {
    return lastName;
  }

  @Override
  @SerializedName("EmailAddress")
  public String emailAddress() {
    return emailAddress;
  }

  @Override
  @SerializedName("PhoneNumber")
  public String phoneNumber() {
    return phoneNumber;
  }

  @Override
  @SerializedName("TenantId")
  public String tenantId() {
    return tenantId;
  }

  @Override
  @SerializedName("TenantName")
  public String tenantName() {
    return tenantName;
  }

  @Override
  @SerializedName("TenantType")
  public Profile.TenantType tenantType() {
    return tenantType;
  }

  @Override
  @SerializedName("Role")
  public String role() {
    return role;
  }

  @Override
  @SerializedName("TimeZone")
  public String timeZone() {
    return timeZone;
  }

  @Override
  @SerializedName("CustomerTenantId")
  public String customerTenantId() {
    return customerTenantId;
  }

  @Override
  @SerializedName("CustomerTenantName")
  public String customerTenantName() {
    return customerTenantName;
  }

  @Override
  @SerializedName("CustomerTenantType")
  public String customerTenantType() {
    return customerTenantType;
  }

  @Override
  @SerializedName("DefaultOrganization")
  public String defaultOrganization() {
    return defaultOrganization;
  }

  @Override
  @SerializedName("DesiredCulture")
  public String desiredCulture() {
    return desiredCulture;
  }

  @Override
  @SerializedName("Policies")
  public ArrayList<Profile.Policy> policies() {
    return policies;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order; a null field prints as "null", and policies prints
    // through the list's own toString.
    return "Profile{"
        + "id=" + id + ", "
        + "firstName=" + firstName + ", "
        + "lastName=" + lastName + ", "
        + "emailAddress=" + emailAddress + ", "
        + "phoneNumber=" + phoneNumber + ", "
        + "tenantId=" + tenantId + ", "
        + "tenantName=" + tenantName + ", "
        + "tenantType=" + tenantType + ", "
        + "role=" + role + ", "
        + "timeZone=" + timeZone + ", "
        + "customerTenantId=" + customerTenantId + ", "
        + "customerTenantName=" + customerTenantName + ", "
        + "customerTenantType=" + customerTenantType + ", "
        + "defaultOrganization=" + defaultOrganization + ", "
        + "desiredCulture=" + desiredCulture + ", "
        + "policies=" + policies
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Profile, not only this class, and reads the other side through its accessors, so
    // two profiles of different concrete classes with the same values are equal.
    if (o instanceof Profile) {
      Profile that = (Profile) o;
      // id is compared directly; each nullable field counts as equal only when both sides are null
      // or both are non-null and equals() agrees.
      return (this.id.equals(that.id()))
           && ((this.firstName == null) ? (that.firstName() == null) : this.firstName.equals(that.firstName()))
           && ((this.lastName == null) ? (that.lastName() == null) : this.lastName.equals(that.lastName()))
           && ((this.emailAddress == null) ? (that.emailAddress() == null) : this.emailAddress.equals(that.emailAddress()))
           && ((this.phoneNumber == null) ? (that.phoneNumber() == null) : this.phoneNumber.equals(that.phoneNumber()))
           && ((this.tenantId == null) ? (that.tenantId() == null) : this.tenantId.equals(that.tenantId()))
           && ((this.tenantName == null) ? (that.tenantName() == null) : this.tenantName.equals(that.tenantName()))
           && ((this.tenantType == null) ? (that.tenantType() == null) : this.tenantType.equals(that.tenantType()))
           && ((this.role == null) ? (that.role() == null) : this.role.equals(that.role()))
           && ((this.timeZone == null) ? (that.timeZone() == null) : this.timeZone.equals(that.timeZone()))
           && ((this.customerTenantId == null) ? (that.customerTenantId() == null) : this.customerTenantId.equals(that.customerTenantId()))
           && ((this.customerTenantName == null) ? (that.customerTenantName() == null) : this.customerTenantName.equals(that.customerTenantName()))
           && ((this.customerTenantType == null) ? (that.customerTenantType() == null) : this.customerTenantType.equals(that.customerTenantType()))
           && ((this.defaultOrganization == null) ? (that.defaultOrganization() == null) : this.defaultOrganization.equals(that.defaultOrganization()))
           && ((this.desiredCulture == null) ? (that.desiredCulture() == null) : this.desiredCulture.equals(that.desiredCulture()))
           && ((this.policies == null) ? (that.policies() == null) : this.policies.equals(that.policies()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in turn, multiplies by 1000003 and XORs in that field's
    // hash, with int overflow wrapping. For example, with id "a" (hash 97) the first step gives
    // 1000003 ^ 97 = 999970.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    // A null field adds 0, which matches equals treating two nulls as equal.
    h ^= (firstName == null) ? 0 : this.firstName.hashCode();
    h *= 1000003;
    h ^= (lastName == null) ? 0 : this.lastName.hashCode();
    h *= 1000003;
    h ^= (emailAddress == null) ? 0 : this.emailAddress.hashCode();
    h *= 1000003;
    h ^= (phoneNumber == null) ? 0 : this.phoneNumber.hashCode();
    h *= 1000003;
    h ^= (tenantId == null) ? 0 : this.tenantId.hashCode();
    h *= 1000003;
    h ^= (tenantName == null) ? 0 : this.tenantName.hashCode();
    h *= 1000003;
    h ^= (tenantType == null) ? 0 : this.tenantType.hashCode();
    h *= 1000003;
    h ^= (role == null) ? 0 : this.role.hashCode();
    h *= 1000003;
    h ^= (timeZone == null) ? 0 : this.timeZone.hashCode();
    h *= 1000003;
    h ^= (customerTenantId == null) ? 0 : this.customerTenantId.hashCode();
    h *= 1000003;
    h ^= (customerTenantName == null) ? 0 : this.customerTenantName.hashCode();
    h *= 1000003;
    h ^= (customerTenantType == null) ? 0 : this.customerTenantType.hashCode();
    h *= 1000003;
    h ^= (defaultOrganization == null) ? 0 : this.defaultOrganization.hashCode();
    h *= 1000003;
    h ^= (desiredCulture == null) ? 0 : this.desiredCulture.hashCode();
    h *= 1000003;
    h ^= (policies == null) ? 0 : this.policies.hashCode();
    return h;
  }

  @Override
  public Profile.Builder toBuilder() {
    // Seeds a new Builder with this profile's values so callers can change a few fields and build
    // a new Profile; this instance is not changed.
    return new $$AutoValue_Profile.Builder(this);
  }

  /**
   * Mutable staging area whose fields all start null; build() can be called repeatedly and each
   * call makes a new Profile from the current values.
   */
  static final class Builder extends Profile.Builder {
    private String id;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String phoneNumber;
    private String tenantId;
    private String tenantName;
    private Profile.TenantType tenantType;
    private String role;
    private String timeZone;
    private String customerTenantId;
    private String customerTenantName;
    private String customerTenantType;
    private String defaultOrganization;
    private String desiredCulture;
    private ArrayList<Profile.Policy> policies;
    Builder() {
    }
    /**
     * Copies each value through the source's accessors; policies ends up sharing the same list
     * object as the source.
     */
    private Builder(Profile source) {
      this.id = source.id();
      this.firstName = source.firstName();
      this.lastName = source.lastName();
      this.emailAddress = source.emailAddress();
      this.phoneNumber = source.phoneNumber();
      this.tenantId = source.tenantId();
      this.tenantName = source.tenantName();
      this.tenantType = source.tenantType();
      this.role = source.role();
      this.timeZone = source.timeZone();
      this.customerTenantId = source.customerTenantId();
      this.customerTenantName = source.customerTenantName();
      this.customerTenantType = source.customerTenantType();
      this.defaultOrganization = source.defaultOrganization();
      this.desiredCulture = source.desiredCulture();
      this.policies = source.policies();
    }
    @Override
    public Profile.Builder setId(String id) {
      // Rejects null here, at the point of the bad call, rather than leaving the failure to
      // build().
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public Profile.Builder setFirstName(String firstName) {
      // This and the other setters except setId accept null, which clears the field.
      this.firstName = firstName;
      return this;
    }
    @Override
    public Profile.Builder setLastName(String lastName) {
      this.lastName = lastName;
      return this;
    }
    @Override
    public Profile.Builder setEmailAddress(String emailAddress) {
      this.emailAddress = emailAddress;
      return this;
    }
    @Override
    public Profile.Builder setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }
    @Override
    public Profile.Builder setTenantId(String tenantId) {
      this.tenantId = tenantId;
      return this;
    }
    @Override
    public Profile.Builder setTenantName(String tenantName) {
      this.tenantName = tenantName;
      return this;
    }
    @Override
    public Profile.Builder setTenantType(Profile.TenantType tenantType) {
      this.tenantType = tenantType;
      return this;
    }
    @Override
    public Profile.Builder setRole(String role) {
      this.role = role;
      return this;
    }
    @Override
    public Profile.Builder setTimeZone(String timeZone) {
      this.timeZone = timeZone;
      return this;
    }
    @Override
    public Profile.Builder setCustomerTenantId(String customerTenantId) {
      this.customerTenantId = customerTenantId;
      return this;
    }
    @Override
    public Profile.Builder setCustomerTenantName(String customerTenantName) {
      this.customerTenantName = customerTenantName;
      return this;
    }
    @Override
    public Profile.Builder setCustomerTenantType(String customerTenantType) {
      this.customerTenantType = customerTenantType;
      return this;
    }
    @Override
    public Profile.Builder setDefaultOrganization(String defaultOrganization) {
      this.defaultOrganization = defaultOrganization;
      return this;
    }
    @Override
    public Profile.Builder setDesiredCulture(String desiredCulture) {
      this.desiredCulture = desiredCulture;
      return this;
    }
    @Override
    public Profile.Builder setPolicies(ArrayList<Profile.Policy> policies) {
      // Stores the list reference, not a copy, so the built Profile shares it with the caller.
      this.policies = policies;
      return this;
    }
    @Override
    public Profile build() {
      // Collects the names of unset required properties; only id can be missing, so a builder made
      // with Builder() and never given an id fails with "Missing required properties: id".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments must follow the constructor's parameter order exactly, since most are Strings
      // and a swap would still compile.
      return new AutoValue_Profile(
          this.id,
          this.firstName,
          this.lastName,
          this.emailAddress,
          this.phoneNumber,
          this.tenantId,
          this.tenantName,
          this.tenantType,
          this.role,
          this.timeZone,
          this.customerTenantId,
          this.customerTenantName,
          this.customerTenantType,
          this.defaultOrganization,
          this.desiredCulture,
          this.policies);
    }
  }

}
