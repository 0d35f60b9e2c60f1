package com.zalrinix.ucars.ui;

import com.zalrinix.ucars.R;

/**
 * The navigation page of one of the driver's orders (extra "order", an OrderItem): its start,
 * destination, price and date. The route map is a renderer of the map SDK and is not rebuilt: a
 * plain placeholder view stands where it was.
 */
public class OrderNavi extends OrderPreview {

	@Override
	protected int layout() {
		return R.layout.activity_order_navi;
	}
}
