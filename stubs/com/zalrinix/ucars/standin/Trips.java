/*
 * Part of the stand-in server (see StandInServer): the passenger's trips (current ones and the
 * history), paying for them (a charge for the payment SDK's stand-in, or offline), favourite
 * drivers, and the driver's history and bills. A car pooling trip is the passenger's booking: its
 * TripId is the booking's id (in the driver's history, the pooling's). A chartered request is a
 * trip too: its TripId and BizId are the request's id, and the server keeps whether it is paid
 * (the CarRequest has no field for it).
 */
package com.zalrinix.ucars.standin;

import com.zalrinix.ucars.entity.Bill;
import com.zalrinix.ucars.entity.BillList;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.DriverList;
import com.zalrinix.ucars.entity.Passenger;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.Payment;
import com.zalrinix.ucars.standin.StandInServer.Call;
import com.zalrinix.ucars.standin.StandInServer.Refusal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Trips {

	static void register(StandInServer s) {
		s.route("/api/pa/Trip/CurrentTrips", call -> {
			PassengerTripList list = new PassengerTripList();
			list.setList(StandInServer.page(trips(s, call.passenger(), true), call.intParam("pageIndex"), call.intParam("pageSize")));
			return list;
		});
		s.route("/api/pa/Trip/History", call -> {
			PassengerTripList list = new PassengerTripList();
			list.setList(call.page(trips(s, call.passenger(), false)));
			return list;
		});
		s.route("/api/dr/Trip/History", call -> {
			PassengerTripList list = new PassengerTripList();
			list.setList(call.page(driverTrips(s, call.driver())));
			return list;
		});
		s.route("/api/dr/Balance/History", call -> bills(s, call));
		s.route("/api/pa/trip/Charge", call -> {
			String channel = call.param("channel");
			for (PassengerTrip trip : trips(s, call.passenger(), true)) {
				if (trip.getTripId() == call.intParam("tripId")) {
					if (trip.isPaid()) {
						throw new Refusal("该行程已支付");
					}
					Map<String, Object> charge = new LinkedHashMap<>();
					charge.put("id", "ch_" + s.newId());
					charge.put("order_no", String.valueOf(trip.getTripId()));
					charge.put("amount", Math.round(trip.getPrice() * 100));
					charge.put("channel", channel);
					charge.put("paid", false);
					Payment payment = new Payment();
					payment.setCharge(StandInServer.GSON.toJson(charge));
					return payment;
				}
			}
			throw new Refusal("行程不存在");
		});
		s.route("/api/pa/CarPooling/OfflinePay", call -> {
			CarPooling pooling = s.poolings.get(call.intParam("id"));
			CarPoolingItem item = pooling == null ? null : CarPoolings.booking(pooling, call.passenger());
			if (item == null) {
				throw new Refusal("您没有预订该合乘");
			}
			if (item.isPaid()) {
				throw new Refusal("该行程已支付");
			}
			item.setPaid(true);
			s.pay(item.getId());
			return null;
		});
		s.route("/api/pa/CarRequest/OfflinePay", call -> {
			CarRequest request = CarRequests.own(s, call, "id");
			if (request.getStatus() == CarRequests.NEW || request.getStatus() == CarRequests.ACCEPTED) {
				throw new Refusal("司机出发后才能支付");
			}
			if (request.getStatus() == CarRequests.CANCELLED) {
				throw new Refusal("该订单已取消");
			}
			if (!s.pay(request.getId())) {
				throw new Refusal("该行程已支付");
			}
			return null;
		});
		s.route("/api/pa/Favorite/Focus", call -> {
			int driverId = call.intParam("driverId");
			if (!s.drivers.containsKey(driverId)) {
				throw new Refusal("司机不存在");
			}
			if (!favorites(s, call.passenger()).add(driverId)) {
				throw new Refusal("您已收藏该司机");
			}
			return null;
		});
		s.route("/api/pa/Favorite/UnFocus", call -> {
			if (!favorites(s, call.passenger()).remove(call.intParam("driverId"))) {
				throw new Refusal("您没有收藏该司机");
			}
			return null;
		});
		s.route("/api/pa/Favorite/MyDrivers", call -> {
			List<Driver> drivers = new ArrayList<>();
			for (int driverId : favorites(s, call.passenger())) {
				drivers.add(s.drivers.get(driverId));
			}
			DriverList list = new DriverList();
			list.setList(call.page(drivers));
			return list;
		});
	}

	static Set<Integer> favorites(StandInServer s, Passenger passenger) {
		return s.favorites.computeIfAbsent(passenger.getId(), id -> new LinkedHashSet<>());
	}

	/**
	 * The passenger's trips, newest first (by the booking's or the request's id); the current
	 * ones only are those not yet finished, or finished and not yet paid, and not cancelled.
	 */
	static List<PassengerTrip> trips(StandInServer s, Passenger passenger, boolean current) {
		List<PassengerTrip> trips = new ArrayList<>();
		for (CarPooling pooling : s.poolings.values()) {
			CarPoolingItem item = CarPoolings.booking(pooling, passenger);
			if (item != null && (!current || pooling.getStatus() != CarPoolings.ABORTED
					&& (pooling.getStatus() != CarPoolings.ARRIVED || !item.isPaid()))) {
				trips.add(poolingTrip(pooling, item.getId(), item.isPaid(), item.getTotalPrice()));
			}
		}
		for (CarRequest request : s.requests.values()) {
			boolean paid = s.payments.containsKey(request.getId());
			if (CarRequests.isOwner(s, request, passenger) && (!current || request.getStatus() != CarRequests.CANCELLED
					&& (request.getStatus() != CarRequests.FINISHED || !paid))) {
				trips.add(requestTrip(s, request));
			}
		}
		return newestFirst(trips);
	}

	/** The driver's car poolings (with what their bookings come to) and chartered requests, newest first. */
	static List<PassengerTrip> driverTrips(StandInServer s, Driver driver) {
		List<PassengerTrip> trips = new ArrayList<>();
		for (CarPooling pooling : s.poolings.values()) {
			if (pooling.getPublishUser().getId() == driver.getId()) {
				double price = 0;
				boolean paid = true;
				for (CarPoolingItem item : pooling.getCarPoolingItems()) {
					price += item.getTotalPrice();
					paid &= item.isPaid();
				}
				trips.add(poolingTrip(pooling, pooling.getId(), paid, price));
			}
		}
		for (CarRequest request : s.requests.values()) {
			if (request.getDriver() != null && request.getDriver().getId() == driver.getId()) {
				trips.add(requestTrip(s, request));
			}
		}
		return newestFirst(trips);
	}

	/**
	 * One bill for each payment that the driver received (a booking of one of the driver's car
	 * poolings, or a chartered request the driver took), newest first; Item1 is their sum.
	 */
	static BillList bills(StandInServer s, Call call) throws Refusal {
		Driver driver = call.driver();
		List<Bill> bills = new ArrayList<>();
		double sum = 0;
		for (Map.Entry<Integer, String> payment : s.payments.entrySet()) {
			Double amount = received(s, driver, payment.getKey());
			if (amount != null) {
				Bill bill = new Bill();
				bill.setTime(payment.getValue());
				bill.setAmount(amount);
				bills.add(0, bill);
				sum += amount;
			}
		}
		BillList list = new BillList();
		list.setItem1(sum);
		list.setItem2(call.page(bills));
		return list;
	}

	/** What the driver received by the paid booking or request of that id; null when it is not the driver's. */
	private static Double received(StandInServer s, Driver driver, int id) {
		CarRequest request = s.requests.get(id);
		if (request != null) {
			return request.getDriver().getId() == driver.getId() ? request.getPrice() : null;
		}
		for (CarPooling pooling : s.poolings.values()) {
			for (CarPoolingItem item : pooling.getCarPoolingItems()) {
				if (item.getId() == id && pooling.getPublishUser().getId() == driver.getId()) {
					return item.getTotalPrice();
				}
			}
		}
		return null;
	}

	private static PassengerTrip poolingTrip(CarPooling pooling, int tripId, boolean paid, double price) {
		PassengerTrip trip = new PassengerTrip();
		trip.setTripId(tripId);
		trip.setBizId(pooling.getId());
		trip.setIsCarPooling(true);
		trip.setFrom(pooling.getPath().getFrom().getName());
		trip.setTo(pooling.getPath().getTo().getName());
		trip.setStatus(pooling.getStatus());
		trip.setStatusString(pooling.getStatusDisplay());
		trip.setPaid(paid);
		trip.setPrice(price);
		trip.setDriver(pooling.getPublishUser());
		trip.setCar(pooling.getCar());
		trip.setCarPooling(pooling);
		return trip;
	}

	private static PassengerTrip requestTrip(StandInServer s, CarRequest request) {
		PassengerTrip trip = new PassengerTrip();
		trip.setTripId(request.getId());
		trip.setBizId(request.getId());
		trip.setIsCarPooling(false);
		trip.setFrom(request.getFrom().getName());
		trip.setTo(request.getTo().getName());
		trip.setStatus(request.getStatus());
		trip.setStatusString(request.getStatusDisplay());
		trip.setPaid(s.payments.containsKey(request.getId()));
		trip.setPrice(request.getPrice());
		trip.setDriver(request.getDriver());
		trip.setCar(request.getCar());
		trip.setCarRequest(request);
		return trip;
	}

	private static List<PassengerTrip> newestFirst(List<PassengerTrip> trips) {
		trips.sort(Comparator.comparingInt(PassengerTrip::getTripId).reversed());
		return trips;
	}
}
