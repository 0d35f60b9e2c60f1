/*
 * Fills the rows of a driver's trip-history list from PassengerTrip objects. Each row shows the
 * status text, an icon for the trip type, the publish time, the price, and the pick-up and
 * drop-off addresses. For each trip, getView reads these from one of two sources. If isCarPooling
 * is true, the time and addresses come from the trip's CarPooling record; otherwise they come from
 * its CarRequest. The icon is chosen to match that source.
 */
package com.zalrinix.ucars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.PassengerTrip;

import java.util.List;

public class ListViewDriverHistoriesAdapter extends BaseAdapter {
	/**
	 * Holds the row's views and is kept in the row's tag, so recycled rows reuse these lookups
	 * instead of searching the layout again.
	 */
	static class ListItemView {
		public TextView status;
		public TextView geton;
		public TextView getoff;
		public TextView time;
		public ImageView tripType;
		public TextView price;
	}

	private Context context;
	private List<PassengerTrip> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public ListViewDriverHistoriesAdapter(Context context,
			List<PassengerTrip> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.status = (TextView) convertView
					.findViewById(R.id.status);
			listItemView.geton = (TextView) convertView.findViewById(R.id.geton);
			listItemView.getoff = (TextView) convertView.findViewById(R.id.getoff);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.tripType = (ImageView) convertView.findViewById(R.id.trip_type);
			listItemView.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The position indexes the list passed to the constructor, so that list must not shrink
		// while the widget still shows rows for it.
		PassengerTrip order = listItems.get(position);
		listItemView.status.setText(order.getStatusString());
		// Both branches set the icon, time, price and both addresses, and the status is set above,
		// so a recycled row keeps nothing from the trip it showed before.
		if(order.isCarPooling()) {
			listItemView.tripType.setImageResource(R.drawable.he_icon);
			CarPooling cop = order.getCarPooling();
			// The publish time is formatted by StringUtils.dateStringFormat with a year-month-day
			// hour:minute pattern.
			listItemView.time.setText(StringUtils.dateStringFormat(cop.getPublishTime(),"yyyy-MM-dd HH:mm"));
			// The price comes from the PassengerTrip itself, not from the CarPooling record, in
			// both branches. StringUtils.toDecimal formats it, and a yuan sign and a space go in
			// front.
			listItemView.price.setText("¥ " + StringUtils.toDecimal(order.getPrice()));
			listItemView.geton.setText(cop.getGetOnPosition().getAddressDetail());
			listItemView.getoff.setText(cop.getGetOffPosition().getAddressDetail());
		} else {
			listItemView.tripType.setImageResource(R.drawable.zhuan_icon);
			// A trip that is not car pooling must carry a non-null CarRequest with both positions
			// set, because they are dereferenced without checks.
			CarRequest crq = order.getCarRequest();
			listItemView.time.setText(StringUtils.dateStringFormat(crq.getPublishTime(),"yyyy-MM-dd HH:mm"));
			listItemView.price.setText("¥ " + StringUtils.toDecimal(order.getPrice()));
			listItemView.geton.setText(crq.getGetOnPosition().getAddressDetail());
			listItemView.getoff.setText(crq.getGetOffPosition().getAddressDetail());
		}
		return convertView;
	}
}
