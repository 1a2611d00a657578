/*
 * Immutable holder of four nullable strings describing a firmware upgrade: state, timestamp,
 * progress and error. It has no builder; instances come from the subclass constructor, which the
 * Gson adapter's read() calls through AutoValue_FirmwareUpgradeStatus.
 */
package com.obtetra.helios.android.data.model;

/**
 * Value class for FirmwareUpgradeStatus; every property may be null.
 */
abstract class $$AutoValue_FirmwareUpgradeStatus extends FirmwareUpgradeStatus {

  private final String state;
  private final String timestamp;
  private final String progress;
  private final String error;

  $$AutoValue_FirmwareUpgradeStatus(
      String state,
      String timestamp,
      String progress,
      String error) {
    this.state = state;
    this.timestamp = timestamp;
    this.progress = progress;
    this.error = error;
  }

  @Override
  public String state() {
    return state;
  }

  @Override
  public String timestamp() {
    return timestamp;
  }

  @Override
  public String progress() {
    return progress;
  }

  @Override
  public String error() {
    return error;
  }

}
