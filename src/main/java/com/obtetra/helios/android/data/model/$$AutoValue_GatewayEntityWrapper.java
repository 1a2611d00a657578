package com.obtetra.helios.android.data.model;

import java.util.ArrayList;

/**
 * Value class for GatewayEntityWrapper; the list may be null.
 */
abstract class $$AutoValue_GatewayEntityWrapper extends GatewayEntityWrapper {

  private final ArrayList<GatewayEntity> entities;

  $$AutoValue_GatewayEntityWrapper(
      ArrayList<GatewayEntity> entities) {
    // The list is stored as passed, not copied, so later changes to it show through entities().
    this.entities = entities;
  }

  @Override
  public ArrayList<GatewayEntity> entities() {
    return entities;
  }

}
