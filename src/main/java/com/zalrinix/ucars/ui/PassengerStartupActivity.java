package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.R;

/**
 * The passenger start. A passenger who is not logged in is sent to Login first; leaving Login
 * without logging in leaves the app. It shows the car pooling search and links to the current
 * trips, a chartered request, the trip history and the favourite drivers.
 */
public class PassengerStartupActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_startup);
		findViewById(R.id.trips).setOnClickListener(this);
		findViewById(R.id.user_request).setOnClickListener(this);
		findViewById(R.id.history).setOnClickListener(this);
		findViewById(R.id.drivers).setOnClickListener(this);

		AppContext ac = (AppContext) getApplication();
		if (ac.getLoginInfo() == null) {
			startActivityForResult(new Intent(this, Login.class), REQUEST_LOGIN);
		} else {
			showHecheng();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == RESULT_OK) {
				showHecheng();
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_request:
			startActivity(new Intent(this, PassengerBaocheActivity.class));
			break;
		case R.id.history:
			startActivity(new Intent(this, PassengerHistoryActivity.class));
			break;
		case R.id.drivers:
			startActivity(new Intent(this, PassengerDriversActivity.class));
			break;
		default:
			startActivity(new Intent(this, PassengerCurrentTripsActivity.class));
		}
	}

	private void showHecheng() {
		if (getFragmentManager().findFragmentById(R.id.fragment_layout) == null) {
			getFragmentManager().beginTransaction().add(R.id.fragment_layout, new PassengerStartupHechengFragment()).commit();
		}
	}
}
