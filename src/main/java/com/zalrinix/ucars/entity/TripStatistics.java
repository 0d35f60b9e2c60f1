/*
 * Holds a TotalTrips int and TotalPrice and TotalDistance doubles, each set independently; unlike
 * most classes in this package it does not implement Serializable.
 */
package com.zalrinix.ucars.entity;

public class TripStatistics {

    private int TotalTrips;
    private double TotalPrice;
    private double TotalDistance;

    public double getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        TotalDistance = totalDistance;
    }

    public int getTotalTrips() {
        return TotalTrips;
    }

    public void setTotalTrips(int totalTrips) {
        TotalTrips = totalTrips;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }
}
