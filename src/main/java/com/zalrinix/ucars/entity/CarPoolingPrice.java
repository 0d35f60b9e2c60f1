/*
 * Holds a distance, a per-km price, an extra amount and a CarType reference; the doubles start at
 * 0.0 until set.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class CarPoolingPrice implements Serializable{

    private double DistanceKm;
    private double CarPoolingPricePerKm;
    private double CarPoolingExtra;
    private CarType CarType;

    public CarType getCarType() {
        return CarType;
    }

    public void setCarType(CarType carType) {
        // Here this. names the field explicitly; the other setters rely on the field name
        // differing from the parameter in case, which works the same.
        this.CarType = carType;
    }

    public double getDistanceKm() {
        return DistanceKm;
    }

    public void setDistanceKm(double distanceKm) {
        DistanceKm = distanceKm;
    }

    public double getCarPoolingPricePerKm() {
        return CarPoolingPricePerKm;
    }

    public void setCarPoolingPricePerKm(double carPoolingPricePerKm) {
        CarPoolingPricePerKm = carPoolingPricePerKm;
    }

    public double getCarPoolingExtra() {
        return CarPoolingExtra;
    }

    public void setCarPoolingExtra(double carPoolingExtra) {
        CarPoolingExtra = carPoolingExtra;
    }
}
