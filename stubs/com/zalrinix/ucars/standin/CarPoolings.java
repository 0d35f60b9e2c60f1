/*
 * Part of the stand-in server (see StandInServer): car poolings. A driver publishes one (status 0),
 * sets out (2), arrives (3) or aborts it (4); the workbench holds the driver's car, the pooling
 * that has set out and the one that has not. Passengers search the poolings that have not set
 * out, book seats on one (an item of the pooling) and cancel their booking before it sets out.
 */
package com.zalrinix.ucars.standin;

import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.CarPoolingList;
import com.zalrinix.ucars.entity.CarPoolingPrice;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.Location;
import com.zalrinix.ucars.entity.Passenger;
import com.zalrinix.ucars.entity.Path;
import com.zalrinix.ucars.entity.PoolingWorkbench;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.standin.StandInServer.Call;
import com.zalrinix.ucars.standin.StandInServer.Refusal;

import java.util.ArrayList;
import java.util.List;

class CarPoolings {

	static final int NEW = 0, SET_OUT = 2, ARRIVED = 3, ABORTED = 4;
	private static final String[] STATUS = { "未出发", "", "已出发", "已到达", "已取消" };

	static void register(StandInServer s) {
		s.route("/api/pa/carpooling/search", call -> {
			int from = Integer.parseInt(call.param("fromPositionId", "0"));
			int to = Integer.parseInt(call.param("toPositionId", "0"));
			int type = call.intParam("carPoolingType");
			List<CarPooling> found = new ArrayList<>();
			for (CarPooling pooling : s.poolings.values()) {
				if (pooling.getStatus() == NEW && pooling.getType() == type
						&& (from == 0 || pooling.getPath().getFrom().getId() == from)
						&& (to == 0 || pooling.getPath().getTo().getId() == to)) {
					found.add(pooling);
				}
			}
			CarPoolingList list = new CarPoolingList();
			list.setPageIndex(call.intParam("pageIndex"));
			list.setPageSize(call.intParam("pageSize"));
			list.setTotalCount(found.size());
			list.setList(StandInServer.page(found, list.getPageIndex(), list.getPageSize()));
			list.setExtra(s.data.CarPoolingPrices);
			return list;
		});
		s.route("/api/pa/carpooling/Book", call -> {
			Passenger passenger = call.passenger();
			CarPooling pooling = s.poolings.get(call.intParam("carPoolingId"));
			if (pooling == null || pooling.getStatus() != NEW) {
				throw new Refusal("该合乘已不能预订");
			}
			if (booking(pooling, passenger) != null) {
				throw new Refusal("您已预订该合乘");
			}
			int count = call.intParam("count");
			if (count < 1 || count > freeSeats(pooling)) {
				throw new Refusal("空座不足");
			}
			CarPoolingPrice rate = s.data.poolingPrice(pooling.getCar().getCarTypeId());
			CarPoolingItem item = new CarPoolingItem();
			item.setId(s.newId());
			item.setPassenger(passenger);
			item.setCount(count);
			item.setPricePerSeat(pooling.getPricePerSeat());
			item.setTotalPrice(pooling.getPricePerSeat() * count + (rate == null ? 0 : rate.getCarPoolingExtra()));
			item.setContact(call.param("contact"));
			item.setContactMobile(call.param("contactMobile"));
			item.setBoardingLoc(call.param("boardingLoc", ""));
			pooling.getCarPoolingItems().add(item);
			return null;
		});
		s.route("/api/pa/CarPooling/Cancel", call -> {
			CarPooling pooling = s.poolings.get(call.intParam("carPoolingId"));
			CarPoolingItem item = pooling == null ? null : booking(pooling, call.passenger());
			if (item == null) {
				throw new Refusal("您没有预订该合乘");
			}
			if (pooling.getStatus() != NEW) {
				throw new Refusal("合乘已出发，不能取消");
			}
			pooling.getCarPoolingItems().remove(item);
			return null;
		});
		s.route("/api/dr/carpooling/workbench", call -> {
			Driver driver = call.driver();
			PoolingWorkbench workbench = new PoolingWorkbench();
			workbench.setCar(driver.getCurrentCar());
			workbench.setDrivingCp(find(s, driver, SET_OUT));
			workbench.setNotDrivingCp(find(s, driver, NEW));
			return workbench;
		});
		s.route("/api/dr/CarPooling/CalculatePrice", call -> {
			double distance = call.doubleParam("distanceKm");
			if (distance <= 0) {
				throw new Refusal("距离无效");
			}
			CarPoolingPrice rate = s.data.poolingPrice(car(call).getCarTypeId());
			return Math.round((distance * rate.getCarPoolingPricePerKm() + rate.getCarPoolingExtra()) * 100) / 100.0;
		});
		s.route("/api/dr/CarPooling/Publish", call -> {
			Driver driver = call.driver();
			Car car = car(call);
			if (find(s, driver, NEW) != null) {
				throw new Refusal("您已有未出发的合乘");
			}
			Position from = s.data.position(call.intParam("fromPositionId"));
			Position to = s.data.position(call.intParam("toPositionId"));
			if (from == null || to == null || from == to) {
				throw new Refusal("请选择不同的出发地和目的地");
			}
			int seats = call.intParam("seatsCount");
			if (seats < 1 || seats > car.getSeatsCount()) {
				throw new Refusal("座位数应在1到" + car.getSeatsCount() + "之间");
			}
			double price = call.doubleParam("price");
			if (price <= 0) {
				throw new Refusal("请输入单价");
			}
			CarPooling pooling = new CarPooling();
			pooling.setId(s.newId());
			pooling.setType(call.intParam("type"));
			pooling.setName(from.getName() + "-" + to.getName());
			Path path = new Path();
			path.setFrom(from);
			path.setTo(to);
			pooling.setPath(path);
			pooling.setGetOnPosition(location(call, "getOn"));
			pooling.setGetOffPosition(location(call, "getOff"));
			pooling.setSeatsCount(seats);
			pooling.setPricePerSeat(price);
			pooling.setDepartureTime(Times.format(Times.parse(call.param("departureTime"), "出发时间")));
			pooling.setPublishTime(Times.now());
			pooling.setCar(car);
			pooling.setPublishUser(driver);
			pooling.setCarPoolingItems(new ArrayList<>());
			setStatus(pooling, NEW);
			s.poolings.put(pooling.getId(), pooling);
			return null;
		});
		s.route("/api/dr/carpooling/start", call -> {
			CarPooling pooling = find(s, call.driver(), NEW);
			if (pooling == null) {
				throw new Refusal("没有待出发的合乘");
			}
			if (find(s, call.driver(), SET_OUT) != null) {
				throw new Refusal("您有进行中的合乘，请先到达");
			}
			setStatus(pooling, SET_OUT);
			return null;
		});
		s.route("/api/dr/carpooling/finish", call -> {
			CarPooling pooling = find(s, call.driver(), SET_OUT);
			if (pooling == null) {
				throw new Refusal("没有进行中的合乘");
			}
			setStatus(pooling, ARRIVED);
			return null;
		});
		s.route("/api/dr/CarPooling/Abort", call -> {
			CarPooling pooling = s.poolings.get(call.intParam("carPoolingId"));
			if (pooling == null || pooling.getPublishUser().getId() != call.driver().getId()) {
				throw new Refusal("合乘不存在");
			}
			if (pooling.getStatus() != NEW) {
				throw new Refusal("合乘已出发，不能取消");
			}
			setStatus(pooling, ABORTED);
			return null;
		});
		s.route("/api/dr/carpooling/addPassenger", call -> {
			CarPooling pooling = find(s, call.driver(), NEW);
			if (pooling == null) {
				throw new Refusal("没有待出发的合乘");
			}
			if (freeSeats(pooling) < 1) {
				throw new Refusal("没有空座了");
			}
			CarPoolingItem item = new CarPoolingItem();
			item.setId(s.newId());
			item.setCount(1);
			item.setPricePerSeat(pooling.getPricePerSeat());
			item.setTotalPrice(pooling.getPricePerSeat());
			pooling.getCarPoolingItems().add(item);
			return null;
		});
		s.route("/api/dr/CarPooling/SetPrice", call -> {
			CarPoolingItem item = notSetOutItem(s, call, "carPoolingItemId");
			double price = call.doubleParam("price");
			if (price < 0) {
				throw new Refusal("金额无效");
			}
			item.setTotalPrice(price);
			return null;
		});
		s.route("/api/dr/CarPooling/RemovePassenger", call -> {
			CarPoolingItem item = notSetOutItem(s, call, "carPoolingItemId");
			poolingOf(s, item).getCarPoolingItems().remove(item);
			return null;
		});
		s.route("/api/dr/CarPooling/OfflinePay", call -> {
			CarPoolingItem item = item(s, call.driver(), call.intParam("itemId"));
			if (item.isPaid()) {
				throw new Refusal("该乘客已支付");
			}
			item.setPaid(true);
			s.pay(item.getId());
			return null;
		});
	}

	/** The passenger's booking on the pooling, or null. */
	static CarPoolingItem booking(CarPooling pooling, Passenger passenger) {
		for (CarPoolingItem item : pooling.getCarPoolingItems()) {
			if (item.getPassenger() != null && item.getPassenger().getId() == passenger.getId()) {
				return item;
			}
		}
		return null;
	}

	static void setStatus(CarPooling pooling, int status) {
		pooling.setStatus(status);
		pooling.setStatusDisplay(STATUS[status]);
	}

	static int freeSeats(CarPooling pooling) {
		int taken = 0;
		for (CarPoolingItem item : pooling.getCarPoolingItems()) {
			taken += item.getCount();
		}
		return pooling.getSeatsCount() - taken;
	}

	static CarPooling poolingOf(StandInServer s, CarPoolingItem item) {
		for (CarPooling pooling : s.poolings.values()) {
			if (pooling.getCarPoolingItems().contains(item)) {
				return pooling;
			}
		}
		return null;
	}

	private static Car car(Call call) throws Refusal {
		Car car = call.driver().getCurrentCar();
		if (car == null) {
			throw new Refusal("请先登记车辆");
		}
		return car;
	}

	/** The driver's pooling in that status, or null. */
	private static CarPooling find(StandInServer s, Driver driver, int status) {
		for (CarPooling pooling : s.poolings.values()) {
			if (pooling.getPublishUser().getId() == driver.getId() && pooling.getStatus() == status) {
				return pooling;
			}
		}
		return null;
	}

	private static CarPoolingItem item(StandInServer s, Driver driver, int itemId) throws Refusal {
		for (CarPooling pooling : s.poolings.values()) {
			for (CarPoolingItem item : pooling.getCarPoolingItems()) {
				if (item.getId() == itemId && pooling.getPublishUser().getId() == driver.getId()) {
					return item;
				}
			}
		}
		throw new Refusal("乘客不存在");
	}

	private static CarPoolingItem notSetOutItem(StandInServer s, Call call, String idParam) throws Refusal {
		CarPoolingItem item = item(s, call.driver(), call.intParam(idParam));
		if (poolingOf(s, item).getStatus() != NEW) {
			throw new Refusal("合乘已出发，不能修改");
		}
		return item;
	}

	private static Location location(Call call, String prefix) throws Refusal {
		Location location = new Location();
		location.setLongitude(call.param(prefix + "Long"));
		location.setLatitude(call.param(prefix + "Lati"));
		location.setAddressDetail(call.param(prefix + "Address"));
		return location;
	}
}
