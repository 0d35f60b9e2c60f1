package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * The envelope of every server answer: Error is 0 when the call succeeded, and Message tells why
 * it did not. Error 2 means the user is not logged in.
 */
public class ResultBase implements Serializable {

	private int Error;
	private String Message;

	public boolean OK() {
		return Error == 0;
	}

	public int getError() {
		return Error;
	}

	public void setError(int error) {
		Error = error;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
