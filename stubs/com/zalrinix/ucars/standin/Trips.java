/*
 * Part of the stand-in server (see StandInServer): what a passenger has going (current trips),
 * paying for it (a charge for the payment SDK's stand-in, or offline), and favourite drivers.
 * A car pooling trip is the passenger's booking: its TripId is the booking's id. A chartered
 * request is a trip too: its TripId and BizId are the request's id, and the server keeps whether
 * it is paid (the CarRequest has no field for it).
 */
package com.zalrinix.ucars.standin;

import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.Passenger;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.Payment;
import com.zalrinix.ucars.standin.StandInServer.Refusal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Trips {

	static void register(StandInServer s) {
		s.route("/api/pa/Trip/CurrentTrips", call -> {
			PassengerTripList list = new PassengerTripList();
			list.setList(StandInServer.page(currentTrips(s, call.passenger()), call.intParam("pageIndex"), call.intParam("pageSize")));
			return list;
		});
		s.route("/api/pa/trip/Charge", call -> {
			String channel = call.param("channel");
			for (PassengerTrip trip : currentTrips(s, call.passenger())) {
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
			if (!s.paidRequests.add(request.getId())) {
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
	}

	static Set<Integer> favorites(StandInServer s, Passenger passenger) {
		return s.favorites.computeIfAbsent(passenger.getId(), id -> new HashSet<>());
	}

	/**
	 * The passenger's trips not yet finished, or finished and not yet paid; newest first (by the
	 * booking's or the request's id). Cancelled ones are not current.
	 */
	static List<PassengerTrip> currentTrips(StandInServer s, Passenger passenger) {
		List<PassengerTrip> trips = new ArrayList<>();
		for (CarPooling pooling : s.poolings.values()) {
			CarPoolingItem item = CarPoolings.booking(pooling, passenger);
			if (item != null && pooling.getStatus() != CarPoolings.ABORTED
					&& (pooling.getStatus() != CarPoolings.ARRIVED || !item.isPaid())) {
				PassengerTrip trip = new PassengerTrip();
				trip.setTripId(item.getId());
				trip.setBizId(pooling.getId());
				trip.setIsCarPooling(true);
				trip.setFrom(pooling.getPath().getFrom().getName());
				trip.setTo(pooling.getPath().getTo().getName());
				trip.setStatus(pooling.getStatus());
				trip.setStatusString(pooling.getStatusDisplay());
				trip.setPaid(item.isPaid());
				trip.setPrice(item.getTotalPrice());
				trip.setDriver(pooling.getPublishUser());
				trip.setCar(pooling.getCar());
				trip.setCarPooling(pooling);
				trips.add(trip);
			}
		}
		for (CarRequest request : s.requests.values()) {
			boolean paid = s.paidRequests.contains(request.getId());
			if (CarRequests.isOwner(s, request, passenger) && request.getStatus() != CarRequests.CANCELLED
					&& (request.getStatus() != CarRequests.FINISHED || !paid)) {
				PassengerTrip trip = new PassengerTrip();
				trip.setTripId(request.getId());
				trip.setBizId(request.getId());
				trip.setIsCarPooling(false);
				trip.setFrom(request.getFrom().getName());
				trip.setTo(request.getTo().getName());
				trip.setStatus(request.getStatus());
				trip.setStatusString(request.getStatusDisplay());
				trip.setPaid(paid);
				trip.setPrice(request.getPrice());
				trip.setDriver(request.getDriver());
				trip.setCar(request.getCar());
				trip.setCarRequest(request);
				trips.add(trip);
			}
		}
		trips.sort(Comparator.comparingInt(PassengerTrip::getTripId).reversed());
		return trips;
	}
}
