/*
 * Fills in the list screen's hooks for cars. The answer is itself the list, so rows returns it
 * unchanged, and open starts the register screen with the tapped car for a result.
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverCarsAdapter;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The driver's cars (车辆). A row opens the car's edit; a saved edit (RESULT_OK) reloads the list.
 */
public class DriverCarsActivity extends ListScreenActivity<Car, List<Car>> {

	@Override
	protected BaseAdapter adapter(List<Car> rows) {
		return new ListViewDriverCarsAdapter(this, rows, R.layout.listitem_driver_car);
	}

	@Override
	protected ResultData<List<Car>> load(AppContext ac) throws AppException {
		return ac.drCars(1);
	}

	@Override
	protected List<Car> rows(List<Car> data) {
		return data;
	}

	@Override
	protected void open(Car car) {
		// Request code 0 is never checked; the base screen reloads on RESULT_OK from any screen it
		// started.
		startActivityForResult(new Intent(this, DriverCarRegisterActivity.class).putExtra("car", car), 0);
	}
}
