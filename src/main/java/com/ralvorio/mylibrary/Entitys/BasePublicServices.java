/*
 * Holds one service record as a mutable bean: ids for a user and a driver, descriptive text, a
 * position, a zone, a creation date, an image address and two int codes. Each field is private and
 * reached only through a getter and setter pair with no checks or conversions, so any value, null
 * included, is stored exactly as given.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change will no longer read back.
 */
public class BasePublicServices  implements Serializable {

    private String Id;
    private String IdUserApp;
    private String IdDriver;
    private String Name;
    private String Address;
    private String Tip;
    private String Referen;
    /**
     * Latitud and Longitud are boxed Double, so they start as null. Unboxing the getter result
     * into a primitive double before a setter has run throws NullPointerException.
     */
    private Double Latitud;
    private Double Longitud;
    private String Zona;
    /**
     * The creation date is kept as free text, and nothing here checks or parses its format.
     */
    private String DateCreate;
    private String Symbol;
    private String UrlImg;
    /**
     * State and Tct are primitive ints, so they read as 0 until set and can never be null.
     */
    private int State;
    private int Tct;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIdUserApp() {
        return IdUserApp;
    }

    public void setIdUserApp(String idUserApp) {
        IdUserApp = idUserApp;
    }

    public String getIdDriver() {
        return IdDriver;
    }

    public void setIdDriver(String idDriver) {
        IdDriver = idDriver;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public String getReferen() {
        return Referen;
    }

    public void setReferen(String referen) {
        Referen = referen;
    }

    public Double getLatitud() {
        return Latitud;
    }

    public void setLatitud(Double latitud) {
        Latitud = latitud;
    }

    public Double getLongitud() {
        return Longitud;
    }

    public void setLongitud(Double longitud) {
        Longitud = longitud;
    }

    public String getZona() {
        return Zona;
    }

    public void setZona(String zona) {
        Zona = zona;
    }

    public String getDateCreate() {
        return DateCreate;
    }

    public void setDateCreate(String dateCreate) {
        DateCreate = dateCreate;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public String getUrlImg() {
        return UrlImg;
    }

    public void setUrlImg(String urlImg) {
        UrlImg = urlImg;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getTct() {
        return Tct;
    }

    public void setTct(int tct) {
        Tct = tct;
    }
}
