/*
 * Part of the stand-in server (see StandInServer): chartered cars ("baoche"). A passenger asks for
 * a whole car (a request, status 0), may edit it while it is new and cancel it before the car sets
 * out; a driver with a car takes a new request (1) with that car, sets out (2) and arrives (3), or
 * gives it up before setting out (4). The passenger grades the driver once, after the car has
 * set out (the pay page asks for it after paying), and the stars go into the driver's averages.
 * Prices come from the car types' rates in the data file. Paying for a request is in Trips.
 */
package com.zalrinix.ucars.standin;

import com.zalrinix.ucars.entity.CalculatePrice;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.CarRequestList;
import com.zalrinix.ucars.entity.CarType;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.Location;
import com.zalrinix.ucars.entity.Passenger;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.RequestWorkbench;
import com.zalrinix.ucars.entity.SeatsAndCarTypes;
import com.zalrinix.ucars.standin.StandInServer.Call;
import com.zalrinix.ucars.standin.StandInServer.Refusal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CarRequests {

	static final int NEW = 0, ACCEPTED = 1, DRIVING = 2, FINISHED = 3, CANCELLED = 4;
	private static final String[] STATUS = { "待接单", "已接单", "已出发", "已到达", "已取消" };

	static void register(StandInServer s) {
		s.route("/api/shared/BaseData/CarSeatsAndCarTypes", call -> {
			SeatsAndCarTypes seatsAndTypes = new SeatsAndCarTypes();
			seatsAndTypes.setCarTypes(s.data.CarTypes);
			seatsAndTypes.setCarSeats(s.data.CarSeats.clone());
			return seatsAndTypes;
		});
		s.route("/api/pa/CarRequest/CalculatePrice", call -> {
			double distance = call.doubleParam("distanceKm");
			if (distance <= 0) {
				throw new Refusal("距离无效");
			}
			List<CalculatePrice> prices = new ArrayList<>();
			for (CarType type : s.data.CarTypes) {
				Data.RequestRate rate = s.data.requestRate(type.getId());
				if (rate != null) {
					CalculatePrice price = new CalculatePrice();
					price.setCarType(type);
					price.setOneWayPrice(money(rate.StartPrice + distance * rate.OneWayPricePerKm));
					price.setTwoWayPrice(money(rate.StartPrice + distance * rate.TwoWayPricePerKm));
					prices.add(price);
				}
			}
			return prices;
		});
		s.route("/api/pa/CarRequest/SendRequest", call -> {
			Passenger passenger = call.passenger();
			CarRequest request = new CarRequest();
			fill(s, call, request);
			request.setId(s.newId());
			request.setPublishTime(Times.now());
			setStatus(request, NEW);
			s.requests.put(request.getId(), request);
			s.requestOwners.put(request.getId(), passenger.getId());
			return null;
		});
		s.route("/api/pa/CarRequest/Update", call -> {
			CarRequest request = own(s, call, "id");
			expect(request, NEW, "司机已接单，不能修改");
			fill(s, call, request);
			return null;
		});
		s.route("/api/pa/CarRequest/Cancel", call -> {
			CarRequest request = own(s, call, "carRequestId");
			if (request.getStatus() != NEW) {
				expect(request, ACCEPTED, "司机已出发，不能取消");
			}
			setStatus(request, CANCELLED);
			return null;
		});
		s.route("/api/pa/CarRequest/Grade", call -> {
			CarRequest request = own(s, call, "carRequestId");
			// the pay page asks for the grade once paid, which it offers while the car is driving
			if (request.getStatus() != DRIVING && request.getStatus() != FINISHED) {
				throw new Refusal("司机出发后才能评价");
			}
			if (s.requestGrades.containsKey(request.getId())) {
				throw new Refusal("您已评价过该行程");
			}
			double stars = call.doubleParam("stars");
			if (stars < 1 || stars > 5) {
				throw new Refusal("请给司机打1到5星");
			}
			s.requestGrades.put(request.getId(), stars);
			averageStars(s, request.getDriver());
			return null;
		});
		s.route("/api/dr/CarRequest/List", call -> {
			call.driver();
			int positionId = call.params.containsKey("positionid") ? call.intParam("positionId") : 0;
			List<CarRequest> found = new ArrayList<>();
			for (CarRequest request : s.requests.values()) {
				if (request.getStatus() == NEW && (positionId <= 0 || request.getFrom().getId() == positionId)) {
					found.add(0, request);
				}
			}
			return list(call, found);
		});
		s.route("/api/dr/CarRequest/MyList", call -> {
			Driver driver = call.driver();
			List<CarRequest> found = new ArrayList<>();
			for (CarRequest request : s.requests.values()) {
				if (request.getDriver() != null && request.getDriver().getId() == driver.getId()) {
					found.add(0, request);
				}
			}
			return list(call, found);
		});
		s.route("/api/dr/CarRequest/Accept", call -> {
			Driver driver = call.driver();
			Car car = driver.getCurrentCar();
			if (car == null) {
				throw new Refusal("请先登记车辆");
			}
			CarRequest request = s.requests.get(call.intParam("requestId"));
			if (request == null) {
				throw new Refusal("订单不存在");
			}
			if (request.getStatus() == CANCELLED) {
				throw new Refusal("该订单已取消");
			}
			if (request.getStatus() != NEW) {
				throw new Refusal(request.getDriver().getId() == driver.getId() ? "您已接过该订单" : "该订单已被其他司机接单");
			}
			if (current(s, driver) != null) {
				throw new Refusal("您有未完成的专车订单，请先完成");
			}
			request.setDriver(driver);
			// The car that serves the request, as it was then: a later edit of the car is not this trip's.
			request.setCar(StandInServer.GSON.fromJson(StandInServer.GSON.toJson(car), Car.class));
			setStatus(request, ACCEPTED);
			return null;
		});
		s.route("/api/dr/CarRequest/Start", call -> {
			CarRequest request = taken(s, call);
			expect(request, ACCEPTED, "您已出发");
			request.setIsDriving(true);
			setStatus(request, DRIVING);
			return null;
		});
		s.route("/api/dr/CarRequest/Finish", call -> {
			CarRequest request = taken(s, call);
			expect(request, DRIVING, "您还没有出发");
			request.setIsDriving(false);
			setStatus(request, FINISHED);
			return null;
		});
		s.route("/api/dr/CarRequest/Cancel", call -> {
			CarRequest request = taken(s, call);
			expect(request, ACCEPTED, "已出发，不能取消");
			setStatus(request, CANCELLED);
			return null;
		});
		s.route("/api/dr/carRequest/workbench", call -> {
			Driver driver = call.driver();
			RequestWorkbench workbench = new RequestWorkbench();
			workbench.setCar(driver.getCurrentCar());
			CarRequest request = current(s, driver);
			workbench.setCarRequest(request);
			workbench.setIsDriving(request != null && request.isDriving());
			return workbench;
		});
	}

	static void setStatus(CarRequest request, int status) {
		request.setStatus(status);
		request.setStatusDisplay(STATUS[status]);
	}

	/** Whether the request is the passenger's own. */
	static boolean isOwner(StandInServer s, CarRequest request, Passenger passenger) {
		Integer owner = s.requestOwners.get(request.getId());
		return owner != null && owner == passenger.getId();
	}

	/** The logged-in passenger's request named by the parameter. */
	static CarRequest own(StandInServer s, Call call, String idParam) throws Refusal {
		Passenger passenger = call.passenger();
		CarRequest request = s.requests.get(call.intParam(idParam));
		if (request == null || !isOwner(s, request, passenger)) {
			throw new Refusal("订单不存在");
		}
		return request;
	}

	/** Refuses unless the request is in that status; a cancelled or finished one says so. */
	static void expect(CarRequest request, int status, String otherwise) throws Refusal {
		if (request.getStatus() == status) {
			return;
		}
		if (request.getStatus() == CANCELLED) {
			throw new Refusal("该订单已取消");
		}
		if (request.getStatus() == FINISHED) {
			throw new Refusal("该行程已结束");
		}
		throw new Refusal(otherwise);
	}

	/** The request (requestId) that the logged-in driver has taken. */
	private static CarRequest taken(StandInServer s, Call call) throws Refusal {
		Driver driver = call.driver();
		CarRequest request = s.requests.get(call.intParam("requestId"));
		if (request == null) {
			throw new Refusal("订单不存在");
		}
		if (request.getDriver() == null || request.getDriver().getId() != driver.getId()) {
			throw new Refusal("您没有接该订单");
		}
		return request;
	}

	/** The driver's request that is accepted or driving, or null. */
	private static CarRequest current(StandInServer s, Driver driver) {
		for (CarRequest request : s.requests.values()) {
			if (request.getDriver() != null && request.getDriver().getId() == driver.getId()
					&& (request.getStatus() == ACCEPTED || request.getStatus() == DRIVING)) {
				return request;
			}
		}
		return null;
	}

	private static CarRequestList list(Call call, List<CarRequest> found) throws Refusal {
		CarRequestList list = new CarRequestList();
		list.setList(StandInServer.page(found, call.intParam("pageIndex"), call.intParam("pageSize")));
		return list;
	}

	/**
	 * The driver's chartered-request average, and the average over every grade the driver has had
	 * (on this server only chartered requests are graded).
	 */
	private static void averageStars(StandInServer s, Driver driver) {
		double sum = 0;
		int count = 0;
		for (Map.Entry<Integer, Double> grade : s.requestGrades.entrySet()) {
			if (s.requests.get(grade.getKey()).getDriver().getId() == driver.getId()) {
				sum += grade.getValue();
				count++;
			}
		}
		driver.setCarRequestAvgStars(sum / count);
		driver.setAvgStars(sum / count);
	}

	/** The request's fields from a SendRequest or Update call. */
	private static void fill(StandInServer s, Call call, CarRequest request) throws Refusal {
		Position from = s.data.position(call.intParam("fromId"));
		Position to = s.data.position(call.intParam("toId"));
		if (from == null || to == null || from == to) {
			throw new Refusal("请选择不同的出发地和目的地");
		}
		Location getOn = location(call, "getOn", "上车地点");
		Location getOff = location(call, "getOff", "下车地点");
		double price = call.doubleParam("price");
		if (price <= 0) {
			throw new Refusal("请输入价格");
		}
		int direction = call.intParam("direction");
		if (direction != 0 && direction != 1) {
			throw new Refusal("请选择单程或往返");
		}
		int seats = call.intParam("seatsCount");
		boolean offered = false;
		for (int n : s.data.CarSeats) {
			offered |= n == seats;
		}
		if (!offered) {
			throw new Refusal("请选择座位数");
		}
		String departure = Times.format(Times.parse(call.param("departureTime"), "出发时间"));
		CarType type = s.data.carType(call.intParam("carTypeId"));
		if (type == null) {
			throw new Refusal("请选择车辆类型");
		}
		double distance = call.doubleParam("distanceKm");
		if (distance <= 0) {
			throw new Refusal("距离无效");
		}
		String contact = call.param("contact", "").trim();
		if (contact.isEmpty()) {
			throw new Refusal("请输入联系人");
		}
		String mobile = call.param("contactMobile", "").trim();
		if (mobile.isEmpty()) {
			throw new Refusal("请输入联系电话");
		}
		request.setFrom(from);
		request.setTo(to);
		request.setGetOnPosition(getOn);
		request.setGetOffPosition(getOff);
		request.setFromLong(Double.parseDouble(getOn.getLongitude()));
		request.setFromLati(Double.parseDouble(getOn.getLatitude()));
		request.setToLong(Double.parseDouble(getOff.getLongitude()));
		request.setToLati(Double.parseDouble(getOff.getLatitude()));
		request.setPrice(price);
		request.setDirection(direction);
		request.setSeatsCount(seats);
		request.setDepartureTime(departure);
		request.setCarType(type);
		request.setDistanceKm(distance);
		request.setContact(contact);
		request.setContactMobile(mobile);
	}

	/** A point from the call: its address (the prefix itself), longitude and latitude. */
	private static Location location(Call call, String prefix, String what) throws Refusal {
		Location location = new Location();
		location.setAddressDetail(call.param(prefix));
		location.setLongitude(call.param(prefix + "Long"));
		location.setLatitude(call.param(prefix + "Lati"));
		try {
			double longitude = Double.parseDouble(location.getLongitude());
			double latitude = Double.parseDouble(location.getLatitude());
			if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
				throw new Refusal(what + "无效");
			}
		} catch (NumberFormatException e) {
			throw new Refusal(what + "无效");
		}
		return location;
	}

	private static double money(double amount) {
		return Math.round(amount * 100) / 100.0;
	}
}
