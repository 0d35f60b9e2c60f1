/*
 * Holds one entry of a CarPooling's item list: a Passenger reference, seat price and count, a paid
 * flag, boarding text, contact name and number, and a total.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class CarPoolingItem implements Serializable {

    private int Id;
    /**
     * Stored by reference, so edits to the Passenger object show through getPassenger.
     */
    private Passenger Passenger;
    private double PricePerSeat;
    /**
     * TotalPrice is not derived from PricePerSeat and Count: with PricePerSeat 30 and Count 2,
     * getTotalPrice still returns whatever setTotalPrice last stored, or 0.0 if never set.
     */
    private int Count;
    /**
     * A new instance starts unpaid, since boolean fields default to false.
     */
    private boolean Paid;
    private String BoardingLoc;
    private String Contact;
    private String ContactMobile;
    private double TotalPrice;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public Passenger getPassenger() {
        return Passenger;
    }

    public void setPassenger(Passenger passenger) {
        Passenger = passenger;
    }

    public double getPricePerSeat() {
        return PricePerSeat;
    }

    public void setPricePerSeat(double pricePerSeat) {
        PricePerSeat = pricePerSeat;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public boolean isPaid() {
        return Paid;
    }

    public void setPaid(boolean paid) {
        Paid = paid;
    }

    public String getBoardingLoc() {
        return BoardingLoc;
    }

    public void setBoardingLoc(String boardingLoc) {
        BoardingLoc = boardingLoc;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactMobile() {
        return ContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }
}
