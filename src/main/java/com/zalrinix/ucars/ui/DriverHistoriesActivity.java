package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverHistoriesAdapter;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The driver's trip history (历史): car poolings and chartered requests. A row opens the car
 * pooling's detail or the chartered request's page; the list reloads when that page closes, so a
 * request set out or finished there shows as it now is.
 */
public class DriverHistoriesActivity extends ListScreenActivity<PassengerTrip, PassengerTripList> {

	@Override
	protected BaseAdapter adapter(List<PassengerTrip> rows) {
		return new ListViewDriverHistoriesAdapter(this, rows, R.layout.listitem_driver_history);
	}

	@Override
	protected ResultData<PassengerTripList> load(AppContext ac) throws AppException {
		return ac.drTrips(1);
	}

	@Override
	protected List<PassengerTrip> rows(PassengerTripList data) {
		return data.getList();
	}

	@Override
	protected void open(PassengerTrip trip) {
		if (trip.isCarPooling()) {
			startActivityForResult(new Intent(this, DriverCarPoolingDetailActivity.class).putExtra("carpooling", trip.getCarPooling()), 0);
		} else {
			startActivityForResult(new Intent(this, DriverBaocheDetailActivity.class).putExtra("carrequest", trip.getCarRequest()), 0);
		}
	}

	/** The pages answer nothing; their closing reloads the list. */
	@Override
	protected boolean reloadsOn(int resultCode) {
		return true;
	}
}
