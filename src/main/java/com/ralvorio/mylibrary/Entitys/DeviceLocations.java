/*
 * Serializable holder for one device's latitude and longitude, with plain getters and setters;
 * both stay 0.0 until set.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

/**
 * Position of one connected driver's device.
 */
public class DeviceLocations implements Serializable {

    private double Latitude;
    private double Longitude;

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
