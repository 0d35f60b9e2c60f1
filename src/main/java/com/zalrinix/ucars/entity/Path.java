package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * The route of a car pooling: its start and destination cities.
 */
public class Path implements Serializable {

    private Position From;
    private Position To;

    public Position getFrom() {
        return From;
    }

    public void setFrom(Position from) {
        From = from;
    }

    public Position getTo() {
        return To;
    }

    public void setTo(Position to) {
        To = to;
    }
}
