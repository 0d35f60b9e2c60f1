/*
 * Adds a Data payload of type T to the fields ResultBase holds.
 */
package com.zalrinix.ucars.entity;

public class ResultData<T> extends ResultBase {
	private T Data;

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}
}
