package com.zalrinix.ucars.bean;

import com.google.gson.Gson;
import com.zalrinix.ucars.entity.ResultBase;

/**
 * A server answer with no data, read from its JSON.
 */
@SuppressWarnings("serial")
public class Result extends ResultBase {

	public static Result parse(String json) {
		return new Gson().fromJson(json, Result.class);
	}
}
