/*
 * Holds a per-km price, an extra amount and a distance, the same three doubles CarPoolingPrice
 * has, without its CarType.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class CarPoolingExtra implements Serializable {

    private double CarPoolingPricePerKm;
    /**
     * Sharing the class's name is legal: in an expression, the simple name resolves to this field
     * before the type.
     */
    private double CarPoolingExtra;
    private double DistanceKm;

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

    public double getDistanceKm() {
        return DistanceKm;
    }

    public void setDistanceKm(double distanceKm) {
        DistanceKm = distanceKm;
    }
}
