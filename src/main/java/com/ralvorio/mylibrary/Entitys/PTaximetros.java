/*
 * Holds one set of fare parameters and flags as a Serializable bean, with an Id, an active flag
 * and an IdCity string. The fields grouped under the params and properties comments are all plain
 * ints that default to 0 and are stored and returned without checks. No computation with them
 * happens here.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

public class PTaximetros implements Serializable {

    //Params
    private int NMetros;
    private int NSegundos;
    /**
     * ValorUnidads and ValorUnidad are two separate fields with their own accessors, and setting
     * one leaves the other unchanged.
     */
    private int ValorUnidads;
    private int Banderazo;
    private int ValorUnidad;
    //Propiedades
    private int Rcm;
    private int Rtt;
    private int Rnt;
    private int Rpp;
    private int Rar;
    private String Id;
    /**
     * The getter is getIsActivo, where ShiftsDrivers uses isActivo. Under JavaBeans naming this
     * one exposes a property called isActivo while ShiftsDrivers exposes activo.
     */
    private boolean IsActivo;
    private String IdCity;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIdCity() {
        return IdCity;
    }

    public void setIdCity(String idCity) {
        IdCity = idCity;
    }

    public int getValorUnidad() {
        return ValorUnidad;
    }

    public void setValorUnidad(int valorUnidad) {
        ValorUnidad = valorUnidad;
    }

    public int getNMetros() {
        return NMetros;
    }

    public void setNMetros(int NMetros) {
        this.NMetros = NMetros;
    }

    public int getBanderazo() {
        return Banderazo;
    }

    public void setBanderazo(int banderazo) {
        Banderazo = banderazo;
    }

    public int getValorUnidads() {
        return ValorUnidads;
    }

    public void setValorUnidads(int valorUnidads) {
        ValorUnidads = valorUnidads;
    }

    public int getNSegundos() {
        return NSegundos;
    }

    public void setNSegundos(int NSegundos) {
        this.NSegundos = NSegundos;
    }

    public int getRcm() {
        return Rcm;
    }

    public void setRcm(int rcm) {
        Rcm = rcm;
    }

    public int getRnt() {
        return Rnt;
    }

    public void setRnt(int rnt) {
        Rnt = rnt;
    }

    public int getRar() {
        return Rar;
    }

    public void setRar(int rar) {
        Rar = rar;
    }

    public int getRtt() {
        return Rtt;
    }

    public void setRtt(int rtt) {
        Rtt = rtt;
    }

    public int getRpp() {
        return Rpp;
    }

    public void setRpp(int rpp) {
        Rpp = rpp;
    }

    public boolean getIsActivo() {
        return IsActivo;
    }

    public void setIsActivo(boolean isActivo) {
        IsActivo = isActivo;
    }

}
