/*
 * Holds a seat price and seat count, departure and publish times as strings, a status code with
 * display text, a name, and references to a Car, a publishing Driver, a Path, two Locations and a
 * list of CarPoolingItem entries. Every member is a plain accessor, so setters store the given
 * object or list reference without copying, and unset references stay null.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;
import java.util.List;

public class CarPooling implements Serializable {
    private int Id;
    private int Type;
    /**
     * PricePerSeat here is separate from each CarPoolingItem's own PricePerSeat; nothing in either
     * class copies one into the other.
     */
    private double PricePerSeat;
    private int SeatsCount;
    private String DepartureTime;
    private String PublishTime;
    private int Status;
    /**
     * StatusDisplay is stored apart from the int Status, so setting one never updates the other.
     */
    private String StatusDisplay;
    /**
     * Field names equal to type names compile because Java resolves types and variables
     * separately; in an expression inside this class, Car and Path refer to the fields.
     */
    private Car Car;
    private Driver PublishUser;
    private Path Path;
    private Location GetOnPosition;
    private Location GetOffPosition;
    private String Name;
    /**
     * Left null until setCarPoolingItems is called; getCarPoolingItems returns the stored list
     * itself.
     */
    private List<CarPoolingItem> CarPoolingItems;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public double getPricePerSeat() {
        return PricePerSeat;
    }

    public void setPricePerSeat(double pricePerSeat) {
        PricePerSeat = pricePerSeat;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusDisplay() {
        return StatusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        StatusDisplay = statusDisplay;
    }

    public Car getCar() {
        return Car;
    }

    public void setCar(Car car) {
        Car = car;
    }

    public Driver getPublishUser() {
        return PublishUser;
    }

    public void setPublishUser(Driver publishUser) {
        PublishUser = publishUser;
    }

    public Path getPath() {
        return Path;
    }

    public void setPath(Path path) {
        Path = path;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<CarPoolingItem> getCarPoolingItems() {
        return CarPoolingItems;
    }

    public void setCarPoolingItems(List<CarPoolingItem> carPoolingItems) {
        CarPoolingItems = carPoolingItems;
    }

    public int getSeatsCount() {
        return SeatsCount;
    }

    public void setSeatsCount(int seatsCount) {
        SeatsCount = seatsCount;
    }

    public Location getGetOnPosition() {
        return GetOnPosition;
    }

    public void setGetOnPosition(Location getOnPosition) {
        GetOnPosition = getOnPosition;
    }

    public Location getGetOffPosition() {
        return GetOffPosition;
    }

    public void setGetOffPosition(Location getOffPosition) {
        GetOffPosition = getOffPosition;
    }
}
