/*
 * Pairs a key string with a value string, serialised under the capitalised JSON keys Key and
 * Value.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class KeyValue {
  @SerializedName(value = "Key")
  public String key;
  @SerializedName(value = "Value")
  public String value;

  public KeyValue(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
