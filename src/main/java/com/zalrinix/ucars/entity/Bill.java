/*
 * Holds a Time kept as an unparsed string and an Amount as a double, each stored and returned
 * exactly as set.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class Bill implements Serializable {
    private String Time;
    private double Amount;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }
}
