/*
 * Holds route points, departure and publish times, a price and distance, a status, contact
 * strings, a seat count and references to a Car, a Driver and a CarType, each read and written by
 * a plain accessor. The route appears three ways: From and To as Position objects, four coordinate
 * doubles, and GetOnPosition and GetOffPosition as Location objects, and no accessor keeps them in
 * step. Referenced objects are stored as given, so they stay null until set and edits to them show
 * through the getters.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class CarRequest implements Serializable {

    private int Id;
    private int Direction;
    private Position From;
    private Position To;
    private String DepartureTime;
    /**
     * These four doubles start at 0.0 and are not filled from From or To; setting a Position
     * leaves them as they were.
     */
    private double FromLong;
    private double FromLati;
    private double ToLong;
    private double ToLati;
    /**
     * Car and Driver share names with their types; in expressions inside this class the simple
     * names resolve to the fields.
     */
    private Car Car;
    private Driver Driver;
    /**
     * Price and DistanceKm are stored independently; no per-km rate is applied, so setting
     * DistanceKm to 12 leaves Price unchanged.
     */
    private double Price;
    private int Status;
    /**
     * StatusDisplay is text set alongside the int Status; changing Status alone leaves the old
     * display text.
     */
    private String StatusDisplay;
    /**
     * Read by isDriving and written by setIsDriving; it defaults to false.
     */
    private boolean IsDriving;
    private double DistanceKm;
    private Location GetOnPosition;
    private Location GetOffPosition;
    private String Contact;
    private String ContactMobile;
    private String PublishTime;
    private int SeatsCount;
    /**
     * Unlike Car's CarType, which is a String, this field holds a CarType object.
     */
    private CarType CarType;


    public boolean isDriving() {
        return IsDriving;
    }

    public void setIsDriving(boolean driving) {
        IsDriving = driving;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public double getFromLong() {
        return FromLong;
    }

    public void setFromLong(double fromLong) {
        FromLong = fromLong;
    }

    public double getFromLati() {
        return FromLati;
    }

    public void setFromLati(double fromLati) {
        FromLati = fromLati;
    }

    public double getToLong() {
        return ToLong;
    }

    public void setToLong(double toLong) {
        ToLong = toLong;
    }

    public double getToLati() {
        return ToLati;
    }

    public void setToLati(double toLati) {
        ToLati = toLati;
    }

    public Position getFrom() {
        return From;
    }

    public void setFrom(Position from) {
        From = from;
    }

    public Position getTo() {
        return To;
    }

    public void setTo(Position to) {
        To = to;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public double getDistanceKm() {
        return DistanceKm;
    }

    public void setDistanceKm(double distanceKm) {
        DistanceKm = distanceKm;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public Car getCar() {
        return Car;
    }

    public void setCar(Car car) {
        Car = car;
    }

    public Driver getDriver() {
        return Driver;
    }

    public void setDriver(Driver driver) {
        Driver = driver;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusDisplay() {
        return StatusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        StatusDisplay = statusDisplay;
    }

    public Location getGetOnPosition() {
        return GetOnPosition;
    }

    public void setGetOnPosition(Location getOnPosition) {
        GetOnPosition = getOnPosition;
    }

    public Location getGetOffPosition() {
        return GetOffPosition;
    }

    public void setGetOffPosition(Location getOffPosition) {
        GetOffPosition = getOffPosition;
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

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public int getSeatsCount() {
        return SeatsCount;
    }

    public void setSeatsCount(int seatsCount) {
        SeatsCount = seatsCount;
    }

    public CarType getCarType() {
        return CarType;
    }

    public void setCarType(CarType carType) {
        CarType = carType;
    }
}
