/*
 * Pairs a CarType with a OneWayPrice and a TwoWayPrice; the two prices are stored separately and
 * neither is derived from the other.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class CalculatePrice implements Serializable {

    private CarType CarType;
    private double OneWayPrice;
    private double TwoWayPrice;

    public CarType getCarType() {
        return CarType;
    }

    /**
     * CarType in the assignment is the field: in an expression, a simple name that could be a
     * variable or a type resolves to the variable.
     */
    public void setCarType(CarType carType) {
        CarType = carType;
    }

    public double getTwoWayPrice() {
        return TwoWayPrice;
    }

    public void setTwoWayPrice(double twoWayPrice) {
        TwoWayPrice = twoWayPrice;
    }

    public double getOneWayPrice() {
        return OneWayPrice;
    }

    public void setOneWayPrice(double oneWayPrice) {
        OneWayPrice = oneWayPrice;
    }
}
