/*
 * Extends User with a private TotalExpenses double, the only field declared here.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Passenger extends User implements Serializable {

    private double TotalExpenses;
}
