/*
 * Binds a list of Car objects to rows of a list widget. Each row shows the car's number, its brand
 * and model, and a label for its approval status. The constructor keeps a reference to the
 * caller's list, not a copy, so getCount and getView always read that same list. getView either
 * inflates a new row or reuses a recycled one, then fills it from the car at the given position.
 */
package com.zalrinix.ucars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.entity.Car;

import java.util.List;

public class ListViewDriverCarsAdapter extends BaseAdapter {

	private Context context;
	private List<Car> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	/**
	 * Holds the row's text views and is stored as the row's tag, so a recycled row can skip the
	 * findViewById lookups.
	 */
	static class ListItemView {
		public TextView carNo;
		public TextView carBrand;
		public TextView state;
	}
	
	public ListViewDriverCarsAdapter(Context context, List<Car> data,int resource) {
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
		// A null convertView means there is no row to recycle, so one is inflated from
		// itemViewResource and its views are looked up once.
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.carNo = (TextView) convertView
					.findViewById(R.id.car_no);
			listItemView.carBrand = (TextView) convertView
					.findViewById(R.id.car_brand);
			listItemView.state = (TextView) convertView
					.findViewById(R.id.car_state);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Car item = listItems.get(position);
		listItemView.carNo.setText(item.getCarNumber());
		// Brand and model are joined with one space; for example, brand "X" and model "Y" show as
		// "X Y".
		listItemView.carBrand.setText(item.getBrand() + " " + item.getModel());
		// Approval codes 0, 1 and 2 map to fixed labels: under review, approved and disabled.
		switch (item.getApprovalStatus()) {
		case 0:
			listItemView.state.setText("正在审核中");
			break;
		case 1:
			listItemView.state.setText("审核通过");
			break;
		case 2:
			listItemView.state.setText("已禁用");
			break;
		}
		return convertView;
	}
}
