/*
 * Lists open car requests for a driver. Each row shows the start and destination names, an
 * estimated price, the departure time and two buttons. One button opens DriverOrderLineActivity
 * with the request. The other submits an accept. Accepting takes three steps. First, onClick shows
 * the host BaseActivity's progress indicator. Next, accept calls drRequestAccept on a worker
 * thread. Last, the worker posts a Message to a Handler, which hides the progress and then reports
 * success to a DriverWorksListener host, shows a server message as a toast, or lets an
 * AppException show its own toast. The host Activity's Application must be an AppContext.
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

import java.text.SimpleDateFormat;
import java.util.List;

public class ListViewDriverOrdersAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * This is typed as an Activity because accept needs getApplication. The same object is also
	 * tested for BaseActivity and DriverWorksListener.
	 */
	private Activity context;
	private List<CarRequest> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	static class ListItemView {
		public TextView price;
		public TextView start;
		public TextView destination;
		public TextView sdate;
		public View lookMap;
		public View getOrder;
	}

	public ListViewDriverOrdersAdapter(Activity context, List<CarRequest> data,
			int resource) {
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
			listItemView.start = (TextView) convertView.findViewById(R.id.order_start);
			listItemView.destination = (TextView) convertView.findViewById(R.id.order_destination);
			listItemView.price = (TextView) convertView.findViewById(R.id.order_cost);
			listItemView.sdate = (TextView) convertView.findViewById(R.id.order_date);
			listItemView.lookMap = convertView.findViewById(R.id.order_map);
			listItemView.getOrder = convertView.findViewById(R.id.order_get);
			listItemView.lookMap.setOnClickListener(this);
			listItemView.getOrder.setOnClickListener(this);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Both button tags get the current position on each bind, so the single onClick shared by
		// all rows can find the request even when the row is recycled.
		listItemView.lookMap.setTag(position);
		listItemView.getOrder.setTag(position);
		CarRequest order = listItems.get(position);
		listItemView.start.setText(order.getFrom().getName());
		listItemView.start.setTag(order);
		listItemView.destination.setText(order.getTo().getName());
		// The estimate shows a label and a yuan sign, followed by StringUtils.toDecimal of the
		// request price.
		listItemView.price.setText("预估：¥" + StringUtils.toDecimal(order.getPrice()));

		// A new SimpleDateFormat is built for each row. StringUtils.toDate converts the departure
		// time, which is then shown as month-day hour:minute.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		listItemView.sdate.setText(sdf.format(StringUtils.toDate(order.getDepartureTime())));
		return convertView;
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.order_map:

			int mposistion = (Integer) v.getTag();
			CarRequest morder = listItems.get(mposistion);
			Intent intent = new Intent(context, DriverOrderLineActivity.class);
			intent.putExtra("order", morder);
			context.startActivity(intent);
			break;
		case R.id.order_get:
			int posistion = (Integer) v.getTag();
			final CarRequest order = listItems.get(posistion);
			// The progress indicator is shown only when the host is a BaseActivity. The accept is
			// sent in either case.
			if (context instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity) context;
				baseActivity.progress.show("正在提交抢单申请...", v);
			}
			accept(order);
			break;

		}
	}

	private void accept(final CarRequest order) {
		// The Handler is created on the thread that handled the click, so handleMessage runs there
		// and can update the progress and toasts. The worker thread only builds the Message.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (context instanceof BaseActivity) {
					BaseActivity baseActivity = (BaseActivity) context;
					baseActivity.progress.hide();
				}
				// Message codes: 1 means accepted; 0 means refused by the server, with its message
				// in obj; -1 means an AppException, carried in obj. The progress is hidden before
				// the code is checked, so it clears for all three codes.
				if (msg.what == 1) {
					// Success is reported only to a host that implements DriverWorksListener,
					// which receives the accepted request.
					if (context instanceof DriverWorksListener) {
						DriverWorksListener dwl = (DriverWorksListener) context;
						dwl.onAcceptRequest(order);
					}
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(context, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}
		};
		// drRequestAccept runs on this new thread, so the network call stays off the thread that
		// handles clicks.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) context.getApplication();
					ResultBase result = ac.drRequestAccept(order.getId());
					// result.OK() chooses between code 1 and code 0. For code 0, the server's
					// message is carried along for the toast.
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
				// One Message is sent for each of the three outcomes above, which lets the Handler
				// hide the progress.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
