/*
 * Adds two CarPooling references, DrivingCp and NotDrivingCp, to the Car and figures inherited
 * from Workbench; each is stored as given and stays null until set.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PoolingWorkbench extends Workbench implements Serializable {

    private CarPooling DrivingCp;
    private CarPooling NotDrivingCp;

    public CarPooling getDrivingCp() {
        return DrivingCp;
    }

    public void setDrivingCp(CarPooling drivingCp) {
        DrivingCp = drivingCp;
    }

    public CarPooling getNotDrivingCp() {
        return NotDrivingCp;
    }

    public void setNotDrivingCp(CarPooling notDrivingCp) {
        NotDrivingCp = notDrivingCp;
    }
}
