/*
 * Shows a driver's cars in a list. Each row has the car number, its path and car type, and a check
 * mark. The mark appears on the car that matches the one AppGlobal holds as the current driver
 * car. getView reads that shared singleton each time it binds a row, so after the selection
 * changes there, a refresh moves the mark.
 */
package com.zalrinix.ucars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.entity.Car;

import java.util.List;

public class ListViewDriverOnlineCarsAdapter extends BaseAdapter {

	private Context context;
	private List<Car> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	/**
	 * Keeps each row's views in its tag, so recycled rows are filled without new lookups.
	 */
	static class ListItemView {
		public TextView carNo;
		public TextView carLine;
		public ImageView checked;
	}
	
	public ListViewDriverOnlineCarsAdapter(Context context, List<Car> data,int resource) {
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
			listItemView.carNo = (TextView) convertView
					.findViewById(R.id.car_no);
			listItemView.carLine = (TextView) convertView
					.findViewById(R.id.car_line);
			listItemView.checked = (ImageView) convertView
					.findViewById(R.id.car_check);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Car item = listItems.get(position);
		listItemView.carNo.setText(item.getCarNumber());
		// Path and car type are joined with full-width parentheses; for example, path "A-B" and
		// type "T" show as "A-B（T）".
		listItemView.carLine.setText(item.getPath() + "（" + item.getCarType() + "）");
		
		// Visibility is set in both branches because a recycled row may still show the mark it had
		// for another car. If no driver car is set, every row hides the mark.
		Car dc = AppGlobal.getInstance().getDriverCar();
		// Cars are matched by comparing the results of getId, not by comparing the Car objects.
		if(dc != null && dc.getId() == item.getId())
			listItemView.checked.setVisibility(View.VISIBLE);
		else
			listItemView.checked.setVisibility(View.GONE);
		
		return convertView;
	}
}
