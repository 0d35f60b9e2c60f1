/*
 * Fills a driver's workspace grid of pooled-ride entries and marks the selected entry with an
 * orange border. Two fields hold the selection: selectedCarPoolingItem is the chosen item, and
 * selectView is the image view currently drawn with the orange border. onClick toggles the
 * selection and tells the listener. As getView binds each cell, it redraws the border from the
 * selected id, replaces selectedCarPoolingItem with the list's matching item, and clears
 * selectView when that view is rebound to another item. Items with a negative id are drawn as a
 * placeholder image with no seat or paid mark.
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
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.interfaces.GridViewCarPoolingItemSelectListener;
import com.zalrinix.ucars.widget.PassengerImageView;

import java.util.List;

public class GridViewDriverWorkspaceCarPoolingItemAdapter extends BaseAdapter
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
	private BitmapManager bmpManager;
	private int defaultResource;
	private GridViewCarPoolingItemSelectListener lisenter;
	/**
	 * Matched by id in getView on each redraw, and null means nothing is selected. It is public,
	 * so it can be read or set in advance from outside.
	 */
	public CarPoolingItem selectedCarPoolingItem;
	/**
	 * The image view now drawn with the orange border, or null. getView and onClick compare it by
	 * reference with the view being handled.
	 */
	private PassengerImageView selectView;
	/**
	 * Values of 2 or more show the paid mark in getView.
	 */
	private int CarPoolingStatus;

	public void setCarPoolingStatus(int carPoolingStatus) {
		CarPoolingStatus = carPoolingStatus;
	}

	public GridViewDriverWorkspaceCarPoolingItemAdapter(Context context,
			GridViewCarPoolingItemSelectListener lisenter,
			List<CarPoolingItem> data, int resource, int defaultResource) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.lisenter = lisenter;
		this.itemViewResource = resource;
		this.listItems = data;
		this.defaultResource = defaultResource;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_head));
	}

	public int getCount() {
		return listItems.size();
	}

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
		// recycled cell reads its holder from the tag.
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
		// The position goes on the image view for onClick, and is set again on each bind because
		// cells are recycled.
		listItemView.mPassenger.setTag(position);
		listItemView.mPassenger
				.setPassenger(item, bmpManager, defaultResource);
		// Seat text is shown only for positive ids; the negative-id step at the end hides it.
		if (item.getId() > 0) {
			listItemView.seats.setVisibility(View.VISIBLE);
			listItemView.seats.setText(item.getCount() + "座");
		}
		// A match needs a positive selected id that equals this item's id, so placeholders with
		// negative ids never draw as selected.
		if (selectedCarPoolingItem != null && selectedCarPoolingItem.getId() > 0
				&& selectedCarPoolingItem.getId() == item.getId()) {
			// Puts the list's own object for that id in place of the old one, so after a refreshed
			// list the listener gets the current item. This runs on every bind of that cell, not
			// only on taps.
			selectedCarPoolingItem = item;
			if (lisenter != null) {
				lisenter.CarPoolingItemSelected(selectedCarPoolingItem);
				listItemView.mPassenger
						.setBackgroundResource(R.drawable.orange_border);
				selectView = listItemView.mPassenger;
			}
		} else {
			listItemView.mPassenger
					.setBackgroundResource(R.drawable.grey_border);
			// The cell that showed the selection shows another item now.
			if (selectView == listItemView.mPassenger) {
				selectView = null;
			}
		}
		// This grid always hides the price and shows only the name.
		listItemView.price.setVisibility(View.GONE);
		listItemView.userName.setVisibility(View.VISIBLE);
		if (item.getPassenger() == null && item.getId() > 0) {
			listItemView.userName.setText("司机添加");
		} else if (item.getPassenger() != null) {
			// Shows the item's contact rather than the passenger's user name.
			listItemView.userName.setText(item.getContact());
		} else {
			listItemView.userName.setText("");
		}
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

		// This step runs last so its image, seat and paid settings win over the ones above for
		// placeholder entries.
		if (item.getId() < 0) {
			listItemView.mPassenger
					.setImageResource(R.drawable.selected);
			listItemView.seats.setVisibility(View.GONE);
			listItemView.paid.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passenger:
			// The position stored on the tapped view in getView.
			int position = (Integer) v.getTag();
			selectedCarPoolingItem = listItems.get(position);
			// Tapping the entry that already has the border clears the selection, comparing the
			// shown item's id with the tapped one. For example, tapping id 5 twice first selects
			// it and then clears it, and the listener gets null the second time.
			if (selectView != null
					&& selectView.getPassenger().getId() == selectedCarPoolingItem
							.getId()) {
				selectView.setBackgroundResource(R.drawable.grey_border);
				selectedCarPoolingItem = null;
				selectView = null;
			} else {
				// Otherwise the old border turns grey and the tapped view becomes the selection.
				// For example, tapping id 7 while 5 is selected moves the orange border to 7.
				if (selectView != null) {
					selectView.setBackgroundResource(R.drawable.grey_border);
				}
				selectView = (PassengerImageView) v;
				selectView.setBackgroundResource(R.drawable.orange_border);

			}
			// The listener hears about every tap, getting the item or null after a clear.
			if (lisenter != null) {
				lisenter.CarPoolingItemSelected(selectedCarPoolingItem);
			}
			break;
		default:
			break;
		}
	}
}
