/*
 * Holds one site record as an immutable value: the constructor checks and stores fourteen
 * properties, the accessors return them unchanged, and equals, hashCode and toString are all
 * derived from the same fields. Instances are built through the nested Builder, whose setters fill
 * mutable slots and whose build() checks the required properties before calling the concrete
 * subclass constructor. The @SerializedName annotations on the accessors carry the JSON key for
 * each property. Only id, name and adminUserId must be non-null; deviceCount and cameraCount are
 * primitives but must still be set explicitly on the Builder.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_Site extends Site {

  private final String id;

  private final String name;

  private final String address;

  private final String address2;

  private final String city;

  private final String region;

  private final String country;

  private final String postalCode;

  private final String phoneNumber;

  private final String adminUserId;

  private final String timeZone;

  /**
   * Primitive, so a site always has a count; zero is a legitimate value and cannot signal absence
   * here.
   */
  private final int deviceCount;

  private final int cameraCount;

  private final PackageSubscription packageSubscription;

  $$AutoValue_Site(
      String id,
      String name,
      String address,
      String address2,
      String city,
      String region,
      String country,
      String postalCode,
      String phoneNumber,
      String adminUserId,
      String timeZone,
      int deviceCount,
      int cameraCount,
      PackageSubscription packageSubscription) {
    // Null checks run in parameter order, so with several nulls the exception names the first one,
    // id before name before adminUserId; the remaining reference properties are stored even when
    // null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.address = address;
    this.address2 = address2;
    this.city = city;
    this.region = region;
    this.country = country;
    this.postalCode = postalCode;
    this.phoneNumber = phoneNumber;
    if (adminUserId == null) {
      throw new NullPointerException("Null adminUserId");
    }
    this.adminUserId = adminUserId;
    this.timeZone = timeZone;
    this.deviceCount = deviceCount;
    this.cameraCount = cameraCount;
    this.packageSubscription = packageSubscription;
  }

  /**
   * The key names are capitalized (Id, Name, and so on) and differ from the accessor names, so
   * JSON mapping depends on these annotations staying in step with the payload.
   */
  @SerializedName("Id")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("Name")
  @Override
  public String name() {
    return name;
  }

  @SerializedName("Address")
  @Override
  public String address() {
    return address;
  }

  @SerializedName("Address2")
  @Override
  public String address2() {
    return address2;
  }

  @SerializedName("City")
  @Override
  public String city() {
    return city;
  }

  /**
   * The key for region is RegionSettings, not Region; renaming the accessor alone does not change
   * the JSON key.
   */
  @SerializedName("RegionSettings")
  @Override
  public String region() {
    return region;
  }

  @SerializedName("Country")
  @Override
  public String country() {
    return country;
  }

  @SerializedName("PostalCode")
  @Override
  public String postalCode() {
    return postalCode;
  }

  @SerializedName("PhoneNumber")
  @Override
  public String phoneNumber() {
    return phoneNumber;
  }

  @SerializedName("AdminUserId")
  @Override
  public String adminUserId() {
    return adminUserId;
  }

  @SerializedName("TimeZone")
  @Override
  public String timeZone() {
    return timeZone;
  }

  @SerializedName("DeviceCount")
  @Override
  public int deviceCount() {
    return deviceCount;
  }

  @SerializedName("CameraCount")
  @Override
  public int cameraCount() {
    return cameraCount;
  }

  @SerializedName("PackageSubscription")
  @Override
  public PackageSubscription packageSubscription() {
    return packageSubscription;
  }

  @Override
  public String toString() {
    // Nullable properties print as the text null, and packageSubscription is rendered with its own
    // toString.
    return "Site{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "address=" + address + ", "
        + "address2=" + address2 + ", "
        + "city=" + city + ", "
        + "region=" + region + ", "
        + "country=" + country + ", "
        + "postalCode=" + postalCode + ", "
        + "phoneNumber=" + phoneNumber + ", "
        + "adminUserId=" + adminUserId + ", "
        + "timeZone=" + timeZone + ", "
        + "deviceCount=" + deviceCount + ", "
        + "cameraCount=" + cameraCount + ", "
        + "packageSubscription=" + packageSubscription
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Site, not only this class, and reads the other side through its accessors, so a
    // different Site subclass with the same values compares equal.
    if (o instanceof Site) {
      Site that = (Site) o;
      // id, name and adminUserId are compared with a direct equals because the constructor
      // guarantees they are non-null; the other references use a null-equals-null test, and the
      // two counts compare as ints.
      return (this.id.equals(that.id()))
          && (this.name.equals(that.name()))
          && (this.address == null ? that.address() == null : this.address.equals(that.address()))
          && (this.address2 == null ? that.address2() == null : this.address2.equals(that.address2()))
          && (this.city == null ? that.city() == null : this.city.equals(that.city()))
          && (this.region == null ? that.region() == null : this.region.equals(that.region()))
          && (this.country == null ? that.country() == null : this.country.equals(that.country()))
          && (this.postalCode == null ? that.postalCode() == null : this.postalCode.equals(that.postalCode()))
          && (this.phoneNumber == null ? that.phoneNumber() == null : this.phoneNumber.equals(that.phoneNumber()))
          && (this.adminUserId.equals(that.adminUserId()))
          && (this.timeZone == null ? that.timeZone() == null : this.timeZone.equals(that.timeZone()))
          && (this.deviceCount == that.deviceCount())
          && (this.cameraCount == that.cameraCount())
          && (this.packageSubscription == null ? that.packageSubscription() == null : this.packageSubscription.equals(that.packageSubscription()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one property, in the same order as equals, with
    // 0 for a null property; int overflow wraps. For example, the first two steps give 1 * 1000003
    // = 1000003, then 1000003 ^ id.hashCode(). Objects that are equal hash the same because both
    // methods read the same fields.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= (address == null) ? 0 : address.hashCode();
    h *= 1000003;
    h ^= (address2 == null) ? 0 : address2.hashCode();
    h *= 1000003;
    h ^= (city == null) ? 0 : city.hashCode();
    h *= 1000003;
    h ^= (region == null) ? 0 : region.hashCode();
    h *= 1000003;
    h ^= (country == null) ? 0 : country.hashCode();
    h *= 1000003;
    h ^= (postalCode == null) ? 0 : postalCode.hashCode();
    h *= 1000003;
    h ^= (phoneNumber == null) ? 0 : phoneNumber.hashCode();
    h *= 1000003;
    h ^= adminUserId.hashCode();
    h *= 1000003;
    h ^= (timeZone == null) ? 0 : timeZone.hashCode();
    h *= 1000003;
    h ^= deviceCount;
    h *= 1000003;
    h ^= cameraCount;
    h *= 1000003;
    h ^= (packageSubscription == null) ? 0 : packageSubscription.hashCode();
    return h;
  }

  /**
   * Mutable; each setter returns this so calls can be chained, and build() can be called more than
   * once, producing a new Site from the current slots each time.
   */
  static final class Builder extends Site.Builder {
    private String id;
    private String name;
    private String address;
    private String address2;
    private String city;
    private String region;
    private String country;
    private String postalCode;
    private String phoneNumber;
    private String adminUserId;
    private String timeZone;
    /**
     * Boxed so that null means never set: setDeviceCount(0) stores 0, which build() accepts, while
     * omitting the call makes build() fail. The same holds for cameraCount.
     */
    private Integer deviceCount;
    private Integer cameraCount;
    private PackageSubscription packageSubscription;
    Builder() {
    }
    @Override
    public Site.Builder setId(String id) {
      // Required setters reject null immediately, so a null can never reach build(); build() only
      // has to catch properties that were never set.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public Site.Builder setName(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public Site.Builder setAddress(String address) {
      // Optional setters accept null, which also clears a value set earlier.
      this.address = address;
      return this;
    }
    @Override
    public Site.Builder setAddress2(String address2) {
      this.address2 = address2;
      return this;
    }
    @Override
    public Site.Builder setCity(String city) {
      this.city = city;
      return this;
    }
    @Override
    public Site.Builder setRegion(String region) {
      this.region = region;
      return this;
    }
    @Override
    public Site.Builder setCountry(String country) {
      this.country = country;
      return this;
    }
    @Override
    public Site.Builder setPostalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }
    @Override
    public Site.Builder setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }
    @Override
    public Site.Builder setAdminUserId(String adminUserId) {
      if (adminUserId == null) {
        throw new NullPointerException("Null adminUserId");
      }
      this.adminUserId = adminUserId;
      return this;
    }
    @Override
    public Site.Builder setTimeZone(String timeZone) {
      this.timeZone = timeZone;
      return this;
    }
    @Override
    public Site.Builder setDeviceCount(int deviceCount) {
      this.deviceCount = deviceCount;
      return this;
    }
    @Override
    public Site.Builder setCameraCount(int cameraCount) {
      this.cameraCount = cameraCount;
      return this;
    }
    @Override
    public Site.Builder setPackageSubscription(PackageSubscription packageSubscription) {
      this.packageSubscription = packageSubscription;
      return this;
    }
    @Override
    public Site build() {
      // Collects every missing required property before throwing, so one exception reports all of
      // them. Example: a builder with only setName called fails with Missing required properties:
      // id adminUserId deviceCount cameraCount, each name preceded by a space.
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (name == null) {
        missing += " name";
      }
      if (adminUserId == null) {
        missing += " adminUserId";
      }
      if (deviceCount == null) {
        missing += " deviceCount";
      }
      if (cameraCount == null) {
        missing += " cameraCount";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Integer counts unbox to int in this call; the checks above are what keep it from
      // throwing NullPointerException.
      return new AutoValue_Site(
          this.id,
          this.name,
          this.address,
          this.address2,
          this.city,
          this.region,
          this.country,
          this.postalCode,
          this.phoneNumber,
          this.adminUserId,
          this.timeZone,
          this.deviceCount,
          this.cameraCount,
          this.packageSubscription);
    }
  }

}
