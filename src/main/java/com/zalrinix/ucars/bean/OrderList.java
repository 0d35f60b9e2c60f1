package com.zalrinix.ucars.bean;

import com.zalrinix.ucars.entity.CarRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of orders: chartered requests as the orders screens show them.
 */
public class OrderList {

	private List<OrderItem> Orders = new ArrayList<OrderItem>();

	public OrderList(List<CarRequest> requests) {
		for (CarRequest request : requests) {
			Orders.add(new OrderItem(request));
		}
	}

	/**
	 * The number of rows in this page.
	 */
	public int getPageSize() {
		return Orders.size();
	}

	public List<OrderItem> getOrders() {
		return Orders;
	}

	/**
	 * The open requests come with no notice.
	 */
	public Notice getNotice() {
		return null;
	}
}
