/*
 * Holds a reviewer as an immutable value of id, first name and last name, all three required to be
 * non-null. Gson SerializedName keys "Id", "FirstName" and "LastName" sit on the accessors.
 * Builder collects the three values, and build() checks them before passing them to the
 * AutoValue_Reviewer constructor.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_Reviewer extends Reviewer {

  private final String id;

  private final String firstName;

  private final String lastName;

  $$AutoValue_Reviewer(
      String id,
      String firstName,
      String lastName) {
    // Every field is checked, so a Reviewer never holds a null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (firstName == null) {
      throw new NullPointerException("Null firstName");
    }
    this.firstName = firstName;
    if (lastName == null) {
      throw new NullPointerException("Null lastName");
    }
    this.lastName = lastName;
  }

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
  public String toString() {
    return "Reviewer{"
        + "id=" + id + ", "
        + "firstName=" + firstName + ", "
        + "lastName=" + lastName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Reviewer) {
      Reviewer that = (Reviewer) o;
      // No null branches are needed because the constructor guarantees all three fields are
      // non-null.
      return (this.id.equals(that.id()))
           && (this.firstName.equals(that.firstName()))
           && (this.lastName.equals(that.lastName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-by-1000003 and XOR scheme as Profile, over three fields with no null cases.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.firstName.hashCode();
    h *= 1000003;
    h ^= this.lastName.hashCode();
    return h;
  }

  /**
   * Unlike Profile's builder, this one has no copy constructor, and there is no toBuilder, so
   * every build starts from an empty builder.
   */
  static final class Builder extends Reviewer.Builder {
    private String id;
    private String firstName;
    private String lastName;
    Builder() {
    }
    @Override
    public Reviewer.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public Reviewer.Builder setFirstName(String firstName) {
      if (firstName == null) {
        throw new NullPointerException("Null firstName");
      }
      this.firstName = firstName;
      return this;
    }
    @Override
    public Reviewer.Builder setLastName(String lastName) {
      if (lastName == null) {
        throw new NullPointerException("Null lastName");
      }
      this.lastName = lastName;
      return this;
    }
    @Override
    public Reviewer build() {
      // Reports every unset field in order; with only firstName set, the message is "Missing
      // required properties: id lastName".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.firstName == null) {
        missing += " firstName";
      }
      if (this.lastName == null) {
        missing += " lastName";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Reviewer(
          this.id,
          this.firstName,
          this.lastName);
    }
  }

}
