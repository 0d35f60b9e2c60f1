package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * Price quote for one CarType. OneWayPrice and TwoWayPrice are set independently, and nothing here
 * derives one from the other.
 */
public class CalculatePrice implements Serializable {

    private com.zalrinix.ucars.entity.CarType CarType;
    private double OneWayPrice;
    private double TwoWayPrice;

    public com.zalrinix.ucars.entity.CarType getCarType() {
        return CarType;
    }

    public void setCarType(com.zalrinix.ucars.entity.CarType carType) {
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
