/*
 * Pairs a double Item1 with a list Item2 of Bill entries; setItem2 keeps the caller's list
 * reference, so later changes to that list show here.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;
import java.util.List;

public class BillList implements Serializable {

    private double Item1;
    private List<Bill> Item2;

    public double getItem1() {
        return Item1;
    }

    public void setItem1(double item1) {
        Item1 = item1;
    }

    public List<Bill> getItem2() {
        return Item2;
    }

    public void setItem2(List<Bill> item2) {
        Item2 = item2;
    }
}
