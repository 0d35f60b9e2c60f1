/*
 * Holds the account's id, name, photo and mobile with plain accessors. Id is a primitive int, so
 * an account that was never given one reads as 0 rather than null.
 */
package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * A signed-in account; Driver and Passenger extend it.
 */
public class User implements Serializable {

    private int Id;
    private String UserName;
    private String UserPhoto;
    private String Mobile;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
