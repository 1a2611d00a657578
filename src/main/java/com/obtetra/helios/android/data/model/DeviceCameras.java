/*
 * Collects the camera ids that belong to one device under one tenant. Each Camera's id() is copied
 * into the list at construction and again on each addCamera call.
 */
package com.obtetra.helios.android.data.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceCameras {
  private String mDeviceId;
  /**
   * Initialised inline so both the constructor loop and addCamera can append to it; duplicate ids
   * are kept.
   */
  private List<String> mCameraIds = new ArrayList<>();
  private String mTenantId;

  public DeviceCameras(String deviceId, List<Camera> cameraIds, String tenantId)
  {
    mDeviceId = deviceId;

    for (Camera camera : cameraIds) {
      mCameraIds.add(camera.id());
    }

    mTenantId = tenantId;
  }

  public void addCamera(Camera camera) {
    mCameraIds.add(camera.id());
  }

  /**
   * Returns the live list, so changes made by the caller show up in this object.
   */
  public List<String> getCameraIds(){
    return mCameraIds;
  }

  public String getDeviceId(){
    return mDeviceId;
  }

  public String getTenantId(){
    return mTenantId;
  }
}
