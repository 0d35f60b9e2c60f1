/*
 * Wraps the CarRequest objects of one page; AppContext.getOrderList turns them into an OrderList.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of chartered car requests.
 */
public class CarRequestList implements Serializable {

    private List<CarRequest> List;

    public List<CarRequest> getList() {
        return List;
    }

    public void setList(List<CarRequest> list) {
        List = list;
    }
}
