/*
 * Holds one shift as a Serializable bean: a name, an hour count, a value per hour, an active flag,
 * creation and start text, consumed hours, a state code and a payment. Each accessor only stores
 * or returns its field. Nothing here relates the hour fields to each other or derives Payment from
 * them.
 */
package com.ralvorio.mylibrary.Entitys;

import java.io.Serializable;

public class ShiftsDrivers implements Serializable {

    private String Id;
    private String Name;
    private int NHours;
    /**
     * NHours and ConsumedHours are whole ints while ValueHours is a double, so the counts cannot
     * hold partial hours.
     */
    private double ValueHours;
    private boolean IsActivo;
    private String CreateDate;
    private String Start;
    private int ConsumedHours;
    private int State;
    /**
     * Payment is a boxed Double and stays null until set, unlike ValueHours, which defaults to
     * 0.0.
     */
    private Double Payment;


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

    public int getNHours() {
        return NHours;
    }

    public void setNHours(int NHours) {
        this.NHours = NHours;
    }

    public double getValueHours() {
        return ValueHours;
    }

    public void setValueHours(double valueHours) {
        ValueHours = valueHours;
    }

    public boolean isActivo() {
        return IsActivo;
    }

    public void setIsActivo(boolean isActivo) {
        IsActivo = isActivo;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        Start = start;
    }

    public int getConsumedHours() {
        return ConsumedHours;
    }

    public void setConsumedHours(int consumedHours) {
        ConsumedHours = consumedHours;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public Double getPayment() {
        return Payment;
    }

    public void setPayment(Double payment) {
        Payment = payment;
    }
}
