/*
 * Part of the stand-in server (see StandInServer): the base data of stubs/ucars-data.json.
 */
package com.zalrinix.ucars.standin;

import com.zalrinix.ucars.entity.CarBrand;
import com.zalrinix.ucars.entity.CarPoolingPrice;
import com.zalrinix.ucars.entity.CarType;
import com.zalrinix.ucars.entity.Position;

import java.util.List;

class Data {

	/** A driver's account; no screen of the app creates drivers. */
	static class Account {
		int Id;
		String UserName;
		String Mobile;
		String Password;
	}

	/**
	 * The chartered car rate of a car type: a start price, and for each km of the one-way distance
	 * a one-way rate and a round-trip rate of its own.
	 */
	static class RequestRate {
		int CarTypeId;
		double StartPrice;
		double OneWayPricePerKm;
		double TwoWayPricePerKm;
	}

	/** A car model, with the brand it belongs to and the car type it counts as. */
	static class Model {
		int Id;
		String Name;
		int BrandId;
		int CarTypeId;
	}

	List<Account> Drivers;
	List<Position> Positions;
	List<CarType> CarTypes;
	List<CarBrand> CarBrands;
	List<Model> CarModels;
	/** The car pooling rate of each car type: a price per km and a fixed extra, per seat. */
	List<CarPoolingPrice> CarPoolingPrices;
	/** The seat counts a passenger may ask for in a chartered car. */
	int[] CarSeats;
	List<RequestRate> CarRequestRates;

	Position position(int id) {
		for (Position position : Positions) {
			if (position.getId() == id) {
				return position;
			}
		}
		return null;
	}

	CarType carType(int id) {
		for (CarType type : CarTypes) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}

	RequestRate requestRate(int carTypeId) {
		for (RequestRate rate : CarRequestRates) {
			if (rate.CarTypeId == carTypeId) {
				return rate;
			}
		}
		return null;
	}

	CarPoolingPrice poolingPrice(int carTypeId) {
		for (CarPoolingPrice price : CarPoolingPrices) {
			if (price.getCarType().getId() == carTypeId) {
				return price;
			}
		}
		return null;
	}
}
