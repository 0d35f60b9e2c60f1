/*
 * Fills a passenger's grid of pooled-ride entries in which two ids mark special cells: -1 is the
 * logged-in user's own slot and -2 an empty seat. getView binds each cell's image and name. For
 * the -1 cell it also shows a "self" badge sized 37 by 27 dp and loads the user's photo from the
 * URL built by URLs.getPictureUrl. Tapping an image passes only negative-id items to the listener
 * and redraws that cell's image and badge at once. getRawSize turns the dp sizes into pixels.
 */
package com.zalrinix.ucars.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.bean.URLs;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.User;
import com.zalrinix.ucars.interfaces.GridViewCarPoolingItemSelectListener;
import com.zalrinix.ucars.widget.PassengerImageView;

import java.util.List;

public class GridViewPassengerHechengCarPoolingItemAdapter extends BaseAdapter
		implements View.OnClickListener {

	/**
	 * 全局Context上下文
	 */
	private Activity context;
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

	public GridViewPassengerHechengCarPoolingItemAdapter(Activity context,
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
		// This grid always hides the price.
		listItemView.price.setVisibility(View.GONE);
		listItemView.userName.setVisibility(View.VISIBLE);
		if (item.getPassenger() == null && item.getId() > 0) {
			listItemView.userName.setText("司机添加");
		} else if (item.getPassenger() != null) {
			listItemView.userName.setText(item.getPassenger().getUserName());
		} else {
			listItemView.userName.setText("");
		}

		// For -2, the empty-head drawable replaces whatever image setPassenger drew.
		if (item.getId() == -2) {
			listItemView.mPassenger
					.setImageResource(R.drawable.empty_head);
		}
		if (item.getId() == -1) {
			listItemView.paid.setVisibility(View.VISIBLE);
			// The badge size is set in dp and converted to pixels. On a screen with density 2.0,
			// 37 dp becomes 74 px wide and 27 dp becomes 54 px high.
			ViewGroup.LayoutParams params = listItemView.paid.getLayoutParams();
			params.width = (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 37);
			params.height = (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 27);
			listItemView.paid.setLayoutParams(params);
			listItemView.paid.setImageResource(R.drawable.c_self);
			// The cast needs the Activity's Application to be an AppContext, and getLoginInfo must
			// return a non-null user. The photo is loaded only when its name is not empty;
			// otherwise the image from setPassenger stays.
			AppContext ac = ((AppContext) context.getApplication());
			User user = ac.getLoginInfo();
			String userPhoto = user.getUserPhoto();
			if (!StringUtils.isEmpty(userPhoto)) {
				this.bmpManager.loadBitmap(URLs.getPictureUrl(userPhoto), listItemView.mPassenger);
			}
		} else {
			// Every other id hides the badge, which clears it from a recycled cell that last
			// showed the -1 item.
			listItemView.paid.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Converts a size in the given TypedValue unit to pixels using this activity's display
	 * metrics.
	 */
	public float getRawSize(int unit, float size) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passenger:
			int position = (Integer) v.getTag();
			PassengerImageView pv = (PassengerImageView) v;
			CarPoolingItem carPoolingItem = listItems.get(position);
			// Only negative-id cells reach the listener; tapping a real passenger only runs the
			// badge step below.
			if (lisenter != null && carPoolingItem.getId() < 0) {
				lisenter.CarPoolingItemSelected(carPoolingItem);
				// The image is redrawn at once so the tapped cell matches what getView would draw,
				// without waiting for a refresh.
				if (carPoolingItem.getId() == -2) {
					pv.setImageResource(R.drawable.empty_head);
				} else if (carPoolingItem.getId() == -1) {
					AppContext ac = ((AppContext) context.getApplication());
					User user = ac.getLoginInfo();
					String userPhoto = user.getUserPhoto();
					if (!StringUtils.isEmpty(userPhoto)) {
						this.bmpManager.loadBitmap(URLs.getPictureUrl(userPhoto), pv);
					}
				}
			}
			// The badge is found through the image view's parent, so the paid view must sit in the
			// same parent as the passenger image.
			ImageView paid = (ImageView) ((View)pv.getParent()).findViewById(R.id.paid);
			// Same rule as in getView: -1 shows the resized self badge, and any other id hides it.
			if (carPoolingItem.getId() == -1) {
				paid.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = paid.getLayoutParams();
				params.width = (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 37);
				params.height = (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 27);
				paid.setLayoutParams(params);
				paid.setImageResource(R.drawable.c_self);
			} else {
				paid.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
