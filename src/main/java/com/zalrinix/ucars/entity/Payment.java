/*
 * Wraps a single Charge string, stored and returned exactly as set, null until assigned.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class Payment implements Serializable{

    private String Charge;

    public String getCharge() {
        return Charge;
    }

    public void setCharge(String charge) {
        Charge = charge;
    }
}
