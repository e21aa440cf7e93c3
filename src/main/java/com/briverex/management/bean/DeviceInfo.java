/*
 * Holds a device's type, name, id and address as strings, plus a separate int id, all behind plain
 * getters and setters.
 */
package com.briverex.management.bean;

public class DeviceInfo {

    /**
     * Not set by the constructor, so it stays 0 until setId is called.
     */
    private int id;
    /**
     * These empty-string defaults are always overwritten by the only constructor, so passing null
     * there stores null.
     */
    private String mDeviceType = "";
    private String mDeviceName = "";
    /**
     * A String id kept separate from the int id field, and neither is derived from the other.
     */
    private String mDeviceId = "";
    private String mDeviceAddress = "";

    public DeviceInfo(String deviceType, String deviceName, String deviceID, String deviceAddress) {
        mDeviceType = deviceType;
        mDeviceName = deviceName;
        mDeviceId = deviceID;
        mDeviceAddress = deviceAddress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessor names keep the m prefix (getmDeviceType), so bean-style tools see property
     * names such as mDeviceType.
     */
    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getmDeviceName() {
        return mDeviceName;
    }

    public void setmDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getmDeviceAddress() {
        return mDeviceAddress;
    }

    public void setmDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }
}
