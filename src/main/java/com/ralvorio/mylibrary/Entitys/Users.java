/*
 * Serializable record of a device id, name, email, address, reference and coordinates. It has
 * setters but no getters, so its values go out only by serializing the object or reading its
 * fields by reflection.
 */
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

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setReferen(String referen) {
        Referen = referen;
    }

    public void setLatitud(double latitud) {
        Latitud = latitud;
    }

    public void setLongitud(double longitud) {
        Longitud = longitud;
    }
}
