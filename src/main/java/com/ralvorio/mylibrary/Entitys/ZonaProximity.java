/*
 * Serializable zone record: id, name, centre coordinates, an integer Diametro and a Distance.
 * Distance is never computed here; it stays 0.0 until a caller passes it to setDistance. Diametro
 * has a setter but no getter.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

/**
 * A zone of the city with its centre; Distance (meters) is filled in by whoever measures it.
 */
public class ZonaProximity implements Serializable {

    private String Id;
    private String Name;
    private double Latitud;
    private double Longitud;
    private int Diametro;
    /**
     * Holds whatever value a caller supplies; nothing in this class derives it from the
     * coordinates.
     */
    private double Distance;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public void setDiametro(int diametro) {
        Diametro = diametro;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }
}
