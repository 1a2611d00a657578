/*
 * Immutable value object for a connection status record: six final fields, read by accessors that
 * carry Gson SerializedName keys, with toString, equals and hashCode computed over all of them.
 * The nested Builder collects the values and its builder() method checks that active and
 * isConnectable were set before creating an AutoValue_ConnectionStatus. Only isConnectable is
 * guaranteed non-null; state, errorFlags, startTime and originalState may be null.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("ALL")
abstract class $$AutoValue_ConnectionStatus extends ConnectionStatus {

  private final boolean active;
  private final String isConnectable;
  private final ConnectionState state;
  private final ArrayList<String> errorFlags;
  private final String startTime;
  private final ConnectionState originalState;

  /**
   * The constructor null-checks only isConnectable; active is a primitive and cannot be null.
   */
  $$AutoValue_ConnectionStatus(
      boolean active,
      String isConnectable,
      ConnectionState state,
      ArrayList<String> errorFlags,
      String startTime,
      ConnectionState originalState) {
    this.active = active;
    if (isConnectable == null) {
      throw new NullPointerException("Null isConnectable");
    }
    this.isConnectable = isConnectable;
    this.state = state;
    // The list is stored as the same reference the caller passed, so later changes to that list
    // appear through errorFlags() and change what equals and hashCode compute.
    this.errorFlags = errorFlags;
    this.startTime = startTime;
    this.originalState = originalState;
  }

  @SerializedName(value = "Active")
  @Override
  public boolean active() {
    return active;
  }

  /**
   * Except "Active", the annotated keys here are lower camel case and match the accessor names,
   * unlike the capitalised keys used by Camera.
   */
  @SerializedName(value = "isConnectable")
  @Override
  public String isConnectable() {
    return isConnectable;
  }

  @SerializedName(value = "state")
  @Override
  public ConnectionState state() {
    return state;
  }

  @SerializedName(value = "errorFlags")
  @Override
  public ArrayList<String> errorFlags() {
    return errorFlags;
  }

  @SerializedName(value = "startTime")
  @Override
  public String startTime() {
    return startTime;
  }

  @SerializedName(value = "originalState")
  @Override
  public ConnectionState originalState() {
    return originalState;
  }

  @Override
  public String toString() {
    return "ConnectionStatus{"
        + "active=" + active + ", "
        + "isConnectable=" + isConnectable + ", "
        + "state=" + state + ", "
        + "errorFlags=" + errorFlags + ", "
        + "startTime=" + startTime + ", "
        + "originalState=" + originalState
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ConnectionStatus is accepted and read through its accessors; errorFlags compares with
    // List equality, so the same strings in the same order are equal.
    if (o instanceof ConnectionStatus) {
      ConnectionStatus that = (ConnectionStatus) o;
      return (this.active == that.active())
           && (this.isConnectable.equals(that.isConnectable()))
           && ((this.state == null) ? (that.state() == null) : this.state.equals(that.state()))
           && ((this.errorFlags == null) ? (that.errorFlags() == null) : this.errorFlags.equals(that.errorFlags()))
           && ((this.startTime == null) ? (that.startTime() == null) : this.startTime.equals(that.startTime()))
           && ((this.originalState == null) ? (that.originalState() == null) : this.originalState.equals(that.originalState()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme as Camera, with 1231/1237 for the boolean
    // and 0 for null references.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= active ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isConnectable.hashCode();
    h$ *= 1000003;
    h$ ^= (state == null) ? 0 : state.hashCode();
    h$ *= 1000003;
    h$ ^= (errorFlags == null) ? 0 : errorFlags.hashCode();
    h$ *= 1000003;
    h$ ^= (startTime == null) ? 0 : startTime.hashCode();
    h$ *= 1000003;
    h$ ^= (originalState == null) ? 0 : originalState.hashCode();
    return h$;
  }

  static final class Builder extends ConnectionStatus.Builder {
    /**
     * Boxed Boolean lets builder() detect that setActive was never called.
     */
    private Boolean active;
    private String isConnectable;
    private ConnectionState state;
    private ArrayList<String> errorFlags;
    private String startTime;
    private ConnectionState originalState;
    Builder() {
    }
    @Override
    public ConnectionStatus.Builder setActive(boolean active) {
      this.active = active;
      return this;
    }
    @Override
    public ConnectionStatus.Builder setIsConnectable(String isConnectable) {
      if (isConnectable == null) {
        throw new NullPointerException("Null isConnectable");
      }
      this.isConnectable = isConnectable;
      return this;
    }
    @Override
    public ConnectionStatus.Builder setState(ConnectionState state) {
      this.state = state;
      return this;
    }
    @Override
    public ConnectionStatus.Builder setErrorFlags(ArrayList<String> errorFlags) {
      this.errorFlags = errorFlags;
      return this;
    }
    @Override
    public ConnectionStatus.Builder setStartTime(String startTime) {
      this.startTime = startTime;
      return this;
    }
    @Override
    public ConnectionStatus.Builder setOriginalState(ConnectionState originalState) {
      this.originalState = originalState;
      return this;
    }
    /**
     * This method performs the build step despite its name, so callers must call builder(), not
     * build(), to get a ConnectionStatus.
     */
    @Override
    public ConnectionStatus builder() {
      // For example, if neither required value was set the message reads "Missing required
      // properties: active isConnectable".
      String missing = "";
      if (this.active == null) {
        missing += " active";
      }
      if (this.isConnectable == null) {
        missing += " isConnectable";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ConnectionStatus(
          this.active,
          this.isConnectable,
          this.state,
          this.errorFlags,
          this.startTime,
          this.originalState);
    }
  }

}
