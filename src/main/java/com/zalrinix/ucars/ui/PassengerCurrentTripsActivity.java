package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewPassengerCurrentTripsAdapter;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The passenger's current trips: car pooling bookings and chartered requests not yet finished or
 * not yet paid. A row opens its trip's page (a new chartered request opens its edit); its buttons
 * call the driver, cancel or pay. The list reloads whenever a page opened from it closes, so a trip
 * that the page cancelled or paid shows as it now is.
 */
public class PassengerCurrentTripsActivity extends ListScreenActivity<PassengerTrip, PassengerTripList>
		implements ListViewPassengerCurrentTripsAdapter.OrderStateChangedListener {

	@Override
	protected BaseAdapter adapter(List<PassengerTrip> rows) {
		return new ListViewPassengerCurrentTripsAdapter(this, rows, R.layout.listitem_passenger_trip);
	}

	@Override
	protected ResultData<PassengerTripList> load(AppContext ac) throws AppException {
		return ac.getCurrentTrips(1);
	}

	@Override
	protected List<PassengerTrip> rows(PassengerTripList data) {
		return data.getList();
	}

	@Override
	protected void open(PassengerTrip trip) {
		Intent intent;
		if (trip.isCarPooling()) {
			intent = new Intent(this, PassengerHechengActivity.class);
			intent.putExtra("carpooling", trip.getCarPooling());
		} else {
			intent = new Intent(this, trip.getStatus() == 0 ? PassengerBaocheActivity.class : PassengerBaocheReadonlyActivity.class);
			intent.putExtra("carrequest", trip.getCarRequest());
		}
		intent.putExtra("order", trip);
		startActivityForResult(intent, 0);
	}

	/** The trip's pages answer nothing; their closing reloads the list. */
	@Override
	protected boolean reloadsOn(int resultCode) {
		return true;
	}

	@Override
	public void onOrderStateChanged() {
		loadRows();
	}
}
