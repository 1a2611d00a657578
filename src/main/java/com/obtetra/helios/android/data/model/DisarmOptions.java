/*
 * Carries the rearm time as a string in the field RearmAtUtc, set by the constructor.
 */
package com.obtetra.helios.android.data.model;

public class DisarmOptions {
  public String RearmAtUtc;
  public DisarmOptions(String time) {
    RearmAtUtc = time;
  }
}
