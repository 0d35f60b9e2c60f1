/*
 * Holds one shared, in-memory set of ride-pooling values: the driver's and passenger's start and
 * destination positions, pickup and drop-off locations, a filter position, the driver's car, the
 * registered driver and a list of extra pooling prices. Callers reach every field through the
 * single instance returned by getInstance, so values one caller sets are what the next caller
 * reads. Nothing is persisted or checked, and each getter returns null until its setter has run.
 * getCurrentCity reads four of the positions back by a numeric code.
 */
package com.zalrinix.ucars;

import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarPoolingPrice;
import com.zalrinix.ucars.entity.Location;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.RegisterDriver;

import java.util.List;

/**
 * 模拟应用程序配置类（本类用单例实现）
 */
public class AppGlobal {

	/**
	 * The single instance; it stays null until the first getInstance call creates it.
	 */
	private static AppGlobal appConfig;

	private Position driverCarPoolingStart;//司机起始点
	
	private Position driverCarPoolingDestination;//司机终点
	
	private Location driverCarPoolingGetOn;//乘客上车点
	
	private Location driverCarPoolingGetOff;//乘客下车点

	private Position driverCarRequestFilter;
	
	/**
	 * These two are separate from passengerRequestStart and passengerRequestDestination below;
	 * getCurrentCity reads only the request pair and never these.
	 */
	private Position passengerCarPoolingStart;//乘客起始点
	
	private Position passengerCarPoolingDestination;//乘客终点
	
	private Position passengerRequestStart;//乘客起始点
	
	private Position passengerRequestDestination;//乘客终点
	
	private Location passengerRequestGetOn;//乘客上车点
	
	private Location passengerRequestGetOff;//乘客下车点
	
	private Car driverCar;
	
	private List<CarPoolingPrice> carPoolingExtra;

	/**
	 * Public as well as reachable through setRegisterDriver and getRegisterDriver, so it can be
	 * written either way.
	 */
	public RegisterDriver registerDriver;

	/**
	 * Private, so instances can only come from getInstance.
	 */
	private AppGlobal() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * state set through it stays in place for the rest of the process.
	 */
	public static AppGlobal getInstance() {
		if (appConfig == null) {
			appConfig = new AppGlobal();
		}
		return appConfig;
	}

	public Position getDriverCarPoolingStart() {
		return driverCarPoolingStart;
	}

	public void setDriverCarPoolingStart(Position driverCarPoolingStart) {
		this.driverCarPoolingStart = driverCarPoolingStart;
	}

	public Position getDriverCarPoolingDestination() {
		return driverCarPoolingDestination;
	}

	public void setDriverCarPoolingDestination(
			Position driverCarPoolingDestination) {
		this.driverCarPoolingDestination = driverCarPoolingDestination;
	}

	public Location getDriverCarPoolingGetOn() {
		return driverCarPoolingGetOn;
	}

	public void setDriverCarPoolingGetOn(Location driverCarPoolingGetOn) {
		this.driverCarPoolingGetOn = driverCarPoolingGetOn;
	}

	public Location getDriverCarPoolingGetOff() {
		return driverCarPoolingGetOff;
	}

	public void setDriverCarPoolingGetOff(Location driverCarPoolingGetOff) {
		this.driverCarPoolingGetOff = driverCarPoolingGetOff;
	}
	
	public Position getDriverCarRequestFilter() {
		return driverCarRequestFilter;
	}

	public void setDriverCarRequestFilter(Position driverCarRequestFilter) {
		this.driverCarRequestFilter = driverCarRequestFilter;
	}

	public Position getPassengerCarPoolingStart() {
		return passengerCarPoolingStart;
	}

	public void setPassengerCarPoolingStart(Position passengerCarPoolingStart) {
		this.passengerCarPoolingStart = passengerCarPoolingStart;
	}

	public Position getPassengerCarPoolingDestination() {
		return passengerCarPoolingDestination;
	}

	public void setPassengerCarPoolingDestination(
			Position passengerCarPoolingDestination) {
		this.passengerCarPoolingDestination = passengerCarPoolingDestination;
	}

	public Position getPassengerRequestStart() {
		return passengerRequestStart;
	}

	public void setPassengerRequestStart(Position passengerRequestStart) {
		this.passengerRequestStart = passengerRequestStart;
	}

	public Position getPassengerRequestDestination() {
		return passengerRequestDestination;
	}

	public void setPassengerRequestDestination(Position passengerRequestDestination) {
		this.passengerRequestDestination = passengerRequestDestination;
	}

	public Location getPassengerRequestGetOn() {
		return passengerRequestGetOn;
	}

	public void setPassengerRequestGetOn(Location passengerRequestGetOn) {
		this.passengerRequestGetOn = passengerRequestGetOn;
	}

	public Location getPassengerRequestGetOff() {
		return passengerRequestGetOff;
	}

	public void setPassengerRequestGetOff(Location passengerRequestGetOff) {
		this.passengerRequestGetOff = passengerRequestGetOff;
	}

	public Car getDriverCar() {
		return driverCar;
	}

	public void setDriverCar(Car driverCar) {
		this.driverCar = driverCar;
	}

    public void setRegisterDriver(RegisterDriver registerDriver)
    {
      this.registerDriver = registerDriver;
    }

    public RegisterDriver getRegisterDriver() {
        return this.registerDriver;
    }

	/**
	 * Returns the stored list reference itself, so a caller that changes the list changes it for
	 * every later reader.
	 */
	public List<CarPoolingPrice> getCarPoolingExtra() {
		return carPoolingExtra;
	}

	/**
	 * Stores the caller's list as given, without copying it.
	 */
	public void setCarPoolingExtra(List<CarPoolingPrice> carPoolingExtra) {
		this.carPoolingExtra = carPoolingExtra;
	}

	/**
	 * Maps a result code to the name of a stored position: 1001 is the driver pooling start, 1002
	 * the driver pooling destination, 1007 the passenger request start and 1008 the passenger
	 * request destination. Any other code, or an unset position, returns null, so callers must
	 * handle null.
	 */
	public String getCurrentCity(int result_code) {
		String cityName = null;
		switch (result_code) {
		case 1001:
			// Each case checks its field for null before calling getName, so a code whose position
			// has not been set gives null instead of throwing.
			if(driverCarPoolingStart != null)
			cityName = driverCarPoolingStart.getName();
			break;
		case 1002:
			if(driverCarPoolingDestination != null)
			cityName = driverCarPoolingDestination.getName();
			break;
		case 1007:
			if (passengerRequestStart != null) {
				cityName = passengerRequestStart.getName();
			}
			break;
		case 1008:
			// This case has no break and runs into default, which only breaks, so the result is
			// the same as with a break.
			if(passengerRequestDestination != null)
				cityName = passengerRequestDestination.getName();
		default:
			break;
		}
		return cityName;
	}
}
