package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewPassengerCurrentTripsAdapter;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's current trips: car pooling bookings and chartered requests not yet finished or
 * not yet paid. A row opens its trip's page; its buttons call the driver, cancel or pay.
 */
public class PassengerCurrentTripsActivity extends BaseActivity
		implements ListViewPassengerCurrentTripsAdapter.OrderStateChangedListener, AdapterView.OnItemClickListener {

	private List<PassengerTrip> lvDatas = new ArrayList<PassengerTrip>();
	private ListViewPassengerCurrentTripsAdapter lvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_trips);

		lvAdapter = new ListViewPassengerCurrentTripsAdapter(this, lvDatas, R.layout.listitem_passenger_trip);
		ListView lv = (ListView) findViewById(R.id.listview_passenger_orders);
		lv.setAdapter(lvAdapter);
		lv.setOnItemClickListener(this);
		loadTrips();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PassengerTrip trip = lvDatas.get(position);
		Intent intent;
		if (trip.isCarPooling()) {
			intent = new Intent(this, PassengerHechengActivity.class);
			intent.putExtra("carpooling", trip.getCarPooling());
		} else {
			intent = new Intent(this, PassengerBaocheReadonlyActivity.class);
			intent.putExtra("carrequest", trip.getCarRequest());
		}
		intent.putExtra("order", trip);
		startActivity(intent);
	}

	@Override
	public void onOrderStateChanged() {
		loadTrips();
	}

	/** The pay screen, started by a row, answers RESULT_OK once the trip is paid. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			loadTrips();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * msg.what is 1 with the trips, 0 with the server's message, -1 with an AppException.
	 */
	private void loadTrips() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					lvDatas.clear();
					lvDatas.addAll(((PassengerTripList) msg.obj).getList());
					lvAdapter.notifyDataSetChanged();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(PassengerCurrentTripsActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(PassengerCurrentTripsActivity.this);
				}
			}
		};
		progress.show("正在加载...");
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ResultData<PassengerTripList> result = ((AppContext) getApplication()).getCurrentTrips(1);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getData();
					} else {
						msg.what = 0;
						msg.obj = result.getMessage();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
