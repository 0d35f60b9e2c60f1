/*
 * Keeps the trips in one field named List; the driver history screen reads it through getList, and
 * it is null until setList runs.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of trips.
 */
public class PassengerTripList implements Serializable {

    private List<PassengerTrip> List;

    public List<PassengerTrip> getList() {
        return List;
    }

    public void setList(List<PassengerTrip> list) {
        List = list;
    }
}
