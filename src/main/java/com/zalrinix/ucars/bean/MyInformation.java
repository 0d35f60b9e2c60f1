package com.zalrinix.ucars.bean;

import com.google.gson.Gson;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.entity.User;

/**
 * The server's answer about the user's own account.
 */
public class MyInformation extends ResultData<User> {

	public static MyInformation parse(String json) {
		return new Gson().fromJson(json, MyInformation.class);
	}
}
