/*
 * Holds a vehicle record: brand and model both as names and as numeric ids, registration and
 * licence strings, seat count, age, status values and a list of Picture objects. Every member is a
 * plain accessor except getCarNumber, which reads the static ApiClient.ApiType on each call and
 * may mask the stored number. Because the class is Serializable, writing a Car also writes its
 * LicensePhotos list and each Picture in it.
 */
package com.zalrinix.ucars.entity;

import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.common.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Car implements Serializable{
    private int Id;
    private String Brand;
    private String Model;
    private String CarNumber;
    private String EngineNumber;
    private String LicenseNumber;
    private String Path;
    /**
     * CarTypeId and CarType, like BrandId with Brand and ModelId with Model, are set
     * independently; nothing here keeps a numeric id and its matching name in step.
     */
    private int CarTypeId;
    private String CarType;
    private int CarAge;
    private String RegTime;
    private int SeatsCount;
    private int BrandId;
    private int ModelId;
    /**
     * ApprovalStatus is an int code while InspectionStatus is a free string; neither is checked or
     * translated in this class.
     */
    private int ApprovalStatus;
    private String InspectionStatus;
    private String CompanyName;
    private boolean Authenticated;
    /**
     * Serializing a Car also serializes this list and every Picture in it, so the list
     * implementation and each element must be Serializable or writeObject throws
     * NotSerializableException.
     */
    private List<Picture> LicensePhotos;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int brandId) {
        BrandId = brandId;
    }

    public int getModelId() {
        return ModelId;
    }

    public void setModelId(int modelId) {
        ModelId = modelId;
    }

    /**
     * When ApiClient.ApiType is PA_API and the number has at least 5 characters, the last four are
     * replaced by three asterisks plus the final character, so the length stays the same:
     * "ABC1234" becomes "ABC***4". Shorter or empty values, and any other ApiType, return the
     * stored value.
     */
    public String getCarNumber() {
        // The && chain short-circuits, so length() and the substring calls run only after the
        // ApiType and emptiness checks pass; with exactly 5 characters, "AB123" becomes "A***3".
        if (ApiClient.ApiType == ApiClient.PA_API && !StringUtils.isEmpty(this.CarNumber) && this.CarNumber.length() >= 5)
            return this.CarNumber.substring(0, this.CarNumber.length() - 4) + "***" +
                    this.CarNumber.substring(this.CarNumber.length() - 1);
        return CarNumber;
    }

    /**
     * The number is stored unmasked and masking happens on every read, so copying getCarNumber()
     * into another Car while ApiType is PA_API stores the masked text, and changing ApiType later
     * changes what reads return.
     */
    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }

    public String getEngineNumber() {
        return EngineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        EngineNumber = engineNumber;
    }

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public int getCarTypeId() {
        return CarTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        CarTypeId = carTypeId;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public int getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public String getInspectionStatus() {
        return InspectionStatus;
    }

    public void setInspectionStatus(String inspectionStatus) {
        InspectionStatus = inspectionStatus;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public boolean isAuthenticated() {
        return Authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        Authenticated = authenticated;
    }

    public int getCarAge() {
        return CarAge;
    }

    public void setCarAge(int carAge) {
        CarAge = carAge;
    }

    public String getRegTime() {
        return RegTime;
    }

    public void setRegTime(String regTime) {
        RegTime = regTime;
    }

    public int getSeatsCount() {
        return SeatsCount;
    }

    public void setSeatsCount(int seatsCount) {
        SeatsCount = seatsCount;
    }

    public List<Picture> getLicensePhotos() {
        return LicensePhotos;
    }

    public void setLicensePhotos(List<Picture> licensePhotos) {
        LicensePhotos = licensePhotos;
    }
}
