/*
 * Fills a grid of pooled-ride entries for a driver's detail view. Each cell shows a passenger
 * image, a name, the item's total price, its seat count and, once the pooling status is 2 or more,
 * a paid or unpaid mark. getView inflates or reuses a cell, keeps its child views in a
 * ListItemView holder stored as the view tag, and then binds the item at that position. Tapping a
 * passenger image reads the position stored on it, records that item in selectedCarPoolingItem and
 * passes it to the listener. setCarPoolingStatus must be called before the grid redraws for the
 * marks to follow a new status.
 */
package com.zalrinix.ucars.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.interfaces.GridViewCarPoolingItemSelectListener;
import com.zalrinix.ucars.widget.PassengerImageView;

import java.util.List;

public class GridViewDriverCarPoolingDetailItemAdapter extends BaseAdapter
		implements View.OnClickListener {

	/** 
     * 全局Context上下文  
     */
	private Context context;
	/**
	 * ViewHolder绑定
	 */
	static class ListItemView {
		public PassengerImageView mPassenger;
		public TextView userName;
		public TextView price;
		public TextView seats;
		public ImageView paid;
	}

	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<CarPoolingItem> listItems; // 数据集合
	/**
	 * Built once per adapter around the default head bitmap and passed to the setPassenger call of
	 * every cell.
	 */
	private BitmapManager bmpManager;
	private int defaultResource;
	private GridViewCarPoolingItemSelectListener lisenter;
	public CarPoolingItem selectedCarPoolingItem;
	private PassengerImageView selectView;
	/**
	 * getView compares this with 2: values of 2 or more show the paid mark and lower values hide
	 * it.
	 */
	private int CarPoolingStatus;
	
	public void setCarPoolingStatus(int carPoolingStatus) {
		CarPoolingStatus = carPoolingStatus;
	}

	public GridViewDriverCarPoolingDetailItemAdapter(Context context, GridViewCarPoolingItemSelectListener lisenter,
			List<CarPoolingItem> data, int resource, int defaultResource) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.lisenter = lisenter;
		this.itemViewResource = resource;
		this.listItems = data;
		this.defaultResource = defaultResource;
		// The default head drawable is decoded once here instead of on every getView call.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_head));
	}

	/**
	 * Uses the list from the constructor directly, so the list must not be null, and changes to it
	 * appear after notifyDataSetChanged.
	 */
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Items are looked up in listItems by position instead, so this always returns null.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// 自定义视图
		ListItemView listItemView = null;

		// Only a newly inflated cell looks up its child views and gets the click listener; a
		// recycled cell takes its holder back from the tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			listItemView.userName.setVisibility(View.VISIBLE);
			listItemView.price = (TextView) convertView.findViewById(R.id.price);
			listItemView.paid = (ImageView) convertView.findViewById(R.id.paid);
			listItemView.seats = (TextView) convertView.findViewById(R.id.seats);
			listItemView.mPassenger = (PassengerImageView) convertView
					.findViewById(R.id.passenger);
			listItemView.mPassenger.setOnClickListener(this);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置乘客
		CarPoolingItem item = listItems.get(position);
		// The position is stored on the image view so onClick can find the item. It is set again
		// on every bind because recycled cells move between positions.
		listItemView.mPassenger.setTag(position);
		listItemView.mPassenger.setPassenger(item, bmpManager,
				defaultResource);
		// A positive id shows the count with the seat suffix, so a count of 2 gives "2座"; any
		// other id hides the seat text.
		if (item.getId() > 0) {
			listItemView.seats.setVisibility(View.VISIBLE);
			listItemView.seats.setText(item.getCount() + "座");
		} else {
			listItemView.seats.setVisibility(View.GONE);
		}
		// The border and the price and name visibility are reset on every bind, so a recycled cell
		// keeps nothing from its previous item.
		listItemView.mPassenger.setBackgroundResource(R.drawable.grey_border);
		listItemView.price.setVisibility(View.VISIBLE);
		listItemView.userName.setVisibility(View.VISIBLE);
		listItemView.price.setText("¥ " + StringUtils.toDecimal(item.getTotalPrice()));
		// With no passenger and a positive id, the name shows the driver-added label. With a
		// passenger it shows the passenger's user name, and otherwise it is blank.
		if (item.getPassenger() == null && item.getId() > 0) {
			listItemView.userName.setText("司机添加");
		} else if (item.getPassenger() != null) {
			listItemView.userName.setText(item.getPassenger().getUserName());
		} else {
			listItemView.userName.setText("");
		}
		// At status 2, a paid item shows c_pay and an unpaid one shows no_pay; at status 1 the
		// mark is hidden.
		if (CarPoolingStatus >= 2) {
			listItemView.paid.setVisibility(View.VISIBLE);
			if (item.isPaid()) {
				listItemView.paid.setImageResource(R.drawable.c_pay);
			} else {
				listItemView.paid.setImageResource(R.drawable.no_pay);
			}
		} else {
			listItemView.paid.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passenger:
			// The tag holds the position set in getView, boxed as an Integer.
			int position = (Integer) v.getTag();
			// The selection is recorded even when no listener is set.
			selectedCarPoolingItem = listItems.get(position);
			if (lisenter != null) {
				lisenter.CarPoolingItemSelected(selectedCarPoolingItem);
			}
			break;
		default:
			break;
		}
	}
}
