package com.zalrinix.ucars.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.ListViewDriverPoolingAdapter;
import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.PoolingWorkbench;
import com.zalrinix.ucars.entity.RequestWorkbench;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.interfaces.DriverWorksListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver start: every call from here on is a driver's (ApiClient.DR_API). A driver who is not
 * logged in is sent to Login first; leaving Login without logging in leaves the app. A driver with
 * no car registers the first one; otherwise the workplace shows the driver's current chartered
 * request (or else the open ones) and lists the driver's car poolings; its buttons open the
 * chartered requests, going online, the history, the bills and the cars.
 */
public class DriverWorkplaceActivity extends BaseActivity implements DriverWorksListener, View.OnClickListener {

	private static final int REQUEST_LOGIN = 1;
	private static final int REQUEST_ADD_POOLING = 2;

	private List<CarPooling> lvDatas = new ArrayList<CarPooling>();
	private ListViewDriverPoolingAdapter lvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ApiClient.ApiType = ApiClient.DR_API;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_workplace);

		lvAdapter = new ListViewDriverPoolingAdapter(this, lvDatas, R.layout.listitem_driver_pooling);
		((ListView) findViewById(R.id.listview_driver_poolings)).setAdapter(lvAdapter);
		findViewById(R.id.add_pooling).setOnClickListener(this);
		for (int id : new int[] { R.id.baoche, R.id.go_online, R.id.histories, R.id.bills, R.id.cars }) {
			findViewById(id).setOnClickListener(this);
		}

		AppContext ac = (AppContext) getApplication();
		if (ac.getLoginInfo() == null) {
			startActivityForResult(new Intent(this, Login.class), REQUEST_LOGIN);
		} else {
			loadWorkbench();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == RESULT_OK) {
				loadWorkbench();
			} else {
				finish();
			}
		} else if (requestCode == REQUEST_ADD_POOLING && resultCode == RESULT_OK) {
			loadWorkbench();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baoche:
			startActivity(new Intent(this, DriverBaocheActivity.class));
			break;
		case R.id.go_online:
			startActivity(new Intent(this, Online.class));
			break;
		case R.id.histories:
			startActivity(new Intent(this, DriverHistoriesActivity.class));
			break;
		case R.id.bills:
			startActivity(new Intent(this, DriverBillsActivity.class));
			break;
		case R.id.cars:
			startActivity(new Intent(this, DriverCarsActivity.class));
			break;
		default:
			startActivityForResult(new Intent(this, DriverAddCarPoolingActivity.class), REQUEST_ADD_POOLING);
		}
	}

	/** Loads the car pooling workbench: the first car's register, or the driver's car poolings. */
	private void loadWorkbench() {
		fetch(true, new Request<PoolingWorkbench>() {
			public ResultData<PoolingWorkbench> send(AppContext ac) throws AppException {
				return ac.drPoolingWorkbench();
			}
		}, new Answer<PoolingWorkbench>() {
			public void take(PoolingWorkbench workbench) {
				if (workbench.getCar() == null) {
					// the first car: its screen opens the workplace again once it is saved
					Intent intent = new Intent(DriverWorkplaceActivity.this, DriverCarRegisterActivity.class);
					intent.putExtra("car", new Car());
					startActivity(intent);
					finish();
					return;
				}
				AppGlobal.getInstance().setDriverCar(workbench.getCar());
				if (getFragmentManager().findFragmentById(R.id.fragment_layout) == null) {
					loadRequestWorkbench();
				}
				lvDatas.clear();
				if (workbench.getDrivingCp() != null) {
					lvDatas.add(workbench.getDrivingCp());
				}
				if (workbench.getNotDrivingCp() != null) {
					lvDatas.add(workbench.getNotDrivingCp());
				}
				lvAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The chartered-request part: the driver's current request, or else the open requests.
	 */
	private void loadRequestWorkbench() {
		fetch(false, new Request<RequestWorkbench>() {
			public ResultData<RequestWorkbench> send(AppContext ac) throws AppException {
				return ac.drRequestWorkbench();
			}
		}, new Answer<RequestWorkbench>() {
			public void take(RequestWorkbench workbench) {
				CarRequest request = workbench.getCarRequest();
				if (request != null) {
					onAcceptRequest(request);
				} else {
					showFragment(new DriverWorkplaceOrdersFragment());
				}
			}
		});
	}

	private void showFragment(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
	}

	@Override
	public void onDriverOperation() {
		loadWorkbench();
	}

	@Override
	public void onCarPoolingStart() {
		loadWorkbench();
	}

	@Override
	public void onCarPoolingArrived() {
		loadWorkbench();
	}

	@Override
	public void onRequestArrived(CarRequest order) {
		showFragment(new DriverWorkplaceOrdersFragment());
	}

	@Override
	public void onRequestCancel(CarRequest order) {
		showFragment(new DriverWorkplaceOrdersFragment());
	}

	@Override
	public void onAcceptRequest(CarRequest order) {
		DriverWorkplaceOrderFragment fragment = new DriverWorkplaceOrderFragment();
		fragment.setOrder(order, true);
		showFragment(fragment);
	}

	@Override
	public void onRequestStart(CarRequest order) {
	}
}
