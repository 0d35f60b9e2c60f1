/*
 * Keeps the drivers in a single field named List, which stays null until setList gives it a value.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of drivers.
 */
public class DriverList implements Serializable {

    private List<Driver> List;

    public List<Driver> getList() {
        return List;
    }

    public void setList(List<Driver> list) {
        List = list;
    }
}
