/*
 * Binds a list of OrderItem records to rows inflated from the layout resource given at
 * construction, and reuses row views through a ListItemView holder stored in each row's tag.
 * getView fills in the texts and writes the row's position into the tags of the two clickable
 * views. The adapter itself is their click listener, so onClick reads that position back to find
 * the order. The map view opens OrderPreview with the order as an extra, and the other view opens
 * DriverOrders.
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
import com.zalrinix.ucars.ui.DriverOrders;
import com.zalrinix.ucars.ui.OrderPreview;

import java.util.Calendar;
import java.util.List;

public class ListViewOrdersAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context context;
	private LayoutInflater listContainer;  
	private int itemViewResource;
	private List<OrderItem> listItems;

	/**
	 * Holds a row's child views, looked up once when the row is inflated and reused for as long as
	 * the row is recycled.
	 */
	static class ListItemView{
		
		public TextView start;
		public TextView destination;
		
		public ImageView subimg;
		public TextView price;
		public TextView tip;
		public TextView sdate;
		public View lookMap;
		public View getOrder;
	}

	public ListViewOrdersAdapter(Context context,
			List<OrderItem> data,int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context); 
		this.itemViewResource = resource;
		this.listItems = data;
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
		
		ListItemView  listItemView = null;
		
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.start  = (TextView)convertView.findViewById(R.id.order_start);
			listItemView.destination = (TextView)convertView.findViewById(R.id.order_destination);
			listItemView.subimg = (ImageView)convertView.findViewById(R.id.order_sub_img);
			listItemView.price = (TextView)convertView.findViewById(R.id.order_cost);
			listItemView.tip = (TextView)convertView.findViewById(R.id.order_tip);
			listItemView.sdate = (TextView)convertView.findViewById(R.id.order_date);
			
			listItemView.lookMap = convertView.findViewById(R.id.order_map);
			listItemView.getOrder = convertView.findViewById(R.id.order_get);
			
			// Listeners are set once per inflated row, and one adapter handles clicks for every
			// row; the position tags set below tell the rows apart.
			listItemView.lookMap.setOnClickListener(this);
			listItemView.getOrder.setOnClickListener(this);
			convertView.setTag(listItemView);

		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		// Tags are rewritten on every bind because a recycled row may now show a different
		// position than the one it was created for.
		listItemView.lookMap.setTag(position);
		listItemView.getOrder.setTag(position);
		
		OrderItem order = listItems.get(position);
		listItemView.start.setText(order.getStart());
		listItemView.start.setTag(order);
		listItemView.destination.setText(order.getDestination());
		listItemView.price.setText("预估：¥"+order.getPriceTotal()+"元");
		listItemView.tip.setText("+"+order.getTip()+"元");
		// Calendar.MONTH counts from 0, hence the +1, and only the minutes are zero-padded. For
		// example, MONTH 2, DATE 7, hour 9 and minute 5 show as "3.7 9:05".
		int month = (order.getTrabel_date().get(Calendar.MONTH)+1);
		int day = order.getTrabel_date().get(Calendar.DATE);
		int hour = order.getTrabel_date().get(Calendar.HOUR_OF_DAY);
		int minute = order.getTrabel_date().get(Calendar.MINUTE);
		listItemView.sdate.setText(month+"."+day+" "+hour+":"+(minute < 10 ? "0" : "")+minute);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.order_map:
			// The tag is the int boxed in getView, so the unboxing cast relies on the view having
			// been bound before it can be clicked.
			int mposistion = (Integer) v.getTag();
			OrderItem morder = listItems.get(mposistion);
			
			Intent intent = new Intent(context, OrderPreview.class);
			// This putExtra overload compiles only if OrderItem is Serializable or Parcelable; the
			// order travels under the key "order".
			intent.putExtra("order", morder);
			context.startActivity(intent);
			break;
		case R.id.order_get:
			
			Intent ointent = new Intent(context, DriverOrders.class);
			context.startActivity(ointent);
			break;
		}
	}

}
