/*
 * Shows the driver's own chartered requests as orders. onCreate binds the adapter to lvDatas
 * before loading, loadOrders fetches behind the loading mask, and the answer turns the requests
 * into orders through OrderList and replaces the list's contents in place. The back button
 * finishes the screen.
 */
package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverOrderAdapter;
import com.zalrinix.ucars.bean.OrderItem;
import com.zalrinix.ucars.bean.OrderList;
import com.zalrinix.ucars.entity.CarRequestList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's own chartered requests (the first page) as orders; a row's navigate button opens
 * its navigation page (OrderNavi).
 */
public class DriverOrders extends BaseActivity implements View.OnClickListener {

	/**
	 * Cleared and refilled in place on each load, after which the adapter is told that its data
	 * changed.
	 */
	private List<OrderItem> lvDatas = new ArrayList<OrderItem>();
	private ListViewDriverOrderAdapter lvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_orders);

		lvAdapter = new ListViewDriverOrderAdapter(this, lvDatas, R.layout.listitem_driver_order);
		ListView lv = (ListView) findViewById(R.id.frame_listview_driver_orders);
		lv.setAdapter(lvAdapter);
		findViewById(R.id.driver_order_back).setOnClickListener(this);
		loadOrders();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other view that reaches this listener does nothing.
		switch (v.getId()) {
		case R.id.driver_order_back:
			finish();
			break;
		}
	}

	/** Loads the driver's own requests (page 1) and shows them as orders. */
	private void loadOrders() {
		fetch(true, new Request<CarRequestList>() {
			public ResultData<CarRequestList> send(AppContext ac) throws AppException {
				return ac.drRequestList(0, true, 1);
			}
		}, new Answer<CarRequestList>() {
			public void take(CarRequestList data) {
				// Clearing first means a reload replaces the rows rather than adding to them.
				lvDatas.clear();
				lvDatas.addAll(new OrderList(data.getList()).getOrders());
				lvAdapter.notifyDataSetChanged();
			}
		});
	}
}
