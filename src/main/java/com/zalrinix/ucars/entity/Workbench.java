/*
 * Holds a Car reference, a TodayOrders count, a TodayIncome amount and OnlineTime and DateDisp
 * strings; PoolingWorkbench and RequestWorkbench extend it with their own fields.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID the JVM computes one from this class's shape, so changing these fields
 * also breaks reading previously serialized PoolingWorkbench and RequestWorkbench objects.
 */
@SuppressWarnings("serial")
public class Workbench implements Serializable {

    private Car Car;
    private int TodayOrders;
    private double TodayIncome;
    private String OnlineTime;
    private String DateDisp;

    public String getDateDisp() {
        return DateDisp;
    }

    public void setDateDisp(String dateDisp) {
        DateDisp = dateDisp;
    }

    public double getTodayIncome() {
        return TodayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        TodayIncome = todayIncome;
    }

    public Car getCar() {
        return Car;
    }

    public void setCar(Car car) {
        Car = car;
    }

    public int getTodayOrders() {
        return TodayOrders;
    }

    public void setTodayOrders(int todayOrders) {
        TodayOrders = todayOrders;
    }

    public String getOnlineTime() {
        return OnlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        OnlineTime = onlineTime;
    }
}
