package com.zalrinix.ucars.bean;

import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarRequest;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One order row: a chartered request as the orders screens show it. It travels in Intent extras
 * ("order"). The tip has no source and stays 0.
 */
@SuppressWarnings("serial")
public class OrderItem implements Serializable {

	private int Id;
	private String Start;
	private String Destination;
	private double PriceTotal;
	private int Tip;
	private Calendar Trabel_date;

	/**
	 * The request's id, start and destination city names, price, and its departure time as the
	 * travel date.
	 */
	public OrderItem(CarRequest request) {
		Id = request.getId();
		Start = request.getFrom().getName();
		Destination = request.getTo().getName();
		PriceTotal = request.getPrice();
		Trabel_date = Calendar.getInstance();
		Trabel_date.setTime(StringUtils.toDate(request.getDepartureTime()));
	}

	public int getId() {
		return Id;
	}

	public String getStart() {
		return Start;
	}

	public String getDestination() {
		return Destination;
	}

	public double getPriceTotal() {
		return PriceTotal;
	}

	public int getTip() {
		return Tip;
	}

	public Calendar getTrabel_date() {
		return Trabel_date;
	}
}
