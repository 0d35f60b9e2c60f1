package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarRequest;

/**
 * The route page of a chartered request (extra "order"). The map is a renderer and is not rebuilt
 * here: a plain placeholder stands where it was, beside the request's cities, boarding and
 * drop-off addresses and distance.
 */
public class DriverOrderLineActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_order_line);

		CarRequest order = (CarRequest) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.line)).setText(order.getFrom().getName() + " - " + order.getTo().getName());
		((TextView) findViewById(R.id.geton)).setText(order.getGetOnPosition().getAddressDetail());
		((TextView) findViewById(R.id.getoff)).setText(order.getGetOffPosition().getAddressDetail());
		((TextView) findViewById(R.id.distance)).setText("约" + StringUtils.toDecimal(order.getDistanceKm()) + "公里");
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
