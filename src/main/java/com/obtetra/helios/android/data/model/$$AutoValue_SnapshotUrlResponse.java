/*
 * Holds a status and result string pair as an immutable value, with equals, hashCode and toString
 * built from both fields and a Builder that copies them in. Neither field is required: both may be
 * null, and build() never throws.
 */
package com.obtetra.helios.android.data.model;

abstract class $$AutoValue_SnapshotUrlResponse extends SnapshotUrlResponse {

  private final String status;

  private final String result;

  $$AutoValue_SnapshotUrlResponse(
      String status,
      String result) {
    this.status = status;
    this.result = result;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String result() {
    return result;
  }

  @Override
  public String toString() {
    return "SnapshotUrlResponse{"
        + "status=" + status + ", "
        + "result=" + result
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SnapshotUrlResponse) {
      SnapshotUrlResponse that = (SnapshotUrlResponse) o;
      // Null equals null for each field, so two all-null responses are equal.
      return (this.status == null ? that.status() == null : this.status.equals(that.status()))
          && (this.result == null ? that.result() == null : this.result.equals(that.result()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With both fields null, h becomes 1000003, then 1000003 * 1000003 wraps in int arithmetic to
    // -721379959, which is the hash of every all-null response.
    int h = 1;
    h *= 1000003;
    h ^= (status == null) ? 0 : status.hashCode();
    h *= 1000003;
    h ^= (result == null) ? 0 : result.hashCode();
    return h;
  }

  static final class Builder extends SnapshotUrlResponse.Builder {
    private String status;
    private String result;
    Builder() {
    }
    @Override
    public SnapshotUrlResponse.Builder setStatus(String status) {
      this.status = status;
      return this;
    }
    @Override
    public SnapshotUrlResponse.Builder setResult(String result) {
      this.result = result;
      return this;
    }
    @Override
    public SnapshotUrlResponse build() {
      return new AutoValue_SnapshotUrlResponse(
          this.status,
          this.result);
    }
  }

}
