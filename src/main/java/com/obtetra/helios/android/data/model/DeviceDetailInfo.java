/*
 * Holds a device's name, model, MAC address, firmware version and serial number, each set once in
 * the constructor and read back through getters with no setters.
 */
package com.obtetra.helios.android.data.model;

public class DeviceDetailInfo {
  private String mName;
  private String mModel;
  private String mMacAddr;
  private String mFirmwareVersion;
  private String mSerialNum;

  /**
   * All five parameters are Strings, so swapping two arguments still compiles; keep the order
   * name, model, MAC, firmware, serial.
   */
  public DeviceDetailInfo(String name, String model, String macAddr, String firmwareVersion, String serialNum) {
    this.mName = name;
    this.mModel = model;
    this.mMacAddr = macAddr;
    this.mFirmwareVersion = firmwareVersion;
    this.mSerialNum = serialNum;
  }

  public String getName() {
    return mName;
  }

  public String getModel() {
    return mModel;
  }

  public String getMacAddr() {
    return mMacAddr;
  }

  public String getFirmwareVersion() {
    return mFirmwareVersion;
  }

  public String getSerialNum() {
    return mSerialNum;
  }
}
