/*
 * Holds a list of CarType objects and an int array CarSeats.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;
import java.util.List;

public class SeatsAndCarTypes implements Serializable {

    private List<CarType> CarTypes;
    private int[] CarSeats;

    public List<CarType> getCarTypes() {
        return CarTypes;
    }

    public void setCarTypes(List<CarType> carTypes) {
        CarTypes = carTypes;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's CarSeats.
     */
    public int[] getCarSeats() {
        return CarSeats;
    }

    public void setCarSeats(int[] carSeats) {
        CarSeats = carSeats;
    }
}
