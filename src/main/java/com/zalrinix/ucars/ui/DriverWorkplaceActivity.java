package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.api.ApiClient;

/**
 * The driver start: every call from here on is a driver's (ApiClient.DR_API). A driver who is not
 * logged in is sent to Login first; leaving Login without logging in leaves the app.
 */
public class DriverWorkplaceActivity extends BaseActivity {

	private static final int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ApiClient.ApiType = ApiClient.DR_API;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_workplace);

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
