package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverOrderAdapter;
import com.zalrinix.ucars.bean.OrderItem;
import com.zalrinix.ucars.bean.OrderList;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarRequestList;
import com.zalrinix.ucars.entity.ResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's own chartered requests (the first page) as orders; a row's navigate button opens
 * its navigation page (OrderNavi).
 */
public class DriverOrders extends BaseActivity implements View.OnClickListener {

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
		switch (v.getId()) {
		case R.id.driver_order_back:
			finish();
			break;
		}
	}

	/**
	 * msg.what is 1 with the orders, 0 with the server's message, -1 with an AppException.
	 */
	private void loadOrders() {
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					lvDatas.clear();
					lvDatas.addAll((List<OrderItem>) msg.obj);
					lvAdapter.notifyDataSetChanged();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverOrders.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverOrders.this);
				}
			}
		};
		progress.show("正在加载...");
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ResultData<CarRequestList> result = ((AppContext) getApplication()).drRequestList(0, true, 1);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = new OrderList(result.getData().getList()).getOrders();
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
