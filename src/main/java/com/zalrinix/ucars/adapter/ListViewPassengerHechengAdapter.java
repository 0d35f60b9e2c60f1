/*
 * Binds a list of CarPooling offers to rows that show the car, the seats left, the price per seat,
 * the departure time, the pick-up and drop-off addresses, and the publisher's photo. Each row view
 * is inflated once and reused, with its child views cached in a ListItemView holder stored in the
 * row's tag.
 */
package com.zalrinix.ucars.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ListViewPassengerHechengAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<CarPooling> listItems;
	/**
	 * There is one image loader per adapter, built with the decoded default head image that serves
	 * as the placeholder.
	 */
	private BitmapManager bmpManager;

	/**
	 * Caches one row's child views between recycles.
	 */
	static class ListItemView {

		public TextView carNo;
		public TextView carName;
		public TextView time;
		public TextView geton;
		public TextView getoff;
		public TextView price;
		public TextView seat;

		public RoundedImageView userHead;
	}

	public ListViewPassengerHechengAdapter(Context context,
			List<CarPooling> data, int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		// 创建位图管理器
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_head));
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.carNo = (TextView) convertView
					.findViewById(R.id.car_no);
			listItemView.carName = (TextView) convertView
					.findViewById(R.id.car_name);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.geton = (TextView) convertView.findViewById(R.id.geton);
			listItemView.getoff = (TextView) convertView.findViewById(R.id.getoff);
			listItemView.price = (TextView) convertView
					.findViewById(R.id.price);
			listItemView.seat = (TextView) convertView.findViewById(R.id.seat);

			listItemView.userHead = (RoundedImageView) convertView
					.findViewById(R.id.user_head);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		CarPooling carPooling = listItems.get(position);

		listItemView.carNo.setText(carPooling.getCar().getCarNumber());
		listItemView.carName.setText(carPooling.getCar().getBrand() + " " + carPooling.getCar().getModel());
		// Seats taken are the sum of each booking's count. With 4 seats and bookings of 1 and 2,
		// the row shows 1 seat left. If bookings reach or pass the total, for example 5 of 4, it
		// shows 0 rather than a negative number.
		int seatCount = 0;
		for (CarPoolingItem cpi : carPooling.getCarPoolingItems()) {
			seatCount += cpi.getCount();
		}
		if (seatCount >= carPooling.getSeatsCount()) {
			listItemView.seat.setText("0座");
		} else {
			listItemView.seat.setText((carPooling.getSeatsCount() - seatCount) + "座");
		}

		listItemView.price.setText("¥" + StringUtils.toDecimal(carPooling.getPricePerSeat()));

		// Only type 0 has a fixed departure time to format; any other type shows a to-be-decided
		// label.
		if (carPooling.getType() == 0) {
			listItemView.time.setText(StringUtils.dateStringFormat(carPooling.getDepartureTime(),
					"yyyy-MM-dd HH:mm"));
		} else {
			listItemView.time.setText("时间待定");
		}
		// When no position is set, a bare label is shown in place of the address, so a recycled
		// row keeps no earlier address.
		if (carPooling.getGetOnPosition() != null) {
			listItemView.geton.setText(carPooling.getGetOnPosition().getAddressDetail());
		} else {
			listItemView.geton.setText("上车地点：");
		}

		if (carPooling.getGetOffPosition() != null) {
			listItemView.getoff.setText("" + carPooling.getGetOffPosition().getAddressDetail());
		} else {
			listItemView.getoff.setText("下车地点：");
		}

		String faceURL = carPooling.getPublishUser().getUserPhoto();
		// The default head first, so that a recycled row shows no earlier publisher's photo.
		bmpManager.loadBitmap(null, listItemView.userHead);
		if (!StringUtils.isEmpty(faceURL)) {
			bmpManager.loadBitmap(faceURL, listItemView.userHead);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
