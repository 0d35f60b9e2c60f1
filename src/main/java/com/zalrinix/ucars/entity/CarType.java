package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * A car type (class of car) that prices and requests refer to.
 */
public class CarType implements Serializable {

    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
