/*
 * Holds one trip row as the server gives it, with plain accessors and no logic. IsCarPooling
 * chooses which nested object describes the trip: the driver history screen opens the CarPooling
 * when it is true and the CarRequest otherwise, so only that one is read there.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * One trip in a passenger's (or driver's) list: a car pooling booking or a chartered request.
 * TripId is what the trip is paid by; BizId is the id of the car pooling or the request; From and
 * To are city names.
 */
public class PassengerTrip implements Serializable {

    private int TripId;
    private int BizId;
    private boolean IsCarPooling;
    private String From;
    private String To;
    /**
     * Status is the numeric state and StatusString a separate text; nothing here keeps the two in
     * step.
     */
    private int Status;
    private String StatusString;
    private boolean Paid;
    /**
     * Price is a double, so amounts are binary floating point: 0.1 plus 0.2 is not exactly 0.3,
     * which matters when prices are added or compared.
     */
    private double Price;
    /**
     * Driver, Car, CarPooling and CarRequest are nested objects, so serializing a trip serializes
     * them too, and each of their types must itself be Serializable.
     */
    private Driver Driver;
    private Car Car;
    private CarPooling CarPooling;
    private CarRequest CarRequest;

    public int getTripId() {
        return TripId;
    }

    public void setTripId(int tripId) {
        TripId = tripId;
    }

    public int getBizId() {
        return BizId;
    }

    public void setBizId(int bizId) {
        BizId = bizId;
    }

    public boolean isCarPooling() {
        return IsCarPooling;
    }

    public void setIsCarPooling(boolean isCarPooling) {
        IsCarPooling = isCarPooling;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusString() {
        return StatusString;
    }

    public void setStatusString(String statusString) {
        StatusString = statusString;
    }

    public boolean isPaid() {
        return Paid;
    }

    public void setPaid(boolean paid) {
        Paid = paid;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public Driver getDriver() {
        return Driver;
    }

    public void setDriver(Driver driver) {
        Driver = driver;
    }

    public Car getCar() {
        return Car;
    }

    public void setCar(Car car) {
        Car = car;
    }

    public CarPooling getCarPooling() {
        return CarPooling;
    }

    public void setCarPooling(CarPooling carPooling) {
        CarPooling = carPooling;
    }

    public CarRequest getCarRequest() {
        return CarRequest;
    }

    public void setCarRequest(CarRequest carRequest) {
        CarRequest = carRequest;
    }
}
