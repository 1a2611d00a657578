/*
 * Pairs an entity id with its EntityType under the keys id and type, where Gson writes the enum
 * constant's name.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class GatewayEntitySettingParams {
  @SerializedName("id")
  public String entityId;
  @SerializedName("type")
  public GatewayEntity.EntityType entityType;

  public GatewayEntitySettingParams(String id, GatewayEntity.EntityType type) {
    entityId = id;
    entityType = type;
  }
}
