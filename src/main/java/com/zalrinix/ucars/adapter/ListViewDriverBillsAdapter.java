/*
 * Lists a driver's bills, one row per Bill, showing its date as year.month.day and its amount with
 * the yuan sign and suffix. getView inflates or reuses a row, keeps the date and total views in a
 * ListItemView holder on the view tag, and then binds the bill at that position.
 */
package com.zalrinix.ucars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.Bill;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListViewDriverBillsAdapter extends BaseAdapter {

	/** 
     * 全局Context上下文  
     */
	private Context context;
	/**
	 * ViewHolder绑定
	 */
	static class ListItemView {
		public TextView date;
		public TextView total;
	}

	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<Bill> listItems; // 数据集合

	public ListViewDriverBillsAdapter(Context context, List<Bill> data, int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	/**
	 * Uses the list passed to the constructor directly, so it must not be null.
	 */
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Bills are looked up in listItems by position instead, so this always returns null.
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

		// Only a newly inflated row looks up its two text views; a recycled row takes them back
		// from its tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.date = (TextView) convertView
					.findViewById(R.id.date);
			listItemView.total = (TextView) convertView.findViewById(R.id.total);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置Bill
		Bill bill = listItems.get(position);
		// A new formatter is built on each bind. The bill time goes through StringUtils.toDate
		// first and is then printed as a four-digit year, two-digit month and two-digit day
		// separated by dots.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		listItemView.date.setText(sdf.format(StringUtils.toDate(bill.getTime())));
		// The amount is formatted by StringUtils.toDecimal and wrapped with the ¥ sign in front
		// and 元 after.
		listItemView.total.setText("¥" + StringUtils.toDecimal(bill.getAmount()) + "元");
		
		return convertView;
	}
	
}
