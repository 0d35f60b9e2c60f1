/*
 * Part of the stand-in server (see StandInServer): the base data of stubs/ucars-data.json.
 */
package com.zalrinix.ucars.standin;

import java.util.List;

class Data {

	/** A driver's account; no screen of the app creates drivers. */
	static class Account {
		int Id;
		String UserName;
		String Mobile;
		String Password;
	}

	List<Account> Drivers;
}
