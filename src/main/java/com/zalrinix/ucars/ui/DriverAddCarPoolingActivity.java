/*
 * Lets a driver fill in and publish a car-pooling offer: start and destination cities, get-on and
 * get-off points, seats, price, date and an optional time. Cities and points are picked in child
 * activities, and the activity reads each choice back from the AppGlobal singleton in
 * onActivityResult to refresh the labels. Once both points are known, the app-wide RouteTask
 * computes a route, and its distance is sent to the server for a price that fills the price field
 * as a whole number. Publishing validates the form, posts everything from a worker thread, reports
 * back through a Handler and closes with RESULT_OK on success.
 */
package com.zalrinix.ucars.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.Location;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.entity.ResultData;

import java.util.Calendar;

public class DriverAddCarPoolingActivity extends BaseActivity
		implements View.OnClickListener, RouteTask.OnRouteCalculateListener {
	@Bind(R.id.start) TextView start;
	@Bind(R.id.destination) TextView destination;
	@Bind(R.id.start_p) TextView startp;
	@Bind(R.id.destination_p) TextView destinationp;
	@Bind(R.id.geton) EditText geton;
	@Bind(R.id.getoff) EditText getoff;
	@Bind(R.id.seat) EditText seat;
	@Bind(R.id.price) TextView price;
	@Bind(R.id.date) EditText date;
	@Bind(R.id.time) EditText time;
	/**
	 * Last picked date and time, seeded with the current moment in onCreate and updated by the
	 * picker listeners; month is 0-based, as in Calendar.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private DatePickerDialog datePickerDialog = null;
	private TimePickerDialog timePickerDialog = null;
	private RouteTask mRouteTask;
	private AppGlobal appGlobal;
	/**
	 * Route distance from the last successful RouteTask result; it is -1 until a route succeeds
	 * and again after a failure, and it is sent as-is with publish.
	 */
	private float distance = -1.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_add_car_pooling);
		ButterKnife.bind(this);

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DATE);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		
		datePickerDialog = new DatePickerDialog(this, new CustomDateSetListener(), year, month, day);
    	DatePicker dp = datePickerDialog.getDatePicker();
    	// Dates before the moment the screen opened cannot be selected.
    	dp.setMinDate(c.getTimeInMillis());
    	
    	// true selects 24-hour mode, which matches the HH:mm text written by setTimeText.
    	timePickerDialog = new TimePickerDialog(this, new CustomTimeSetListener(), hour, minute, true);
    	
		// Cancelling a picker clears its field, so an empty date blocks publish and an empty time
		// leads to type 1.
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            	date.setText("");
            }
        });
		
    	timePickerDialog.setCancelable(true);
    	timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            	time.setText("");
            }
        });
    	
		appGlobal = AppGlobal.getInstance();
		// getInstance returns a task shared across the app; its results arrive here through
		// onRouteCalculate and onRouteCalculateFail.
		mRouteTask = RouteTask.getInstance(getApplicationContext());
		mRouteTask.addRouteCalculateListener(this);
	}

	@Override
	protected void onDestroy() {
		// The route task is app-wide: it must not keep this form once the form is gone.
		mRouteTask.removeRouteCalculateListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_driver_add_car_pooling, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sends the offer to the server off the UI thread. The caller must already have shown
	 * progress, because every outcome hides it in the Handler. Code 1 means success and closes
	 * with RESULT_OK, 0 toasts the server's message, and -1 toasts the caught AppException.
	 */
	private void publish(int fromPositionId, int toPositionId,
			String getOnLong, String getOnLati, String getOnAddress,
			String getOffLong, String getOffLati, String getOffAddress,
			String seatsCount, String price, String departureTime,
			int type, float distanceKm) {
		
		// Created on the UI thread that calls publish, so handleMessage runs there and may touch
		// views and finish the activity.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					setResult(RESULT_OK);
					finish();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverAddCarPoolingActivity.this, "" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(DriverAddCarPoolingActivity.this);
				}
			}
		};
		
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) DriverAddCarPoolingActivity.this.getApplication();
					ResultBase result = ac.drPublishCarPooling(
							fromPositionId, toPositionId, 
							getOnLong, getOnLati, getOnAddress, 
							getOffLong, getOffLati, getOffAddress, 
							seatsCount, price, departureTime, 
							type, distanceKm);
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
				// A single message per attempt carries the outcome back to the UI thread.
				handler.sendMessage(msg);
			}
		}.start();
	}

	@OnClick({R.id.back, R.id.start, R.id.destination, R.id.huan, 
		R.id.geton, R.id.getoff, R.id.date, R.id.time, R.id.publish})
	@Override
	public void onClick(View v) {
		// Every bound click lands here and is told apart by view ID.
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_CANCELED);
			finish();
			break;
			
		// Each picker gets its own code through the extra, and onActivityResult matches that code
		// against resultCode, because requestCode is always 1: 1003 is the start city, 1004 the
		// destination, 1001 get-on and 1002 get-off.
		case R.id.start: {
			Intent intent = new Intent(this, PassengerCitySelectActivity.class);
			intent.putExtra("result_code_extra_name", 1003);
			startActivityForResult(intent, 1);
			}
			break;
			
		// Swaps start and destination in AppGlobal and relabels both; a missing side shows the
		// placeholder, and the get-on and get-off points are left as they are.
		case R.id.huan: {
			Position s = AppGlobal.getInstance().getDriverCarPoolingStart();
			Position d = AppGlobal.getInstance().getDriverCarPoolingDestination();
			AppGlobal.getInstance().setDriverCarPoolingStart(d);
			AppGlobal.getInstance().setDriverCarPoolingDestination(s);
			if (s != null) {
				displayCity(destination, destinationp, s.getName());
			}
			else {
				displayCity(destination, destinationp, null);
			}
			
			if (d != null) {
				displayCity(start, startp, d.getName());
			}
			else {
				displayCity(start, startp, null);
			}
			}
			break;
			
		case R.id.destination: {
			Intent intent = new Intent(this, PassengerCitySelectActivity.class);
			intent.putExtra("result_code_extra_name", 1004);
			startActivityForResult(intent, 1);
			}
			break;
			
		case R.id.geton: {
			Intent startIntent = new Intent(this, PassengerDestinationActivity.class);
			startIntent.putExtra("result_code_extra_name", 1001);
			startActivityForResult(startIntent, 1);
			}
			break;
			
		case R.id.getoff: {
			Intent destinationIntent = new Intent(this, PassengerDestinationActivity.class);
			destinationIntent.putExtra("result_code_extra_name", 1002);
			startActivityForResult(destinationIntent, 1);
			}
			break;
			
		case R.id.date:
			datePickerDialog.show();
			break;
			
		case R.id.time:
			timePickerDialog.show();
			break;
	
		case R.id.publish: {
			Position sp = AppGlobal.getInstance().getDriverCarPoolingStart();
			Position dp = AppGlobal.getInstance().getDriverCarPoolingDestination();
			Location getonL = AppGlobal.getInstance().getDriverCarPoolingGetOn();
			Location getoffL = AppGlobal.getInstance().getDriverCarPoolingGetOff();
			// Checks run in order: start city, destination, get-on, get-off, seats, price, date.
			// The first one that fails shows a toast and nothing is sent.
			if (sp == null) {
				UIHelper.ToastMessage(v.getContext(), "请选择出发地");
				break;
			}
			
			if (dp == null) {
				UIHelper.ToastMessage(v.getContext(), "请选择目的地");
				break;
			}
			
			if (getonL == null) {
				UIHelper.ToastMessage(v.getContext(), "请输入上车地点");
				break;
			}
			
			if (getoffL == null) {
				UIHelper.ToastMessage(v.getContext(), "请输入下车地点");
				break;
			}
			
			String sseat = seat.getText().toString();
			String sprice = price.getText().toString();
			String sdate = date.getText().toString();
			String stime = time.getText().toString();
			// type stays 0 when a time was picked and becomes 1 when the time is left empty.
			int type = 0;
			if (StringUtils.isEmpty(sseat)) {
				UIHelper.ToastMessage(v.getContext(), "请输入座位数");
				break;
			}
			
			if (StringUtils.isEmpty(sprice)) {
				UIHelper.ToastMessage(v.getContext(), "请输入单价");
				break;
			}
			
			if (StringUtils.isEmpty(sdate)) {
				UIHelper.ToastMessage(v.getContext(), "请选择出发日期");
				break;
			}
			
			// With no time the departure falls back to end of day, so the string becomes the date
			// plus " 23:59:59", while a picked 9:07 gives " 09:07" without seconds.
			if (StringUtils.isEmpty(stime)) {
				type = 1;
				stime = "23:59:59";
			}
			
			// Shown before publish starts and hidden by publish's Handler; distance is sent even
			// if it is still -1.
			progress.show("正在发布合乘信息...", v);
			publish(
					sp.getId(), 
					dp.getId(), 
					getonL.getLongitude(), 
					getonL.getLatitude(), 
					getonL.getAddressDetail(), 
					getoffL.getLongitude(), 
					getoffL.getLatitude(), 
					getoffL.getAddressDetail(), 
					sseat, 
					sprice, 
					sdate + " " + stime, 
					type, 
					distance);
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, where the code passed in the extra is expected back; the choice
		// itself is read from AppGlobal, not from data.
		switch (resultCode) {
		case 1003: {
			String sstart = AppGlobal.getInstance().getDriverCarPoolingStart().getName();
			displayCity(start, startp, sstart);
			}
			break;
			
		case 1004: {
			String sdestination = AppGlobal.getInstance().getDriverCarPoolingDestination().getName();
			displayCity(destination, destinationp, sdestination);
			}
			break;
			
		// A new get-on or get-off point triggers a route recalculation, which only runs once both
		// points exist.
		case 1001:
			geton.setText(AppGlobal.getInstance().getDriverCarPoolingGetOn().getAddressDetail());
			calculateDistance();
			break;
			
		case 1002:
			getoff.setText(AppGlobal.getInstance().getDriverCarPoolingGetOff().getAddressDetail());
			calculateDistance();
			break;
		}
	}
	
	/**
	 * Starts a route search between the get-on and get-off points, but only when both fields show
	 * text and AppGlobal holds both locations. Coordinates are stored as strings, so parseDouble
	 * throws NumberFormatException on a value that is not a number. The mask shown here is hidden
	 * either by onRouteCalculateFail or by the price Handler after onRouteCalculate.
	 */
	private void calculateDistance() {
		String getonS = geton.getText().toString();
		String getoffS = getoff.getText().toString();
		
		Location getonL = appGlobal.getDriverCarPoolingGetOn();
		Location getoffL = appGlobal.getDriverCarPoolingGetOff();

		if (!StringUtils.isEmpty(getonS) && !StringUtils.isEmpty(getoffS) 
				&& getonL != null && getoffL != null) {
			progress.show("正在计算距离和价格...");
			// PositionEntity takes latitude first and then longitude, unlike the longitude-first
			// order that publish uses.
			PositionEntity getonP = new PositionEntity(
					Double.parseDouble(getonL.getLatitude()), 
					Double.parseDouble(getonL.getLongitude()), 
					getonL.getAddressDetail(), "");
			PositionEntity getoffP = new PositionEntity(
					Double.parseDouble(getoffL.getLatitude()), 
					Double.parseDouble(getoffL.getLongitude()), 
					getoffL.getAddressDetail(), "");
			mRouteTask.setStartPoint(getonP);
			mRouteTask.setEndPoint(getoffP);
			mRouteTask.search();			
		}
	}

	/**
	 * Keeps the distance for publish and asks the server for a price; the mask stays up until that
	 * reply arrives.
	 */
	@Override
	public void onRouteCalculate(float cost, float distance, int duration) {
		this.distance = distance;
		calculateRequestPrice(distance);
	}

	@Override
	public void onRouteCalculateFail() {
		UIHelper.ToastMessage(this, "距离计算失败");
		distance = -1.0f;
		progress.hide();
	}
	
	/**
	 * Splits a city name after three characters, so "ABCDEF" shows "ABC" in v and "DEF" in subv. A
	 * name of three or fewer characters leaves subv hidden, and a null or empty name shows the
	 * placeholder in deep gray.
	 */
	private void displayCity(TextView v, TextView subv, String name) {		
		String rest = null;
		String shortName = name;
		if (!StringUtils.isEmpty(name) && name.length() > 3) {
			shortName = name.substring(0, 3);
			rest = name.substring(3);
		}
		
		if (!StringUtils.isEmpty(name)) {
			v.setTextColor(getResources().getColor(R.color.black));
			v.setText(shortName);
		}
		else {
			v.setTextColor(getResources().getColor(R.color.deep_gray));
			v.setText("请选择");
		}
		
		if (!StringUtils.isEmpty(rest)) {
			subv.setVisibility(View.VISIBLE);
			subv.setText(rest);
		}
		else {
			subv.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Fetches the fare for a distance on a worker thread, using the same 1, 0 and -1 message codes
	 * as publish, and hides the mask on every reply.
	 */
	private void calculateRequestPrice(double distanceKm) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					Double sprice = (Double)msg.obj;
					// intValue drops the fraction, so 27.9 shows as 27.
					price.setText(sprice.intValue() + "");
				}
				else if (msg.what == 0) {
					UIHelper.ToastMessage(DriverAddCarPoolingActivity.this,
							"" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj)
							.makeToast(DriverAddCarPoolingActivity.this);
				}
			}
		};
		
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) DriverAddCarPoolingActivity.this.getApplication();
					ResultData<Double> result = 
							ac.drCarPoolingCalculatePrice(distanceKm);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getData();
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
	 * Writes year-MM-dd with zero padding; month arrives 0-based, so month 2 and day 5 give
	 * "-03-05".
	 */
	private void setDateText(EditText textView,
			int year, int month, int day) {
		String dateStr = new StringBuilder().append(year)
				.append("-").append((month + 1 < 10) ? "0" + (month + 1) : (month + 1))
				.append("-").append((day < 10) ? "0" + day : day).toString();
		textView.setText(dateStr);
		
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hour, minute);
	}
	
	/**
	 * Writes HH:mm with zero padding, so hour 9 and minute 7 give "09:07".
	 */
	private void setTimeText(EditText textView,
			int hour, int minute) {
		String timeStr = 
				new StringBuilder().append((hour < 10) ? "0" + hour : hour)
				.append(":").append((minute < 10) ? "0" + minute : minute).toString();
		textView.setText(timeStr);
	}
	
	/**
	 * Copies the pick into the activity's fields, then writes it into the date field.
	 */
	public class CustomDateSetListener 
			implements DatePickerDialog.OnDateSetListener {
		  
		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			
			DriverAddCarPoolingActivity.this.
				year = year;
			DriverAddCarPoolingActivity.this.
				month = monthOfYear;
			DriverAddCarPoolingActivity.this.
				day = dayOfMonth;
			    
			setDateText(date, year, monthOfYear, dayOfMonth);
		}
	}
	
	/**
	 * Follows the same pattern as the date listener, for hour and minute.
	 */
	public class CustomTimeSetListener 
			implements TimePickerDialog.OnTimeSetListener {
		  
		@Override
	    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        // 设置所选时间
			DriverAddCarPoolingActivity.this.
				hour = hourOfDay;
			DriverAddCarPoolingActivity.this.
				minute = minute;
			setTimeText(time, hourOfDay, minute);
	    }
	}
}
