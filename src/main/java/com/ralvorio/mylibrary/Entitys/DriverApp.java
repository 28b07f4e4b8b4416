/*
 * Holds one driver's profile as a Serializable bean: ids, name, Nit, contact fields, address,
 * Placa, an image address, a ranking and a position. Each field has a bare getter and setter, so
 * values are stored as given with no validation.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

/**
 * As with the other serializable beans, no serialVersionUID is declared, so changing the field
 * list changes the derived one.
 */
public class DriverApp implements Serializable {

    private String Id;
    /**
     * Ids is a field separate from Id. The two are set and read independently, and nothing here
     * keeps them in step.
     */
    private String Ids;
    private String Name;
    private String Nit;
    private String Email;
    private String Mobil;
    private String Phone;
    private String Address;
    private String Placa;
    private String Urlimg;
    private int Ranking;
    /**
     * Unlike the boxed coordinates in BasePublicServices, these are primitive doubles. An unset
     * driver reads as 0.0, 0.0 rather than null, so callers cannot tell a missing position from
     * that point.
     */
    private double Latitud;
    private double Longitud;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIds() {
        return Ids;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNit() {
        return Nit;
    }

    public void setNit(String nit) {
        Nit = nit;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobil() {
        return Mobil;
    }

    public void setMobil(String mobil) {
        Mobil = mobil;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPlaca() {
        return Placa;
    }

    public void setPlaca(String placa) {
        Placa = placa;
    }

    public String getUrlimg() {
        return Urlimg;
    }

    public void setUrlimg(String urlimg) {
        Urlimg = urlimg;
    }

    public int getRanking() {
        return Ranking;
    }

    public void setRanking(int ranking) {
        Ranking = ranking;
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
