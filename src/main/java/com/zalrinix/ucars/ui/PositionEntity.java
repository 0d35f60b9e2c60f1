/*
 * Serializable holder for a place with an id, coordinates, an address and a city, all as public
 * fields. The four-argument constructor leaves id at 0, and the no-argument one leaves every field
 * at its default.
 */
package com.zalrinix.ucars.ui;

import java.io.Serializable;

public class PositionEntity implements Serializable{
    public String city;
    public double latitue;
    public double longitude;
    public String address;
    public int id;
    public PositionEntity()
    {
    }
    public PositionEntity(int id, double latitude, double longtitude, String address, String city)
    {
        this.id = id;
        this.latitue = latitude;
        this.longitude = longtitude;
        this.address = address;
        this.city = city;
    }
    public PositionEntity(double latitude, double longtitude, String address, String city)
    {
        this.latitue = latitude;
        this.longitude = longtitude;
        this.address = address;
        this.city = city;
    }
}
