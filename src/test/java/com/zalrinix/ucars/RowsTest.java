package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrinix.ucars.adapter.ListViewDriverOnlineCarsAdapter;
import com.zalrinix.ucars.adapter.ListViewPassengerDriversAdapter;
import com.zalrinix.ucars.adapter.ListViewPassengerHechengAdapter;
import com.zalrinix.ucars.adapter.ListViewPassengerOrdersAdapter;
import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.ui.Online;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * D9: the one row that no screen hosts (going online with a car is no flow of the app), drawn by
 * its adapter in a list on one of the app's screens (Online, which calls nothing). The car comes
 * from the stand-in server. P3, P11: passenger rows that a list recycles for another item.
 */
public class RowsTest extends AppTestBase {

	@Test
	public void driverOnlineCarRowMarksTheChosenCar() throws Exception {
		driverWithCar(1);
		Car car = app.drPoolingWorkbench().getData().getCar();
		ApiClient.ApiType = ApiClient.DR_API;
		// the server gives a car no line of its own
		car.setPath("北京-天津");
		AppGlobal.getInstance().setDriverCar(car);
		Online host = open(Online.class, null);
		ListView list = new ListView(host);
		host.setContentView(list);
		list.setAdapter(new ListViewDriverOnlineCarsAdapter(host, Collections.singletonList(car), R.layout.listitem_driver_personal_car));

		View row = row(list, 0);
		assertEquals("京A12345", text(row, R.id.car_no));
		assertEquals("北京-天津（经济型）", text(row, R.id.car_line));
		assertEquals(View.VISIBLE, row.findViewById(R.id.car_check).getVisibility());
	}

	/** A row that showed a driver's photo or a car number, rebound to an item without one, shows neither. */
	@Test
	public void recycledPassengerRowsKeepNoEarlierPhotoOrCarNumber() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		Driver pictured = new Driver();
		pictured.setUserPhoto(System.getProperty("ucars.server") + app.uploadImage(new File[] { photo() }).getData().get(0).getUrl());
		recycle(new ListViewPassengerDriversAdapter(host, Arrays.asList(pictured, new Driver()), R.layout.listitem_passenger_driver), list);
		recycle(new ListViewPassengerHechengAdapter(host, Arrays.asList(pooling(pictured), pooling(new Driver())),
				R.layout.listitem_passenger_workplace_hecheng), list);

		PassengerTrip trip = new PassengerTrip();
		trip.setCar(new Car());
		trip.getCar().setCarNumber("京A1***5");
		ListViewPassengerOrdersAdapter trips = new ListViewPassengerOrdersAdapter(host, Arrays.asList(trip, new PassengerTrip()),
				R.layout.listitem_passenger_order);
		assertEquals("", text(trips.getView(1, trips.getView(0, null, list), list), R.id.car_no));
	}

	/** Binds item 0 into a new row until its photo shows, then item 1 into that row. */
	private void recycle(BaseAdapter adapter, ListView list) throws InterruptedException {
		View row = adapter.getView(0, null, list);
		ImageView head = (ImageView) row.findViewById(R.id.user_head);
		await(() -> head.getDrawable().getIntrinsicWidth() == 40);
		adapter.getView(1, row, list);
		assertNotEquals(40, head.getDrawable().getIntrinsicWidth());
	}

	private static CarPooling pooling(Driver publisher) {
		CarPooling pooling = new CarPooling();
		pooling.setType(1);
		pooling.setCar(new Car());
		pooling.setCarPoolingItems(new ArrayList<CarPoolingItem>());
		pooling.setPublishUser(publisher);
		return pooling;
	}
}
