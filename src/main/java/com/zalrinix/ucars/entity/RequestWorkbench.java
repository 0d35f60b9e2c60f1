/*
 * Adds an IsDriving flag and a CarRequest to Workbench; the flag is kept apart from the
 * CarRequest's own IsDriving field, so the two can differ.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RequestWorkbench extends Workbench implements Serializable {

    private boolean IsDriving;
    private CarRequest CarRequest;

    public boolean isDriving() {
        return IsDriving;
    }

    public void setIsDriving(boolean isDriving) {
        IsDriving = isDriving;
    }

    public CarRequest getCarRequest() {
        return CarRequest;
    }

    public void setCarRequest(CarRequest carRequest) {
        CarRequest = carRequest;
    }
}
