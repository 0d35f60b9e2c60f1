package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * An uploaded picture: its id, which later calls send back, and where it is served.
 */
public class Picture implements Serializable {

    private int Id;
    private String Url;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
