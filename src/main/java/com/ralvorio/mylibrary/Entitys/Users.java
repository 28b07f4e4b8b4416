package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

/**
 * The passenger's stored data.
 */
public class Users implements Serializable {

    private String DeviceId;
    private String Name;
    private String Email;
    private String Address;
    private String Referen;
    private double Latitud;
    private double Longitud;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getReferen() {
        return Referen;
    }

    public void setReferen(String referen) {
        Referen = referen;
    }

    public double getLatitud() {
        return Latitud;
    }

    public void setLatitud(double latitud) {
        Latitud = latitud;
    }

    public double getLongitud() {
        return Longitud;
    }

    public void setLongitud(double longitud) {
        Longitud = longitud;
    }
}
