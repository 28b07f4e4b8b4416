/*
 * Serializable latitude and longitude pair with plain getters and setters; both fields stay 0.0
 * until a setter is called.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

/**
 * Position of the assigned driver.
 */
public class LocalizacionDriver implements Serializable {

    private double Latitud;
    private double Longitud;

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
