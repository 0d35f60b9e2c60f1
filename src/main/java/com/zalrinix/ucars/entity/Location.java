/*
 * Holds a map point as three strings with plain accessors. Nothing here parses or checks them, so
 * a caller that needs numbers must convert Latitude and Longitude itself and deal with a null or
 * non-numeric value.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * A point on the map: latitude and longitude as numeric strings, and its address.
 */
public class Location implements Serializable {

    private String Latitude;
    private String Longitude;
    private String AddressDetail;

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getAddressDetail() {
        return AddressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        AddressDetail = addressDetail;
    }
}
