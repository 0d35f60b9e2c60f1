package com.zalrinix.ucars.ui;

import android.widget.BaseAdapter;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewPassengerOrdersAdapter;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.List;

/**
 * The passenger's trip history (历史行程). A row's buttons cancel, pay or call; the list reloads
 * after a cancel and once the pay screen answers RESULT_OK.
 */
public class PassengerHistoryActivity extends ListScreenActivity<PassengerTrip, PassengerTripList>
		implements ListViewPassengerOrdersAdapter.OrderStateChangedListener {

	@Override
	protected BaseAdapter adapter(List<PassengerTrip> rows) {
		return new ListViewPassengerOrdersAdapter(this, rows, R.layout.listitem_passenger_order);
	}

	@Override
	protected ResultData<PassengerTripList> load(AppContext ac) throws AppException {
		return ac.getTrips(1);
	}

	@Override
	protected List<PassengerTrip> rows(PassengerTripList data) {
		return data.getList();
	}

	@Override
	public void onOrderStateChanged() {
		loadRows();
	}
}
