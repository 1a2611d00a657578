/*
 * Immutable holder of a contact's id, name and phone number, with a Builder that collects the
 * three values in any order and passes them to the concrete AutoValue_Contact.
 */
package com.obtetra.helios.android.data.model;

/**
 * Value class for Contact; every property may be null.
 */
abstract class $$AutoValue_Contact extends Contact {

  private final String id;
  private final String name;
  private final String phoneNumber;

  $$AutoValue_Contact(
      String id,
      String name,
      String phoneNumber) {
    this.id = id;
    this.name = name;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String phoneNumber() {
    return phoneNumber;
  }

  static final class Builder extends Contact.Builder {
    private String id;
    private String name;
    private String phoneNumber;
    Builder() {
    }
    @Override
    public Contact.Builder setId(String id) {
      this.id = id;
      return this;
    }
    @Override
    public Contact.Builder setName(String name) {
      this.name = name;
      return this;
    }
    @Override
    public Contact.Builder setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }
    @Override
    public Contact build() {
      // Nothing is required, so build() succeeds even when no setter ran, giving a contact with
      // all three values null; the builder keeps its values and can build again.
      return new AutoValue_Contact(
          this.id,
          this.name,
          this.phoneNumber);
    }
  }

}
