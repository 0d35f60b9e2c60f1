package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zalrinix.ucars.adapter.ListViewDriverOnlineCarsAdapter;
import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.ui.Online;

import java.util.Collections;

import org.junit.Test;

/**
 * D9: the one row that no screen hosts (going online with a car is no flow of the app), drawn by
 * its adapter in a list on one of the app's screens (Online, which calls nothing). The car comes
 * from the stand-in server.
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
}
