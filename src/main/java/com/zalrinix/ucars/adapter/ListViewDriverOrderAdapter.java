/*
 * Lists a driver's orders, one row per OrderItem. Each row shows the start, destination, estimated
 * total, tip and travel time, plus navigate and cancel buttons. The adapter itself is the click
 * listener for both buttons. getView stores the row's position in each button's tag, and onClick
 * reads it back to find the order. When the navigate button is clicked, the order is passed to
 * OrderNavi as the "order" extra.
 */
package com.zalrinix.ucars.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.bean.OrderItem;
import com.zalrinix.ucars.ui.OrderNavi;

import java.util.Calendar;
import java.util.List;

public class ListViewDriverOrderAdapter extends BaseAdapter implements View.OnClickListener {

	static class ListItemView {
		public TextView price;
		public TextView start;
		public TextView destination;
		public TextView tip;
		public TextView sdate;
		public ImageView subimg;
		public View orderNavi;
		public View orderCancel;
	}

	private Context context;
	private List<OrderItem> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public ListViewDriverOrderAdapter(Context context, List<OrderItem> data, int resource) {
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
			listItemView.start = (TextView) convertView.findViewById(R.id.order_start);
			listItemView.destination = (TextView) convertView.findViewById(R.id.order_destination);
			listItemView.subimg = (ImageView) convertView.findViewById(R.id.order_sub_img);
			listItemView.price = (TextView) convertView.findViewById(R.id.order_cost);
			listItemView.tip = (TextView) convertView.findViewById(R.id.order_tip);
			listItemView.sdate = (TextView) convertView.findViewById(R.id.order_date);
			listItemView.orderNavi = convertView.findViewById(R.id.order_nav);
			listItemView.orderCancel = convertView.findViewById(R.id.order_cancel);
			// Listeners are attached only when a row is first inflated. Recycled rows keep them,
			// which works because the listener is this adapter and the per-row data lives in the
			// tags.
			listItemView.orderNavi.setOnClickListener(this);
			listItemView.orderCancel.setOnClickListener(this);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The tags are set again on every bind, new or recycled. Otherwise a reused row's buttons
		// would still carry the position of the row they showed before.
		listItemView.orderNavi.setTag(position);
		listItemView.orderCancel.setTag(position);
		OrderItem item = listItems.get(position);
		listItemView.start.setText(item.getStart());
		// The start view's tag holds the bound OrderItem itself, not its position.
		listItemView.start.setTag(item);
		listItemView.destination.setText(item.getDestination());
		// The total sits between a yuan sign and the yuan unit; for example, a total of 35 shows
		// as "预估：¥35元".
		listItemView.price.setText("预估：" + "¥" + item.getPriceTotal() + "元");
		listItemView.tip.setText("+" + item.getTip() + "元");
		// Calendar months are zero-based
		int month = item.getTrabel_date().get(Calendar.MONTH) + 1;
		int day = item.getTrabel_date().get(Calendar.DAY_OF_MONTH);
		int hour = item.getTrabel_date().get(Calendar.HOUR_OF_DAY);
		int minute = item.getTrabel_date().get(Calendar.MINUTE);

		// Minutes are zero-padded but month, day and hour are not. For example, month index 2, day
		// 5 and 9:07 show as "3.5 9:07".
		listItemView.sdate.setText(month + "." + day + " " + hour + ":" + (minute < 10 ? "0" : "") + minute);
		return convertView;
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.order_nav:

			// getView stored a boxed int in the tag, so this cast unboxes it. The position then
			// indexes the same list the row was bound from.
			int mposistion = (Integer) v.getTag();
			OrderItem morder = listItems.get(mposistion);
			Intent intent = new Intent(context, OrderNavi.class);
			// This putExtra overload needs OrderItem to be Serializable or Parcelable. The item
			// travels under the key "order".
			intent.putExtra("order", morder);
			context.startActivity(intent);
			break;

		}
	}
}
