/*
 * Part of the stand-in server (see StandInServer): cities, car brands and models (base data),
 * picture upload (served back at the picture's Url) and the driver's car (a driver has one).
 */
package com.zalrinix.ucars.standin;

import com.sun.net.httpserver.HttpExchange;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarBrand;
import com.zalrinix.ucars.entity.CarModel;
import com.zalrinix.ucars.entity.CarType;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.Picture;
import com.zalrinix.ucars.standin.StandInServer.Call;
import com.zalrinix.ucars.standin.StandInServer.Refusal;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Cars {

	static final String PICTURES = "/pictures/";

	static void register(StandInServer s) {
		s.route("/api/shared/baseData/positions", call -> s.data.Positions);
		s.route("/api/shared/baseData/carBrands", call -> s.data.CarBrands);
		s.route("/api/shared/baseData/carModels", call -> {
			int brandId = call.intParam("brandId");
			List<CarModel> models = new ArrayList<>();
			for (Data.Model model : s.data.CarModels) {
				if (model.BrandId == brandId) {
					CarModel carModel = new CarModel();
					carModel.setId(model.Id);
					carModel.setName(model.Name);
					models.add(carModel);
				}
			}
			return models;
		});
		s.route("/api/shared/common/uploadphoto", call -> {
			if (call.files.isEmpty()) {
				throw new Refusal("没有收到图片");
			}
			List<Picture> uploaded = new ArrayList<>();
			for (byte[] file : call.files) {
				Picture picture = new Picture();
				picture.setId(s.newId());
				picture.setUrl(PICTURES + picture.getId() + ".jpg");
				s.pictures.put(picture.getId(), file);
				uploaded.add(picture);
			}
			return uploaded;
		});
		s.route("/api/dr/car/myCars", call -> {
			Car car = call.driver().getCurrentCar();
			return call.page(car == null ? new ArrayList<Car>() : Collections.singletonList(car));
		});
		s.route("/api/dr/Car/Add", call -> {
			Driver driver = call.driver();
			if (driver.getCurrentCar() != null) {
				throw new Refusal("您已登记车辆");
			}
			Car car = new Car();
			car.setId(s.newId());
			fill(s, call, car);
			driver.setCurrentCar(car);
			return null;
		});
		s.route("/api/dr/Car/Update", call -> {
			Car car = call.driver().getCurrentCar();
			if (car == null || car.getId() != call.intParam("carId")) {
				throw new Refusal("车辆不存在");
			}
			fill(s, call, car);
			return null;
		});
	}

	/** The car's fields from the call: model (and so brand and car type), number, seats, date, licence photo. */
	private static void fill(StandInServer s, Call call, Car car) throws Refusal {
		Data.Model model = null;
		for (Data.Model m : s.data.CarModels) {
			if (m.Id == call.intParam("modelId")) {
				model = m;
			}
		}
		if (model == null) {
			throw new Refusal("请选择车型");
		}
		int seats = call.intParam("seatsCount");
		if (seats < 2 || seats > 9) {
			throw new Refusal("座位数应在2到9之间");
		}
		int photoId = call.intParam("licensePhotos");
		if (!s.pictures.containsKey(photoId)) {
			throw new Refusal("请上传行驶证图片");
		}
		car.setModelId(model.Id);
		car.setModel(model.Name);
		car.setBrandId(model.BrandId);
		for (CarBrand brand : s.data.CarBrands) {
			if (brand.getId() == model.BrandId) {
				car.setBrand(brand.getName());
			}
		}
		car.setCarTypeId(model.CarTypeId);
		for (CarType type : s.data.CarTypes) {
			if (type.getId() == model.CarTypeId) {
				car.setCarType(type.getName());
			}
		}
		car.setCarNumber(call.param("carNumber"));
		car.setRegTime(Times.format(Times.parse(call.param("regTime"), "车辆注册日期")));
		car.setSeatsCount(seats);
		Picture photo = new Picture();
		photo.setId(photoId);
		photo.setUrl(PICTURES + photoId + ".jpg");
		car.setLicensePhotos(Collections.singletonList(photo));
	}

	static void servePicture(StandInServer s, HttpExchange exchange, String path) throws IOException {
		byte[] picture;
		synchronized (s) {
			picture = s.pictures.get(Integer.parseInt(path.substring(PICTURES.length()).replace(".jpg", "")));
		}
		if (picture == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
		exchange.sendResponseHeaders(200, picture.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(picture);
		}
	}
}
