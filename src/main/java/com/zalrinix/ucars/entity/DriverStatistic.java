/*
 * Pairs a double Item1 with a Driver Item2; setItem2 keeps the reference, so later edits to that
 * Driver show through getItem2.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

public class DriverStatistic implements Serializable {

    private double Item1;
    private Driver Item2;

    public double getItem1() {
        return Item1;
    }

    public void setItem1(double item1) {
        Item1 = item1;
    }

    public Driver getItem2() {
        return Item2;
    }

    public void setItem2(Driver item2) {
        Item2 = item2;
    }
}
