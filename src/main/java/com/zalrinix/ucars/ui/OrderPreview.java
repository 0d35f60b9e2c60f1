package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.bean.OrderItem;
import com.zalrinix.ucars.common.StringUtils;

import java.text.SimpleDateFormat;

/**
 * An open order's map page (extra "order", an OrderItem): its start, destination, price and date.
 * The map is a renderer of the map SDK and is not rebuilt: a plain placeholder view stands where
 * it was.
 */
public class OrderPreview extends BaseActivity implements View.OnClickListener {

	/** The page's layout; the navigation page shows an order the same way on its own. */
	protected int layout() {
		return R.layout.activity_order_preview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());

		OrderItem order = (OrderItem) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.order_start)).setText(order.getStart());
		((TextView) findViewById(R.id.order_destination)).setText(order.getDestination());
		((TextView) findViewById(R.id.order_price)).setText("预估：¥" + StringUtils.toDecimal(order.getPriceTotal()) + "元");
		((TextView) findViewById(R.id.order_date)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.getTrabel_date().getTime()));
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
