/*
 * Serializable bean of three strings (name, address and reference), each null until set, with only
 * getters and setters, so it can be put into an Intent or Bundle.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

/**
 * One saved address of the user: name, address and reference.
 */
public class ItemAddress implements Serializable {

    private String Name;
    private String Address;
    private String Referen;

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

    public String getReferen() {
        return Referen;
    }

    public void setReferen(String referen) {
        Referen = referen;
    }
}
