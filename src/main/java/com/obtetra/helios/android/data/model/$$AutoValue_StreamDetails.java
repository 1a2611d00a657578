/*
 * Holds the details needed to reach a stream as an immutable value: room and streamName are
 * required, while ersUri, ersPort, authCode and sessionKey may be null. The constructor enforces
 * the required pair, the accessors return the stored values, and equals, hashCode and toString use
 * all six fields. The nested Builder collects values through chained setters, and build() checks
 * that both required fields were set before calling the concrete subclass constructor.
 */
package com.obtetra.helios.android.data.model;

abstract class $$AutoValue_StreamDetails extends StreamDetails {

  private final String ersUri;

  /**
   * Boxed, so a missing port is stored as null rather than 0, and the Builder does not require it.
   */
  private final Integer ersPort;

  private final String authCode;

  private final String sessionKey;

  private final String room;

  private final String streamName;

  $$AutoValue_StreamDetails(
      String ersUri,
      Integer ersPort,
      String authCode,
      String sessionKey,
      String room,
      String streamName) {
    this.ersUri = ersUri;
    this.ersPort = ersPort;
    this.authCode = authCode;
    this.sessionKey = sessionKey;
    // room is checked before streamName, so when both are null the exception names room.
    if (room == null) {
      throw new NullPointerException("Null room");
    }
    this.room = room;
    if (streamName == null) {
      throw new NullPointerException("Null streamName");
    }
    this.streamName = streamName;
  }

  @Override
  public String ersUri() {
    return ersUri;
  }

  @Override
  public Integer ersPort() {
    return ersPort;
  }

  @Override
  public String authCode() {
    return authCode;
  }

  @Override
  public String sessionKey() {
    return sessionKey;
  }

  @Override
  public String room() {
    return room;
  }

  @Override
  public String streamName() {
    return streamName;
  }

  @Override
  public String toString() {
    // Every field is printed, nulls as the text null.
    return "StreamDetails{"
        + "ersUri=" + ersUri + ", "
        + "ersPort=" + ersPort + ", "
        + "authCode=" + authCode + ", "
        + "sessionKey=" + sessionKey + ", "
        + "room=" + room + ", "
        + "streamName=" + streamName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StreamDetails) {
      StreamDetails that = (StreamDetails) o;
      // The four optional fields use a null-equals-null test; ersPort compares Integer values with
      // equals, not by identity. room and streamName are compared directly because they can never
      // be null here.
      return (this.ersUri == null ? that.ersUri() == null : this.ersUri.equals(that.ersUri()))
          && (this.ersPort == null ? that.ersPort() == null : this.ersPort.equals(that.ersPort()))
          && (this.authCode == null ? that.authCode() == null : this.authCode.equals(that.authCode()))
          && (this.sessionKey == null ? that.sessionKey() == null : this.sessionKey.equals(that.sessionKey()))
          && (this.room.equals(that.room()))
          && (this.streamName.equals(that.streamName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each field in equals order, using 0 for a null optional
    // field; the result wraps on overflow.
    int h = 1;
    h *= 1000003;
    h ^= (ersUri == null) ? 0 : ersUri.hashCode();
    h *= 1000003;
    h ^= (ersPort == null) ? 0 : ersPort.hashCode();
    h *= 1000003;
    h ^= (authCode == null) ? 0 : authCode.hashCode();
    h *= 1000003;
    h ^= (sessionKey == null) ? 0 : sessionKey.hashCode();
    h *= 1000003;
    h ^= room.hashCode();
    h *= 1000003;
    h ^= streamName.hashCode();
    return h;
  }

  static final class Builder extends StreamDetails.Builder {
    private String ersUri;
    private Integer ersPort;
    private String authCode;
    private String sessionKey;
    private String room;
    private String streamName;
    Builder() {
    }
    @Override
    public StreamDetails.Builder setErsUri(String ersUri) {
      this.ersUri = ersUri;
      return this;
    }
    @Override
    public StreamDetails.Builder setErsPort(Integer ersPort) {
      this.ersPort = ersPort;
      return this;
    }
    @Override
    public StreamDetails.Builder setAuthCode(String authCode) {
      this.authCode = authCode;
      return this;
    }
    @Override
    public StreamDetails.Builder setSessionKey(String sessionKey) {
      this.sessionKey = sessionKey;
      return this;
    }
    @Override
    public StreamDetails.Builder setRoom(String room) {
      // Rejects null at once, so build() sees a null room only when setRoom was never called; the
      // same holds for setStreamName.
      if (room == null) {
        throw new NullPointerException("Null room");
      }
      this.room = room;
      return this;
    }
    @Override
    public StreamDetails.Builder setStreamName(String streamName) {
      if (streamName == null) {
        throw new NullPointerException("Null streamName");
      }
      this.streamName = streamName;
      return this;
    }
    @Override
    public StreamDetails build() {
      // Example: a builder with only setRoom called fails with Missing required properties:
      // streamName; with neither set, the message lists room streamName.
      String missing = "";
      if (room == null) {
        missing += " room";
      }
      if (streamName == null) {
        missing += " streamName";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_StreamDetails(
          this.ersUri,
          this.ersPort,
          this.authCode,
          this.sessionKey,
          this.room,
          this.streamName);
    }
  }

}
