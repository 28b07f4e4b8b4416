/*
 * Holds a driver record with short field names as a plain bean whose getters and setters store and
 * return values unchanged. Unlike DriverApp it does not implement Serializable, so Java
 * serialization, such as Bundle.putSerializable, rejects it as it stands.
 */
package com.ralvorio.mylibrary.Entitys;

public class Drivers {

    private String Id;
    private String Nam;
    private String Nit;
    private String Ema;
    private String Mob;
    private String Pla;
    /**
     * The password is held here as plain text and getPwd returns it unchanged.
     */
    private String Pwd;
    private String Umg;
    /**
     * Lat and Log are Strings, not doubles as in DriverApp. Converting them is left to the caller,
     * and a bad value surfaces only there: Double.parseDouble throws NullPointerException on null
     * and NumberFormatException on non-numeric text.
     */
    private String Lat;
    private String Log;

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    private int Cod;
    private String Gcm;
    private String Cty;
    private int Stt;
    private int Ttt;
    private int Tct;
    /**
     * The getter for IsA is isA(), following the JavaBeans is-prefix for booleans, while the
     * setter keeps the name setIsA.
     */
    private boolean IsA;

    public String getLat() {
        return Lat;
    }

    public void setLat(String _Lat) {
        this.Lat = _Lat;
    }

    public String getLog() {
        return Log;
    }

    public void setLog(String _Log) {
        this.Log = _Log;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNam() {
        return Nam;
    }

    public void setNam(String nam) {
        Nam = nam;
    }

    public String getNit() {
        return Nit;
    }

    public void setNit(String nit) {
        Nit = nit;
    }

    public String getEma() {
        return Ema;
    }

    public void setEma(String ema) {
        Ema = ema;
    }

    public String getMob() {
        return Mob;
    }

    public void setMob(String mob) {
        Mob = mob;
    }

    public String getPla() {
        return Pla;
    }

    public void setPla(String pla) {
        Pla = pla;
    }

    public String getUmg() {
        return Umg;
    }

    public void setUmg(String umg) {
        Umg = umg;
    }

    public int getCod() {
        return Cod;
    }

    public void setCod(int cod) {
        Cod = cod;
    }

    public String getGcm() {
        return Gcm;
    }

    public void setGcm(String gcm) {
        Gcm = gcm;
    }

    public int getStt() {
        return Stt;
    }

    public void setStt(int stt) {
        Stt = stt;
    }

    public boolean isA() {
        return IsA;
    }

    public void setIsA(boolean isA) {
        IsA = isA;
    }

    public int getTtt() {
        return Ttt;
    }

    public void setTtt(int ttt) {
        Ttt = ttt;
    }

    public int getTct() {
        return Tct;
    }

    public void setTct(int tct) {
        Tct = tct;
    }

    public String getCty() {
        return Cty;
    }

    public void setCty(String cty) {
        Cty = cty;
    }

}
