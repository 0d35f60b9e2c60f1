package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.R;

/**
 * The passenger start. A passenger who is not logged in is sent to Login first; leaving Login
 * without logging in leaves the app.
 */
public class PassengerStartupActivity extends BaseActivity {

	private static final int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_startup);

		AppContext ac = (AppContext) getApplication();
		if (ac.getLoginInfo() == null) {
			startActivityForResult(new Intent(this, Login.class), REQUEST_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
