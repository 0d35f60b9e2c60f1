/*
 * Holds six string properties that describe the device, each with a plain getter and setter.
 * Nothing here fills in or checks them, so any field the caller leaves unset stays null when the
 * object is serialized.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * Describes this device when the app asks the server for its token.
 */
public class DeviceDto implements Serializable {

    private String Uuid;
    private String Model;
    private String OSVersion;
    private String OS;
    private String Carrier;
    private String Resolution;

    public String getUuid() {
        return Uuid;
    }

    public void setUuid(String uuid) {
        Uuid = uuid;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    /**
     * The parameter oSVersion is the field name with its first letter lowered; the setter only
     * assigns it.
     */
    public void setOSVersion(String oSVersion) {
        OSVersion = oSVersion;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String oS) {
        OS = oS;
    }

    public String getCarrier() {
        return Carrier;
    }

    public void setCarrier(String carrier) {
        Carrier = carrier;
    }

    public String getResolution() {
        return Resolution;
    }

    public void setResolution(String resolution) {
        Resolution = resolution;
    }
}
