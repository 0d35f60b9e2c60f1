/*
 * Callback contract for driver-side events: one bare notice, four that carry a CarRequest and two
 * for car pooling.
 */
package com.zalrinix.ucars.interfaces;

import com.zalrinix.ucars.entity.CarRequest;

public interface DriverWorksListener {
	void onDriverOperation();
	void onRequestArrived(CarRequest order);
	void onRequestCancel(CarRequest order);
	void onAcceptRequest(CarRequest order);
	void onRequestStart(CarRequest order);
	void onCarPoolingArrived();
	void onCarPoolingStart();
}
