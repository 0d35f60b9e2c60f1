/*
 * Binds a list of Driver records to rows showing each driver's photo, name, online state and
 * average stars. It keeps a ListItemView holder in each row's tag so that views are looked up once
 * per inflated row. No click handling is set up here, so the rows are display-only.
 */
package com.zalrinix.ucars.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrinix.ucars.R;
import com.zalrinix.ucars.bean.URLs;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.widget.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 乘客司机列表适配器
 */
public class ListViewPassengerDriversAdapter extends BaseAdapter {
	
	private Activity context;
	private LayoutInflater listContainer;  
	private int itemViewResource;
	private List<Driver> listItems;
	/**
	 * There is one image loader per adapter, built with the decoded default head image that serves
	 * as the placeholder.
	 */
	private BitmapManager bmpManager;

	/**
	 * Caches one row's child views between recycles.
	 */
	static class ListItemView{
		
		public RoundedImageView userHead ;
		public TextView name;
		public TextView online;

		public RatingBar star;
	}

	public ListViewPassengerDriversAdapter(Activity context,
			List<Driver> data,int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context); 
		this.itemViewResource = resource;
		this.listItems = data;
		//创建位图管理器
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head));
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
			listItemView.userHead  = (RoundedImageView)convertView.findViewById(R.id.user_head);
			listItemView.name = (TextView)convertView.findViewById(R.id.name);
			listItemView.online = (TextView)convertView.findViewById(R.id.online);
			listItemView.star = (RatingBar)convertView.findViewById(R.id.driver_star);

			convertView.setTag(listItemView);

		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		Driver driver = listItems.get(position);
		
		listItemView.name.setText(driver.getUserName());
		String faceURL = driver.getUserPhoto();
		// No image request is made for a driver without a photo; otherwise the path is expanded by
		// URLs.getPictureUrl first. The default head comes first, so that a recycled row shows no
		// earlier driver's photo.
		bmpManager.loadBitmap(null, listItemView.userHead);
		if(!StringUtils.isEmpty(faceURL)){
			bmpManager.loadBitmap(URLs.getPictureUrl(faceURL), listItemView.userHead);
		}
		// Each state sets both the text and the background, so a recycled row never keeps the
		// other state's look.
		if(driver.isOnline()){
			listItemView.online.setText("在线");
			listItemView.online.setBackgroundResource(R.drawable.green_corner_bg);
		}else{
			listItemView.online.setText("不在线");
			listItemView.online.setBackgroundResource(R.drawable.grey_corner_bg);
		}
		
		// A rating of 0 is shown as a full 5 stars; otherwise the average is rounded, so 4.5 shows
		// as 5.
		if( driver.getAvgStars() == 0){
			listItemView.star.setRating(5.0f);
		}else{
			listItemView.star.setRating(Math.round(driver.getAvgStars()));
		}

		return convertView;
	}

	
	
}
