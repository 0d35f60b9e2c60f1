package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewPassengerDriversAdapter;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.DriverList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The passenger's favourite drivers (收藏司机). A row opens the driver's page; the list reloads when
 * that page closes, so a driver unfavourited there leaves it.
 */
public class PassengerDriversActivity extends ListScreenActivity<Driver, DriverList> {

	@Override
	protected BaseAdapter adapter(List<Driver> rows) {
		return new ListViewPassengerDriversAdapter(this, rows, R.layout.listitem_passenger_driver);
	}

	@Override
	protected ResultData<DriverList> load(AppContext ac) throws AppException {
		return ac.getLovingDrivers(1);
	}

	@Override
	protected List<Driver> rows(DriverList data) {
		return data.getList();
	}

	@Override
	protected void open(Driver driver) {
		startActivityForResult(new Intent(this, PassengerDriverDetailActivity.class).putExtra("driver", driver), 0);
	}

	/** The driver's page answers nothing; its closing reloads the list. */
	@Override
	protected boolean reloadsOn(int resultCode) {
		return true;
	}
}
