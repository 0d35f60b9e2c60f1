/*
 * Shows one car request sent in the intent under "carrequest" and lets the driver accept, set out,
 * finish or cancel it. onCreate sets the layout, reads the request, binds the views and then fills
 * them. Each status button starts a worker thread that calls the matching AppContext method. The
 * thread posts a Message with what set to 1 (success), 0 (server refusal with a message) or -1
 * (AppException) to a Handler made on the UI thread. On success the handler calls
 * changeOrderStatus to show only the buttons valid for the new status; otherwise it shows a toast.
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.ResultBase;

public class DriverBaocheDetailActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.geton)
	TextView geton;

	@Bind(R.id.getoff)
	TextView getoff;

	@Bind(R.id.time)
	TextView time;

	@Bind(R.id.trip_type)
	TextView tripType;

	@Bind(R.id.seat)
	TextView seat;

	@Bind(R.id.car_type)
	TextView mcarType;

	@Bind(R.id.distance)
	TextView distance;

	@Bind(R.id.price)
	TextView price;

	@Bind(R.id.passenger)
	TextView passenger;

	@Bind(R.id.mobile)
	TextView mobile;

	@Bind(R.id.accept)
	Button baccept;

	@Bind(R.id.setout)
	Button bsetout;

	@Bind(R.id.finish)
	Button bfinish;

	@Bind(R.id.cancel)
	Button bcancel;

	/**
	 * Read once in onCreate. initData and onClick use it, and each status action sends its id to
	 * the server.
	 */
	CarRequest carRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_baoche_detail);

		// getExtras() returns null when the intent has no extras, so the starting intent must
		// carry a bundle. The value under "carrequest" must be a CarRequest.
		carRequest = (CarRequest) getIntent().getExtras().get("carrequest");

		// Must come after setContentView so the ids can be found, and before initData, which
		// writes to the bound fields.
		ButterKnife.bind(this);
		this.initData();
	}

	private void initData() {
		// With no request, every view keeps its layout default, including button visibility.
		if (null != carRequest) {
			geton.setText(carRequest.getGetOnPosition().getAddressDetail());
			getoff.setText(carRequest.getGetOffPosition().getAddressDetail());
			passenger.setText(carRequest.getContact());
			mobile.setText(carRequest.getContactMobile());
			time.setText(StringUtils.dateStringFormat(carRequest.getDepartureTime()));
			// Direction 0 gets the one-way label; every other value, not only 1, gets the
			// round-trip label.
			if (carRequest.getDirection() == 0) {
				tripType.setText("单程");
			} else {
				tripType.setText("往返");
			}
			price.setText("" + StringUtils.toDecimal(carRequest.getPrice()));

			// 按钮状态随订单状态改变
			changeOrderStatus(carRequest.getStatus());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_driver_baoche_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	@OnClick({ R.id.back, R.id.mobile, R.id.accept, R.id.setout, R.id.finish, R.id.cancel })
	public void onClick(View v) {
		// Dispatches by view id across the six ids listed in @OnClick. The four status buttons
		// each pass the request id to a method that calls the server off the UI thread.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.mobile:
			// Dials only when a request exists and its mobile number is not empty. ACTION_CALL
			// places the call directly instead of opening the dialer.
			if (null != carRequest && !StringUtils.isEmpty(carRequest.getContactMobile())) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + carRequest.getContactMobile()));
				startActivity(callIntent);
			}
			break;

		case R.id.accept:
			this.accept(carRequest.getId());
			break;

		case R.id.setout:
			this.setout(carRequest.getId());
			break;

		case R.id.finish:
			// The finish button is handled by arrived.
			this.arrived(carRequest.getId());
			break;

		case R.id.cancel:
			this.cancel(carRequest.getId());
			break;
		}
	}

	/**
	 * Status codes are 0 new, 1 accepted, 2 set out, 3 finished and 4 cancelled. Accept shows only
	 * for 0 and cancel only for 1 and 2. Set-out shows only for 1 and finish only for 2. For
	 * example, status 2 shows cancel and finish.
	 */
	private void changeOrderStatus(int status) {
		// 0 新订单 1 已接单 2 司机已出发 3结束 4取消
		if (status == 0) {
			baccept.setVisibility(View.VISIBLE);
			bcancel.setVisibility(View.GONE);
		} else {
			baccept.setVisibility(View.GONE);
			// status < 3 is true for 1 and 2 here, so cancel shows only before the trip ends. For
			// example, status 4 hides accept, cancel, set-out and finish alike.
			bcancel.setVisibility(status < 3 ? View.VISIBLE : View.GONE);
		}

		if (status == 1) {
			bsetout.setVisibility(View.VISIBLE);
		} else {
			bsetout.setVisibility(View.GONE);
		}

		if (status == 2) {
			bfinish.setVisibility(View.VISIBLE);
		} else {
			bfinish.setVisibility(View.GONE);
		}
	}

	/**
	 * 接单
	 * 
	 * @param requestId
	 */
	private void accept(final int requestId) {
		// A Handler built with no arguments belongs to the looper of the thread that creates it.
		// accept runs from onClick on the UI thread, so handleMessage runs there too and may
		// change views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// progress is a field this class inherits. It is hidden for every outcome before
				// the result is handled.
				progress.hide();
				if (msg.what == 1) {
					// Success changes only the buttons, to the accepted layout; the status stored
					// in carRequest is not updated.
					changeOrderStatus(1);
				} else if (msg.what == 0) {
					// Concatenating with "" turns a null server message into the text "null"
					// instead of failing.
					UIHelper.ToastMessage(DriverBaocheDetailActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverBaocheDetailActivity.this);
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// getApplication must return the app's AppContext for this cast to succeed.
					AppContext ac = (AppContext) getApplication();
					ResultBase result = ac.drRequestAccept(requestId);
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
				// Queues the result on the UI thread's message queue, so the worker thread never
				// touches views.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 已出发
	 * 
	 * @param requestId
	 */
	private void setout(final int requestId) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					// After a successful start, status 2 shows cancel and finish.
					changeOrderStatus(2);
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverBaocheDetailActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverBaocheDetailActivity.this);
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					// The same what codes as accept: 1 for OK, 0 with the server message, -1 with
					// the exception.
					ResultBase result = ac.drRequestStart(requestId);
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
	 * 已结束
	 * 
	 * @param requestId
	 */
	private void arrived(final int requestId) {
		// Calls drRequestFinish. On success, status 3 hides accept, set-out, finish and cancel.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					changeOrderStatus(3);
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverBaocheDetailActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverBaocheDetailActivity.this);
				}
			}
		};

		// Uses the same thread and handler pattern as accept; only the server call and the status
		// applied on success differ.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					ResultBase result = ac.drRequestFinish(requestId);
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
	 * 取消
	 * 
	 * @param requestId
	 */
	private void cancel(final int requestId) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					// Status 4 hides all four status buttons, so after a cancel no further action
					// is offered.
					changeOrderStatus(4);
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverBaocheDetailActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverBaocheDetailActivity.this);
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					// Cancelling is offered only while the buttons show status 1 or 2.
					ResultBase result = ac.drRequestCancel(requestId);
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
}
