package com.zalrinix.ucars.bean;

import java.util.List;

/**
 * One page of orders (AppContext.getOrderList).
 */
public class OrderList {

	private List<OrderItem> Orders;

	/**
	 * The number of rows in this page.
	 */
	public int getPageSize() {
		return Orders.size();
	}

	public List<OrderItem> getOrders() {
		return Orders;
	}

	public void setOrders(List<OrderItem> orders) {
		Orders = orders;
	}

	/**
	 * The open requests come with no notice.
	 */
	public Notice getNotice() {
		return null;
	}
}
