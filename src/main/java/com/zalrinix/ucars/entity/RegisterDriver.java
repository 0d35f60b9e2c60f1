/*
 * Collects the registration form as plain properties with accessors and no checks. Every String
 * field may be null, and Sex reads as 0 until it is set.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * The fields a driver fills in while registering or updating the account.
 */
public class RegisterDriver implements Serializable {

    private String Mobile;
    private String Password;
    private String Code;
    private String Name;
    private int Sex;
    private String IdNo;
    /**
     * LicenseDate is a String, so its format is whatever the caller writes; nothing here parses
     * it.
     */
    private String LicenseDate;
    /**
     * LisencePhotos holds the photos as one string rather than a list.
     */
    private String LisencePhotos;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getIdNo() {
        return IdNo;
    }

    public void setIdNo(String idNo) {
        IdNo = idNo;
    }

    public String getLicenseDate() {
        return LicenseDate;
    }

    public void setLicenseDate(String licenseDate) {
        LicenseDate = licenseDate;
    }

    public String getLisencePhotos() {
        return LisencePhotos;
    }

    public void setLisencePhotos(String lisencePhotos) {
        LisencePhotos = lisencePhotos;
    }
}
