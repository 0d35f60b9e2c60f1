/*
 * Adds driving and rating data to the fields inherited from User: driving years, licence type, a
 * sex code, online values, an Authenticated flag and the Car currently linked.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * The annotation hides the missing-serialVersionUID warning; the JVM then derives the ID from the
 * class shape, so adding, removing or retyping a field here makes previously serialized Driver
 * instances fail to deserialize with InvalidClassException.
 */
@SuppressWarnings("serial")
public class Driver extends User implements Serializable{

    private int Sex;
    private int DrivingYears;
    private String LicenseType;
    /**
     * AvgStars, CarRequestAvgStars and CarPoolingAvgStars are three separate stored values;
     * AvgStars is not computed from the other two.
     */
    private double AvgStars;
    private int OnlineType;
    /**
     * IsOnline is a boolean kept apart from the int OnlineType; setting one leaves the other
     * unchanged.
     */
    private boolean IsOnline;
    private boolean Authenticated;
    private Car CurrentCar;
    private double CarRequestAvgStars;
    private double CarPoolingAvgStars;

    public int getDrivingYears() {
        return DrivingYears;
    }

    public void setDrivingYears(int drivingYears) {
        DrivingYears = drivingYears;
    }

    public String getLicenseType() {
        return LicenseType;
    }

    public void setLicenseType(String licenseType) {
        LicenseType = licenseType;
    }

    public double getCarPoolingAvgStars() {
        return CarPoolingAvgStars;
    }

    public void setCarPoolingAvgStars(double carPoolingAvgStars) {
        CarPoolingAvgStars = carPoolingAvgStars;
    }

    public double getCarRequestAvgStars() {
        return CarRequestAvgStars;
    }

    public void setCarRequestAvgStars(double carRequestAvgStars) {
        CarRequestAvgStars = carRequestAvgStars;
    }

    public double getAvgStars() {
        return AvgStars;
    }

    public void setAvgStars(double avgStars) {
        AvgStars = avgStars;
    }

    public int getOnlineType() {
        return OnlineType;
    }

    public void setOnlineType(int onlineType) {
        OnlineType = onlineType;
    }

    public boolean isOnline() {
        return IsOnline;
    }

    public void setIsOnline(boolean isOnline) {
        IsOnline = isOnline;
    }

    public boolean isAuthenticated() {
        return Authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        Authenticated = authenticated;
    }

    public Car getCurrentCar() {
        return CurrentCar;
    }

    public void setCurrentCar(Car currentCar) {
        CurrentCar = currentCar;
    }



    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }
}
