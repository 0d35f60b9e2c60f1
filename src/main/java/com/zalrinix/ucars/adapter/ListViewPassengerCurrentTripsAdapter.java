/*
 * Lists a passenger's trips, each of which holds either a car pooling or a car request, and lets
 * each row's contact, cancel and pay buttons act on its trip. getView takes the publish time and
 * price from whichever of the two the trip holds, shows the driver block only when a driver is
 * assigned, and stores the row position in each button's tag. onClick reads that position back:
 * pay starts PassengerPayActivity for a result, contact places a call to the driver, and cancel
 * shows a progress indicator and then runs the cancel request on a background thread. The outcome
 * returns through a Handler, which hides the progress and, on success, notifies the hosting
 * Activity through OrderStateChangedListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.bean.URLs;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.ui.BaseActivity;
import com.zalrinix.ucars.ui.PassengerPayActivity;
import com.zalrinix.ucars.widget.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 乘客当前行程适配器
 */
public class ListViewPassengerCurrentTripsAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Typed as Activity rather than Context because the code calls getApplication and
	 * startActivityForResult on it.
	 */
	private Activity context;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<PassengerTrip> listItems;
	private BitmapManager bmpManager;

	static class ListItemView {
		public TextView time;
		public TextView status;

		public ImageView icon;
		public TextView line;
		public TextView price;
		public LinearLayout driver;
		public RoundedImageView userHead;
		public TextView carNo;
		public RatingBar star;
		public ImageView detail;
		public Button contact;
		public Button cancel;
		public Button pay;
	}

	public ListViewPassengerCurrentTripsAdapter(Activity context,
			List<PassengerTrip> data, int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		// 创建位图管理器
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_head));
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

		ListItemView listItemView = null;

		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.status = (TextView) convertView
					.findViewById(R.id.status);
			listItemView.icon = (ImageView) convertView
					.findViewById(R.id.trip_icon);
			listItemView.line = (TextView) convertView.findViewById(R.id.line);
			listItemView.price = (TextView) convertView
					.findViewById(R.id.price);
			listItemView.driver = (LinearLayout) convertView
					.findViewById(R.id.driver);
			listItemView.userHead = (RoundedImageView) convertView
					.findViewById(R.id.user_head);
			listItemView.carNo = (TextView) convertView
					.findViewById(R.id.car_no);
			listItemView.star = (RatingBar) convertView
					.findViewById(R.id.driver_star);
			listItemView.detail = (ImageView) convertView
					.findViewById(R.id.detail);
			listItemView.contact = (Button) convertView.findViewById(R.id.contact);
			listItemView.cancel = (Button) convertView.findViewById(R.id.cancel);
			listItemView.pay = (Button) convertView.findViewById(R.id.pay);
			// The three buttons share this adapter as their listener, set once per inflated row.
			listItemView.contact.setOnClickListener(this);
			listItemView.cancel.setOnClickListener(this);
			listItemView.pay.setOnClickListener(this);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		PassengerTrip order = listItems.get(position);
		// Positions are refreshed on every bind because recycled rows move between positions.
		listItemView.contact.setTag(position);
		listItemView.cancel.setTag(position);
		listItemView.pay.setTag(position);

		// A new formatter is made on each bind. It uses the default locale and time zone and gives
		// a four-digit year, month and day separated by dots, then 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

		listItemView.status.setText(order.getStatusString());
		listItemView.line.setText(order.getFrom() + " - " + order.getTo());
		if (order.isCarPooling()) {
			listItemView.icon.setBackgroundResource(R.drawable.he_icon);

			CarPooling carPooling = order.getCarPooling();
			listItemView.time.setText(sdf.format(StringUtils
					.toDate(carPooling.getPublishTime())));

			double totalPrice = 0;

			AppContext ac = (AppContext) context.getApplication();
			int currentUid = ac.getLoginUid();
			// For a pooled trip with a logged-in user (uid above 0), the price is the sum of that
			// user's own bookings; for example, items of 30 and 20 for this uid show 50. Items
			// with no passenger are skipped. With no login, the price per seat is shown.
			if (currentUid > 0) {
				for (CarPoolingItem cp : carPooling.getCarPoolingItems()) {
					if (cp.getPassenger() != null
							&& cp.getPassenger().getId() == currentUid) {
						totalPrice += cp.getTotalPrice();
					}
				}
				listItemView.price.setText("¥ "
						+ StringUtils.toDecimal(totalPrice));
			} else {
				listItemView.price.setText("¥ "
						+ StringUtils.toDecimal(carPooling.getPricePerSeat()));
			}
		} else {
			// For a car request, the request's own publish time and price are shown.
			listItemView.icon.setBackgroundResource(R.drawable.zhuan_icon);

			CarRequest carRequest = order.getCarRequest();
			listItemView.time.setText(sdf.format(StringUtils
					.toDate(carRequest.getPublishTime())));
			listItemView.price.setText("¥ "
					+ StringUtils.toDecimal(carRequest.getPrice()));
		}
		if (order.getDriver() != null) {

			listItemView.driver.setVisibility(View.VISIBLE);
			listItemView.detail.setVisibility(View.GONE);

			String faceURL = order.getDriver().getUserPhoto();
			// No image request is made when the driver has no photo: the default head shows, so
			// that a recycled row shows no earlier driver's photo.
			bmpManager.loadBitmap(null, listItemView.userHead);
			if (!StringUtils.isEmpty(faceURL)) {
				bmpManager.loadBitmap(URLs.getPictureUrl(faceURL),
						listItemView.userHead);
			}
			// The car number is cleared when there is no car, so a recycled row keeps no earlier
			// number.
			if (order.getCar() != null) {
				listItemView.carNo.setText(order.getCar().getCarNumber());
			} else {
				listItemView.carNo.setText("");
			}

			// An average of 0 is shown as a full 5 stars; any other value is rounded to whole
			// stars, so 3.6 becomes 4 and 3.4 becomes 3.
			if (order.getDriver().getAvgStars() == 0) {
				listItemView.star.setRating(5f);
			} else {
				listItemView.star.setRating(Math.round(order.getDriver()
						.getAvgStars()));
			}

		} else {

			// With no driver, the driver block is hidden and the detail icon takes its place.
			listItemView.driver.setVisibility(View.GONE);
			listItemView.detail.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {

		// All three buttons carry the position set in getView, so the trip is looked up before the
		// button is told apart.
		int cposistion = (Integer) v.getTag();
		final PassengerTrip order = listItems.get(cposistion);

		switch (v.getId()) {
		case R.id.pay:
			// Payment starts only for unpaid trips. Request code 0 returns to the hosting
			// Activity's onActivityResult.
			if (order != null && !order.isPaid()) {
				Intent intent = new Intent(context, PassengerPayActivity.class);
				intent.putExtra("order", order);
				context.startActivityForResult(intent, 0);
			}
			break;
		case R.id.contact:
			// ACTION_CALL places the call directly rather than opening the dialer, which on
			// Android needs the CALL_PHONE permission.
			if (order != null && order.getDriver() != null) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + order.getDriver().getMobile()));
				context.startActivity(callIntent);
			}
			break;
		case R.id.cancel:
			// The progress indicator is shown only when the host is a BaseActivity, and the
			// handler hides it under the same check.
			if (context instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity) context;
				baseActivity.progress.show("正在取消行程...", v);
			}
			cancel(order);
			break;
		}

	}

	private void cancel(final PassengerTrip order) {
		// The Handler binds to the thread that creates it, which here is the UI thread running
		// onClick, so handleMessage can touch views and show toasts.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (context instanceof BaseActivity) {
					BaseActivity baseActivity = (BaseActivity) context;
					baseActivity.progress.hide();
				}

				// Message codes: 1 means cancelled, 0 means the server refused with its message in
				// obj, and -1 means an AppException is carried in obj.
				if (msg.what == 1) {
					// On success, only a host that implements the listener is told; otherwise
					// success gives no feedback.
					if(context instanceof OrderStateChangedListener){
						OrderStateChangedListener listener = (OrderStateChangedListener) context;
						listener.onOrderStateChanged();
					}
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(context, msg.obj + "");
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}
		};

		// The network call runs on a new thread so the UI thread does not block.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) context.getApplication();
					ResultBase result = null;
					// Pooled trips are cancelled through poolingCancel and car requests through
					// requestCancel, both keyed by the trip's bizId.
					if(order.isCarPooling()){
						result = ac.poolingCancel(order.getBizId());
					}else{
						result = ac.requestCancel(order.getBizId());
					}
					if (result.OK()) {
						msg.what = 1; // 代表取消成功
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
	 * Implemented by the hosting Activity to learn that a trip has been cancelled.
	 */
	public interface OrderStateChangedListener{
		void onOrderStateChanged();
	}
}
