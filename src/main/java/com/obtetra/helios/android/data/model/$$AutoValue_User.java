/*
 * Holds a user's id, first name and last name as an immutable value that rejects null for each
 * one. It compares and hashes by all three, and a nested builder collects them, checking in its
 * final call that every property was set before it constructs AutoValue_User.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_User extends User {

  private final String id;
  private final String firstName;
  private final String lastName;

  $$AutoValue_User(
      String id,
      String firstName,
      String lastName) {
    // Each argument is checked before it is assigned, so every constructed instance has three
    // non-null fields, and equals, hashCode and toString rely on that without null checks.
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

  @SerializedName("Id")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("FirstName")
  @Override
  public String firstName() {
    return firstName;
  }

  @SerializedName("LastName")
  @Override
  public String lastName() {
    return lastName;
  }

  @Override
  public String toString() {
    return "User{"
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
    // Any User can match, not only this class, because the other side is read through its
    // accessors; a match needs all three strings equal.
    if (o instanceof User) {
      User that = (User) o;
      return (this.id.equals(that.id()))
           && (this.firstName.equals(that.firstName()))
           && (this.lastName.equals(that.lastName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the three hashes in order, multiplying by 1000003 before each XOR; for id "a" the
    // first step gives 1000003 XOR 97 = 999970, and later multiplications wrap on int overflow.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= firstName.hashCode();
    h *= 1000003;
    h ^= lastName.hashCode();
    return h;
  }

  static final class Builder extends User.Builder {
    private String id;
    private String firstName;
    private String lastName;
    Builder() {
    }
    @Override
    public User.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public User.Builder setFirstName(String firstName) {
      if (firstName == null) {
        throw new NullPointerException("Null firstName");
      }
      this.firstName = firstName;
      return this;
    }
    @Override
    public User.Builder setLastName(String lastName) {
      if (lastName == null) {
        throw new NullPointerException("Null lastName");
      }
      this.lastName = lastName;
      return this;
    }
    @Override
    public User builder() {
      // Collects the names of unset properties, so setting only id gives "Missing required
      // properties: firstName lastName"; the setters already refuse null, so a property is missing
      // only when its setter was never called.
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
      return new AutoValue_User(
          this.id,
          this.firstName,
          this.lastName);
    }
  }
}
