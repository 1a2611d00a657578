/*
 * Serialises a favorite camera entry with snake_case keys. Every field is marked @Expose, so the
 * entry survives a Gson built with excludeFieldsWithoutExposeAnnotation. The four-argument
 * constructor sets a blank name and DISCONNECTED, and the six-argument constructor chains to it
 * and then overrides both.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Favorite {
  @Expose
  @SerializedName("name")
  private String mName;
  @Expose
  @SerializedName("camera_id")
  private String mCameraId;
  @Expose
  @SerializedName("profile_id")
  private String mProfileId;
  @Expose
  @SerializedName("tenant_id")
  private String mTenantId;
  /**
   * Key subscriber_id maps to this field, which getSubscriberId returns.
   */
  @Expose
  @SerializedName("subscriber_id")
  private String mSubscriberTenantId;
  @Expose
  @SerializedName("connection_state")
  private ConnectionState mConnectionState;

  public Favorite(String cameraId, String profileId, String tenantId, String subscriberId) {
    mName = "";
    mConnectionState = ConnectionState.DISCONNECTED;
    mCameraId = cameraId;
    mProfileId = profileId;
    mTenantId = tenantId;
    mSubscriberTenantId = subscriberId;
  }

  public Favorite(String cameraId, String name, String profileId, String tenantId, String subscriberId, ConnectionState connectionState) {
    // Chaining first means the defaults are written and then replaced, so passing null for name or
    // state here stores null.
    this(cameraId, profileId, tenantId, subscriberId);
    mName = name;
    mConnectionState = connectionState;
  }

  public String getName() { return mName; }
  public String getCameraId() { return mCameraId; }
  public String getProfileId() { return mProfileId; }
  public String getTenantId() { return mTenantId; }
  public String getSubscriberId() { return mSubscriberTenantId; }
  public ConnectionState getConnectionState() { return mConnectionState; }
}
