/*
 * Shows a car pooling trip passed in the intent under "carpooling". It fills the trip's addresses,
 * departure time and seat count, sums the price of its pooling items and lists those items in a
 * grid. The grid adapter is built over lvDatas before bindData runs. bindData then refills that
 * list and passes the trip status to the adapter before asking it to redraw.
 */
package com.zalrinix.ucars.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.GridViewDriverCarPoolingDetailItemAdapter;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.interfaces.GridViewCarPoolingItemSelectListener;
import com.zalrinix.ucars.widget.InnerScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DriverCarPoolingDetailActivity extends BaseActivity implements View.OnClickListener, GridViewCarPoolingItemSelectListener {

	/**
	 * The list given to the adapter. bindData clears and refills this same object rather than
	 * assigning a new one.
	 */
	private List<CarPoolingItem> lvDatas = new ArrayList<CarPoolingItem>();
	private GridViewDriverCarPoolingDetailItemAdapter lvAdapter;
	private BitmapManager bmpManager;

	private CarPooling carPooling;

	@Bind(R.id.geton)
	TextView geton;

	@Bind(R.id.getoff)
	TextView getoff;

	@Bind(R.id.time)
	TextView time;

	@Bind(R.id.seat)
	TextView seat;

	@Bind(R.id.distance)
	TextView distance;

	@Bind(R.id.price)
	TextView price;

	@Bind(R.id.seats)
	InnerScrollGridView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_car_pooling_detail);

		// As in other detail screens, getExtras() must not be null, and the value under
		// "carpooling" must be a CarPooling.
		carPooling = (CarPooling) getIntent().getExtras().get("carpooling");
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(this.getResources(), R.drawable.default_head));

		// Must come before the adapter is created, because lv is set here.
		ButterKnife.bind(this);
		// The activity is passed twice; it is both a Context and a
		// GridViewCarPoolingItemSelectListener.
		lvAdapter = new GridViewDriverCarPoolingDetailItemAdapter(this, this, lvDatas, R.layout.listitem_seat, R.drawable.default_head);
		lv.setAdapter(lvAdapter);
		this.bindData();
	}

	private void bindData() {
		if (null != carPooling) {
			geton.setText(carPooling.getGetOnPosition().getAddressDetail());
			getoff.setText(carPooling.getGetOffPosition().getAddressDetail());
			time.setText(StringUtils.dateStringFormat(carPooling.getDepartureTime()));
			seat.setText(carPooling.getSeatsCount() + "座");

			// Sums each item's total price. For example, items of 30 and 45.5 pass 75.5 to
			// toDecimal, and the "元" suffix is appended. With no items the sum stays 0.
			double totalPrice = 0;
			List<CarPoolingItem> latest = new ArrayList<CarPoolingItem>();
			for (CarPoolingItem cp : carPooling.getCarPoolingItems()) {
				totalPrice += cp.getTotalPrice();
				latest.add(cp);
			}
			price.setText(StringUtils.toDecimal(totalPrice) + "元");

			lvDatas.clear();
			lvDatas.addAll(latest);
			// The status is set before notifyDataSetChanged so the redrawn rows can use it.
			lvAdapter.setCarPoolingStatus(carPooling.getStatus());
			lvAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_driver_car_pooling_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	@OnClick(R.id.back)
	public void onClick(View v) {
		switch (v.getId()) {
		// Back is the only click this screen handles; it closes the activity.
		case R.id.back:
			this.finish();
			break;
		}

	}

	@Override
	public void CarPoolingItemSelected(CarPoolingItem item) {

	}
}
