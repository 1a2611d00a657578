/*
 * Holds an immutable contact with an id, name and phone number, read from the JSON keys Id, Name
 * and PhoneNumber. Instances come from the generated Gson adapter or from the AutoValue Builder
 * that builder() returns.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Contact implements Comparable<Contact>, Parcelable {
  @SerializedName("Id")
  public abstract String id();
  @SerializedName("Name")
  public abstract String name();
  @SerializedName("PhoneNumber")
  public abstract String phoneNumber();
  /**
   * Reports every pair of contacts as equal, so a stable sort such as Collections.sort keeps the
   * existing order.
   */
  @Override
  public int compareTo(Contact o) {
    return 0;
  }

  public static TypeAdapter<Contact> typeAdapter(Gson gson) {
    return new AutoValue_Contact.GsonTypeAdapter(gson);
  }

  public static Contact.Builder builder() {
    return new AutoValue_Contact.Builder();
  }

  @AutoValue.Builder
  public static abstract class Builder {
    public abstract Builder setId(String value);
    public abstract Builder setName(String value);
    public abstract Builder setPhoneNumber(String value);
    public abstract Contact build();
  }

}
