/*
 * Holds a snapshot of device and network details plus a position as a plain bean that does not
 * implement Serializable. Every accessor stores or returns its field unchanged.
 */
package com.ralvorio.mylibrary.Entitys;

public class StateTelephony {

    /**
     * The id and serial fields are plain Strings and stay null if never set.
     */
    private String DeviceId;
    private String SVersion;
    private String SimOperator;
    private String NetworkOperatorName;
    private String SimSerialNumber;
    /**
     * Latitude and Logitude are primitive doubles, so an unfilled instance reports 0.0 for both.
     * The getter and setter keep the Logitude spelling of the field.
     */
    private double Latitude;
    private double Logitude;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getSVersion() {
        return SVersion;
    }

    public void setSVersion(String SVersion) {
        this.SVersion = SVersion;
    }

    public String getSimOperator() {
        return SimOperator;
    }

    public void setSimOperator(String simOperator) {
        SimOperator = simOperator;
    }

    public String getNetworkOperatorName() {
        return NetworkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        NetworkOperatorName = networkOperatorName;
    }

    public String getSimSerialNumber() {
        return SimSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        SimSerialNumber = simSerialNumber;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLogitude() {
        return Logitude;
    }

    public void setLogitude(double logitude) {
        Logitude = logitude;
    }
}
