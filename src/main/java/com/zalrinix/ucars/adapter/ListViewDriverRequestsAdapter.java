/*
 * Lists car requests for a driver, one row per CarRequest. Each row shows the status, the pick-up
 * and drop-off addresses, a relative departure time and the price, plus a map button and an accept
 * button. The adapter handles clicks for every row, and both buttons carry their row position in
 * their tags. The map button opens DriverOrderLineActivity with the request. The accept button
 * shows progress on a BaseActivity host and calls accept. accept posts drRequestAccept from a
 * worker thread and hands the result back through a Handler, which hides the progress and then
 * notifies a DriverWorksListener host or shows a toast.
 */
package com.zalrinix.ucars.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.interfaces.DriverWorksListener;
import com.zalrinix.ucars.ui.BaseActivity;
import com.zalrinix.ucars.ui.DriverOrderLineActivity;

import java.util.List;

public class ListViewDriverRequestsAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Caches the row's views in the row's tag. It includes the two buttons, whose tags are set
	 * again on every bind.
	 */
	static class ListItemView {
		public TextView status;
		public TextView geton;
		public TextView getoff;
		public TextView time;
		public TextView seats;
		public TextView price;
		public View lookMap;
		public View getOrder;
	}

	/**
	 * The host Activity supplies getApplication for the AppContext cast in accept, and it is
	 * checked for BaseActivity and DriverWorksListener.
	 */
	private Activity context;
	private List<CarRequest> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public ListViewDriverRequestsAdapter(Activity context,
			List<CarRequest> data, int resource) {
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
			listItemView.status = (TextView) convertView
					.findViewById(R.id.status);
			listItemView.geton = (TextView) convertView.findViewById(R.id.geton);
			listItemView.getoff = (TextView) convertView.findViewById(R.id.getoff);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.seats = (TextView) convertView.findViewById(R.id.seats);
			listItemView.price = (TextView) convertView.findViewById(R.id.price);
			listItemView.lookMap = convertView.findViewById(R.id.order_map);
			listItemView.getOrder = convertView.findViewById(R.id.order_get);
			// Listeners are set once, when the row is inflated. Which request a click refers to
			// comes from the button tags, not from the listener.
			listItemView.lookMap.setOnClickListener(this);
			listItemView.getOrder.setOnClickListener(this);
												
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		CarRequest order = listItems.get(position);
		// The tags are rewritten on every bind, so a recycled row's buttons point at the request
		// now shown rather than the earlier one.
		listItemView.lookMap.setTag(position);
		listItemView.getOrder.setTag(position);
		listItemView.status.setText(order.getStatusDisplay());
		// Both positions of the request must be non-null, because their address details are read
		// directly.
		listItemView.geton.setText(order.getGetOnPosition().getAddressDetail());
		listItemView.getoff.setText(order.getGetOffPosition().getAddressDetail());
		// StringUtils.friendly_time turns the departure time into a relative description instead
		// of a fixed date pattern.
		listItemView.time.setText(StringUtils.friendly_time(order.getDepartureTime()));
		// The price is formatted by StringUtils.toDecimal and followed by the yuan unit, with no
		// currency sign in front.
		listItemView.price.setText(StringUtils.toDecimal(order.getPrice())+"元");
		return convertView;
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.order_map:
			
			// The cast unboxes the int that getView stored, and the result indexes the same list
			// the row came from.
			int mposistion = (Integer) v.getTag();
			CarRequest morder = listItems.get(mposistion);
			Intent intent = new Intent(context, DriverOrderLineActivity.class);
			// The CarRequest is passed under the key "order", which requires it to be Serializable
			// or Parcelable.
			intent.putExtra("order",morder);
			context.startActivity(intent);
			break;
		case R.id.order_get:
			int posistion = (Integer) v.getTag();
			final CarRequest order = listItems.get(posistion);
			// Without a BaseActivity host, no progress indicator is shown, but the accept still
			// goes ahead.
			if(context instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity) context;
				baseActivity.progress.show("正在提交抢单申请...",v);
			}
			accept(order);
			break;

		}
	}
	
	private void accept(final CarRequest order) {
		// The Handler is built on the clicking thread, so its handleMessage runs there rather than
		// on the worker thread below.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if(context instanceof BaseActivity) {
					BaseActivity baseActivity = (BaseActivity) context;
					baseActivity.progress.hide();
				}
				// Codes match the worker: 1 is success, 0 carries the server's message, and -1
				// carries the AppException. The progress is hidden before this check, so it clears
				// on each of them.
				if (msg.what == 1) {
					if(context instanceof DriverWorksListener) {
						DriverWorksListener dwl = (DriverWorksListener) context;
						// On success, only a DriverWorksListener host learns which request was
						// accepted.
						dwl.onAcceptRequest(order);
					}
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(context, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}
		};
		// A new thread is started for each accept, so the caller returns at once and the result
		// arrives later through the Handler.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// The cast requires the host's Application to be an AppContext; any other type
					// would throw here, on the worker thread.
					AppContext ac = (AppContext) context.getApplication();
					ResultBase result = ac.drRequestAccept(order.getId());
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
				// The single send comes after the try block, so a Message is posted whether
				// drRequestAccept succeeded, was refused or threw an AppException.
				handler.sendMessage(msg);
			}
		}.start();
	}
	
}
