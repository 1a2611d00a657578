/*
 * Holds an organization record as seventeen string properties with value semantics. Five of them,
 * id, name, status, type and administratorId, must be non-null, and both the constructor and the
 * Builder setters reject null for those; the other twelve accept null. Instances are normally made
 * by filling a Builder through its setters and calling build, which checks the required five and
 * passes all values to the AutoValue_Organization constructor. equals and hashCode walk the same
 * fields in the same order, so equal instances hash alike.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Abstract, so only a subclass such as the AutoValue_Organization created in build is ever
 * instantiated; all state is final and fixed at construction.
 */
abstract class $$AutoValue_Organization extends Organization {

  /**
   * id, name, status, type and administratorId are guaranteed non-null by the constructor checks,
   * so later code calls methods on them without null guards.
   */
  private final String id;
  private final String name;
  /**
   * Nullable, like every field not checked in the constructor.
   */
  private final String address;
  private final String status;
  private final String type;
  private final String administratorId;
  private final String administratorName;
  private final String administratorPhone;
  private final String administratorEmail;
  private final String delearId;
  private final String delearName;
  private final String delearAddress;
  private final String delearPhone;
  private final String providerId;
  private final String providerName;
  private final String providerAddress;
  private final String providerPhone;

  $$AutoValue_Organization(
      String id,
      String name,
      String address,
      String status,
      String type,
      String administratorId,
      String administratorName,
      String administratorPhone,
      String administratorEmail,
      String delearId,
      String delearName,
      String delearAddress,
      String delearPhone,
      String providerId,
      String providerName,
      String providerAddress,
      String providerPhone) {
    // Checks run in parameter order, so with both id and name null the exception message is "Null
    // id" and name is never examined.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    // No check here: address, and every field assigned from here on apart from status, type and
    // administratorId, may hold null.
    this.address = address;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (administratorId == null) {
      throw new NullPointerException("Null administratorId");
    }
    this.administratorId = administratorId;
    // The administrator contact fields and all delear and provider fields are stored exactly as
    // passed, null included.
    this.administratorName = administratorName;
    this.administratorPhone = administratorPhone;
    this.administratorEmail = administratorEmail;
    this.delearId = delearId;
    this.delearName = delearName;
    this.delearAddress = delearAddress;
    this.delearPhone = delearPhone;
    this.providerId = providerId;
    this.providerName = providerName;
    this.providerAddress = providerAddress;
    this.providerPhone = providerPhone;
  }

  /**
   * Each accessor returns the stored reference unchanged; the Gson annotation attaches the key
   * name shown to the property.
   */
  @Override
  @SerializedName("Id")
  public String id() {
    return id;
  }

  @Override
  @SerializedName("Name")
  public String name() {
    return name;
  }

  @Override
  @SerializedName("Address")
  public String address() {
    return address;
  }

  @Override
  @SerializedName("Status")
  public String status() {
    return status;
  }

  @Override
  @SerializedName("Type")
  public String type() {
    return type;
  }

  @Override
  @SerializedName("AdministratorId")
  public String administratorId() {
    return administratorId;
  }

  @Override
  @SerializedName("AdministratorName")
  public String administratorName() {
    return administratorName;
  }

  @Override
  @SerializedName("AdministratorPhone")
  public String administratorPhone() {
    return administratorPhone;
  }

  @Override
  @SerializedName("AdministratorEmail")
  public String administratorEmail() {
    return administratorEmail;
  }

  @Override
  @SerializedName("DelearId")
  public String delearId() {
    return delearId;
  }

  @Override
  @SerializedName("DelearName")
  public String delearName() {
    return delearName;
  }

  @Override
  @SerializedName("DelearAddress")
  public String delearAddress() {
    return delearAddress;
  }

  @Override
  @SerializedName("DelearPhone")
  public String delearPhone() {
    return delearPhone;
  }

  @Override
  @SerializedName("ProviderId")
  public String providerId() {
    return providerId;
  }

  @Override
  @SerializedName("ProviderName")
  public String providerName() {
    return providerName;
  }

  @Override
  @SerializedName("ProviderAddress")
  public String providerAddress() {
    return providerAddress;
  }

  @Override
  @SerializedName("ProviderPhone")
  public String providerPhone() {
    return providerPhone;
  }

  @Override
  public String toString() {
    // String concatenation turns a null field into the text null, so an unset address prints as
    // address=null rather than failing.
    return "Organization{"
        + "id=" + id
        + ", name=" + name
        + ", address=" + address
        + ", status=" + status
        + ", type=" + type
        + ", administratorId=" + administratorId
        + ", administratorName=" + administratorName
        + ", administratorPhone=" + administratorPhone
        + ", administratorEmail=" + administratorEmail
        + ", delearId=" + delearId
        + ", delearName=" + delearName
        + ", delearAddress=" + delearAddress
        + ", delearPhone=" + delearPhone
        + ", providerId=" + providerId
        + ", providerName=" + providerName
        + ", providerAddress=" + providerAddress
        + ", providerPhone=" + providerPhone
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut that skips the field-by-field comparison.
    if (o == this) {
      return true;
    }
    // The test is against Organization rather than this class, so any Organization implementation
    // can compare equal when its accessors return equal values; a null argument fails instanceof
    // and yields false.
    if (o instanceof Organization) {
      Organization that = (Organization) o;
      // Required fields are compared with equals directly because they cannot be null here; each
      // optional field uses a null-aware test in which two nulls are equal and one null against a
      // value is not.
      return this.id.equals(that.id())
          && this.name.equals(that.name())
          && (this.address == null ? that.address() == null : this.address.equals(that.address()))
          && this.status.equals(that.status())
          && this.type.equals(that.type())
          && this.administratorId.equals(that.administratorId())
          && (this.administratorName == null ? that.administratorName() == null : this.administratorName.equals(that.administratorName()))
          && (this.administratorPhone == null ? that.administratorPhone() == null : this.administratorPhone.equals(that.administratorPhone()))
          && (this.administratorEmail == null ? that.administratorEmail() == null : this.administratorEmail.equals(that.administratorEmail()))
          && (this.delearId == null ? that.delearId() == null : this.delearId.equals(that.delearId()))
          && (this.delearName == null ? that.delearName() == null : this.delearName.equals(that.delearName()))
          && (this.delearAddress == null ? that.delearAddress() == null : this.delearAddress.equals(that.delearAddress()))
          && (this.delearPhone == null ? that.delearPhone() == null : this.delearPhone.equals(that.delearPhone()))
          && (this.providerId == null ? that.providerId() == null : this.providerId.equals(that.providerId()))
          && (this.providerName == null ? that.providerName() == null : this.providerName.equals(that.providerName()))
          && (this.providerAddress == null ? that.providerAddress() == null : this.providerAddress.equals(that.providerAddress()))
          && (this.providerPhone == null ? that.providerPhone() == null : this.providerPhone.equals(that.providerPhone()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting at 1, each step multiplies by 1000003 and XORs in the next field's hash, with null
    // counting as 0 and int overflow wrapping silently. For id "a" the first step gives 1 times
    // 1000003 XOR 97, which is 999970, before name is mixed in.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= (address == null) ? 0 : address.hashCode();
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= administratorId.hashCode();
    h$ *= 1000003;
    h$ ^= (administratorName == null) ? 0 : administratorName.hashCode();
    h$ *= 1000003;
    h$ ^= (administratorPhone == null) ? 0 : administratorPhone.hashCode();
    h$ *= 1000003;
    h$ ^= (administratorEmail == null) ? 0 : administratorEmail.hashCode();
    h$ *= 1000003;
    h$ ^= (delearId == null) ? 0 : delearId.hashCode();
    h$ *= 1000003;
    h$ ^= (delearName == null) ? 0 : delearName.hashCode();
    h$ *= 1000003;
    h$ ^= (delearAddress == null) ? 0 : delearAddress.hashCode();
    h$ *= 1000003;
    h$ ^= (delearPhone == null) ? 0 : delearPhone.hashCode();
    h$ *= 1000003;
    h$ ^= (providerId == null) ? 0 : providerId.hashCode();
    h$ *= 1000003;
    h$ ^= (providerName == null) ? 0 : providerName.hashCode();
    h$ *= 1000003;
    h$ ^= (providerAddress == null) ? 0 : providerAddress.hashCode();
    h$ *= 1000003;
    // Field order matches equals, which keeps equal objects producing the same hash.
    h$ ^= (providerPhone == null) ? 0 : providerPhone.hashCode();
    return h$;
  }

  /**
   * Fields start null; setters for required properties reject null at once, while optional setters
   * accept null and so can clear a value set earlier.
   */
  static final class Builder extends Organization.Builder {
    private String id;
    private String name;
    private String address;
    private String status;
    private String type;
    private String administratorId;
    private String administratorName;
    private String administratorPhone;
    private String administratorEmail;
    private String delearId;
    private String delearName;
    private String delearAddress;
    private String delearPhone;
    private String providerId;
    private String providerName;
    private String providerAddress;
    private String providerPhone;
    /**
     * Package-private, so the builder is created from within this package, typically through a
     * factory on Organization.
     */
    Builder() {
    }
    @Override
    public Organization.Builder setId(String id) {
      // Failing here reports the bad argument at the call that supplied it instead of later in
      // build.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public Organization.Builder setName(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public Organization.Builder setAddress(String address) {
      // No null check, since address is optional.
      this.address = address;
      return this;
    }
    @Override
    public Organization.Builder setStatus(String status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public Organization.Builder setType(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public Organization.Builder setAdministratorId(String administratorId) {
      if (administratorId == null) {
        throw new NullPointerException("Null administratorId");
      }
      this.administratorId = administratorId;
      return this;
    }
    @Override
    public Organization.Builder setAdministratorName(String administratorName) {
      this.administratorName = administratorName;
      return this;
    }
    @Override
    public Organization.Builder setAdministratorPhone(String administratorPhone) {
      this.administratorPhone = administratorPhone;
      return this;
    }
    @Override
    public Organization.Builder setAdministratorEmail(String administratorEmail) {
      this.administratorEmail = administratorEmail;
      return this;
    }
    /**
     * The delear and provider setters are all optional and store null without complaint.
     */
    @Override
    public Organization.Builder setDelearId(String delearId) {
      this.delearId = delearId;
      return this;
    }
    @Override
    public Organization.Builder setDelearName(String delearName) {
      this.delearName = delearName;
      return this;
    }
    @Override
    public Organization.Builder setDelearAddress(String delearAddress) {
      this.delearAddress = delearAddress;
      return this;
    }
    @Override
    public Organization.Builder setDelearPhone(String delearPhone) {
      this.delearPhone = delearPhone;
      return this;
    }
    @Override
    public Organization.Builder setProviderId(String providerId) {
      this.providerId = providerId;
      return this;
    }
    @Override
    public Organization.Builder setProviderName(String providerName) {
      this.providerName = providerName;
      return this;
    }
    @Override
    public Organization.Builder setProviderAddress(String providerAddress) {
      this.providerAddress = providerAddress;
      return this;
    }
    @Override
    public Organization.Builder setProviderPhone(String providerPhone) {
      this.providerPhone = providerPhone;
      return this;
    }
    @Override
    public Organization build() {
      // Each missing required property appends a space and its name. With only id and name set,
      // missing becomes " status type administratorId" and the exception reads "Missing required
      // properties: status type administratorId".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.name == null) {
        missing += " name";
      }
      if (this.status == null) {
        missing += " status";
      }
      if (this.type == null) {
        missing += " type";
      }
      if (this.administratorId == null) {
        missing += " administratorId";
      }
      // Throwing IllegalStateException reflects that the builder, not any single argument, is
      // incomplete; the check is needed because the setters alone cannot force a required property
      // to be set.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The builder is not reset, so build can be called again to get another instance with the
      // same values, or after further setter calls with changed ones.
      return new AutoValue_Organization(
          this.id,
          this.name,
          this.address,
          this.status,
          this.type,
          this.administratorId,
          this.administratorName,
          this.administratorPhone,
          this.administratorEmail,
          this.delearId,
          this.delearName,
          this.delearAddress,
          this.delearPhone,
          this.providerId,
          this.providerName,
          this.providerAddress,
          this.providerPhone);
    }
  }

}
