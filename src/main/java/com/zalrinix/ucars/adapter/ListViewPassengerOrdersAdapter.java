/*
 * Binds a list of passenger trips to reusable rows that show the route, car number, status and
 * driver photo, with contact, cancel or pay buttons chosen by trip status. Each button carries its
 * row position as a tag, so one shared click handler can find the trip. Contact starts a phone
 * call, and pay opens the payment screen for a result. Cancel runs the request on a background
 * thread and passes the outcome to a Handler on the calling thread, which hides the progress
 * display and either notifies the host activity or shows a toast.
 */
package com.zalrinix.ucars.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.ui.BaseActivity;
import com.zalrinix.ucars.ui.PassengerPayActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ListViewPassengerOrdersAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Activity context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	/**
	 * Held by reference, so getCount and click handling see the caller's later changes once the
	 * list is refreshed.
	 */
	private List<PassengerTrip> listItems;
	private BitmapManager bmpManager;

	public ListViewPassengerOrdersAdapter(Activity context,
			List<PassengerTrip> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		// The default head is decoded once here and serves as the placeholder image for every row.
		this.bmpManager = new BitmapManager(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.default_head));
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns null and getItemId returns 0 for every position, so code that needs a trip must
	 * index listItems directly, as onClick does.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// Views are looked up and listeners attached only when a row is first inflated; recycled
		// rows reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.start = (TextView) convertView
					.findViewById(R.id.start);
			listItemView.destination = (TextView) convertView
					.findViewById(R.id.destination);
			listItemView.carNo = (TextView) convertView
					.findViewById(R.id.car_no);
			listItemView.status = (TextView) convertView
					.findViewById(R.id.status);

			listItemView.contact = (Button) convertView
					.findViewById(R.id.contact);
			listItemView.cancel = (Button) convertView.findViewById(R.id.cancel);
			listItemView.pay = (Button) convertView.findViewById(R.id.pay);

			listItemView.contact.setOnClickListener(this);
			listItemView.cancel.setOnClickListener(this);
			listItemView.pay.setOnClickListener(this);
			listItemView.userHead = (RoundedImageView) convertView
					.findViewById(R.id.user_head);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		PassengerTrip order = listItems.get(position);
		listItemView.start.setText(order.getFrom());
		listItemView.destination.setText(order.getTo());
		listItemView.status.setText(order.getStatusString());
		// Tags are reset on each bind because a recycled row's buttons would otherwise keep an
		// earlier row's position.
		listItemView.contact.setTag(position);
		listItemView.cancel.setTag(position);
		listItemView.pay.setTag(position);
		
		if(order.getCar() != null)
			listItemView.carNo.setText(order.getCar().getCarNumber());	
		else
			listItemView.carNo.setText("");
		
		// Status 0 shows only cancel, and status 1 shows contact and cancel. Any other status
		// hides both and shows pay only when the trip is unpaid and its status isn't 4. For
		// example, status 2 unpaid shows pay, while status 4 unpaid shows nothing.
		listItemView.pay.setVisibility(View.GONE);
		if(order.getStatus() == 0 || order.getStatus() == 1)
		{
			if(order.getStatus() == 1)
				listItemView.contact.setVisibility(View.VISIBLE);
			else
				listItemView.contact.setVisibility(View.GONE);
			listItemView.cancel.setVisibility(View.VISIBLE);
		}
		else
		{
			listItemView.contact.setVisibility(View.GONE);
			listItemView.cancel.setVisibility(View.GONE);
			if(!order.isPaid() && order.getStatus() != 4)
				listItemView.pay.setVisibility(View.VISIBLE);
			else
				listItemView.pay.setVisibility(View.GONE);
		}
		
		// The default head first, so that a recycled row shows no earlier driver's photo.
		bmpManager.loadBitmap(null, listItemView.userHead);
		if(order.getDriver() != null){
			String faceURL = order.getDriver().getUserPhoto();
			if (!StringUtils.isEmpty(faceURL)) {
				bmpManager.loadBitmap(faceURL, listItemView.userHead);
			}
		}


		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Relies on the Integer position tag set in getView.
		int cposistion = (Integer) v.getTag();
		PassengerTrip order = listItems.get(cposistion);
		switch (v.getId()) {
		case R.id.contact:
			// start dialer
			if (order != null && order.getDriver() != null) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + order.getDriver().getMobile()));
				context.startActivity(callIntent);
			}
			break;
		case R.id.cancel:
			if (context instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity) context;
				// The progress shown here is hidden again in the cancel handler, whatever the
				// result.
				baseActivity.progress.show("正在取消行程...", v);
			}
			cancel(order);
			break;
		case R.id.pay:
			if (order != null && !order.isPaid()) {
				Intent intent = new Intent(context, PassengerPayActivity.class);
				intent.putExtra("order", order);
				// Request code 0, so the host's onActivityResult receives the payment outcome.
				context.startActivityForResult(intent, 0); 
			}
			break;
		}
	}

	private void cancel(final PassengerTrip order) {
		// Created on the thread that calls cancel, so handleMessage runs there. Codes: 1 means
		// success, 0 means refused with the server message in obj, and -1 means an AppException in
		// obj.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (context instanceof BaseActivity) {
					BaseActivity baseActivity = (BaseActivity) context;
					baseActivity.progress.hide();
				}
				if (msg.what == 1) {
					if (context instanceof OrderStateChangedListener) {
						OrderStateChangedListener listener = (OrderStateChangedListener) context;
						listener.onOrderStateChanged();
					}
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(context, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}
		};
		new Thread() {			
			public void run() {
				ResultBase result;
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) context.getApplication();
					// Carpool trips use poolingCancel and all others use requestCancel, both keyed
					// by the trip's biz id.
					if(order.isCarPooling())
						result = ac.poolingCancel(order.getBizId());
					else
						result = ac.requestCancel(order.getBizId());
					if (result.OK()) {
						msg.what = 1;
					} else {
						msg.what = 0;
						msg.obj = result.getMessage();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Implemented by the host activity to refresh its orders after a successful cancel.
	 */
	public interface OrderStateChangedListener {
		public void onOrderStateChanged();
	}

	/**
	 * Caches one row's view lookups so binding a recycled row skips findViewById.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView start;
		public TextView destination;
		public TextView status;
		public TextView carNo;
		public Button contact;
		public Button cancel;
		public Button pay;

		public RoundedImageView userHead;
	}
}
