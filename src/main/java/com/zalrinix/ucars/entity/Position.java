package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * A city (or other place) from the server's position list.
 */
public class Position implements Serializable {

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
