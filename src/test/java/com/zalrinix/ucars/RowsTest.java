package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalrinix.ucars.adapter.ListViewDriverBillsAdapter;
import com.zalrinix.ucars.adapter.ListViewDriverCarsAdapter;
import com.zalrinix.ucars.adapter.ListViewDriverHistoriesAdapter;
import com.zalrinix.ucars.adapter.ListViewDriverOnlineCarsAdapter;
import com.zalrinix.ucars.adapter.ListViewPassengerDriversAdapter;
import com.zalrinix.ucars.adapter.ListViewPassengerOrdersAdapter;
import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.Bill;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.ui.Online;
import com.zalrinix.ucars.ui.PassengerPayActivity;
import com.zalrinix.ucars.widget.RatingBar;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * D9, P11: the rows that no screen hosts, drawn by their adapters in a list on one of the app's
 * BaseActivity screens (Online, which calls nothing). The entities come from the stand-in server:
 * the driver 13900000001 publishes a car pooling 北京 → 天津 (40 a seat) and a passenger books a
 * seat on it, which is the passenger's current trip.
 */
public class RowsTest extends AppTestBase {

	private static final String PASSENGER = "13800000001";

	private Online host;

	@Before
	public void aPassengerOnADriversCarPooling() throws Exception {
		driverWithCar(1);
		publish(102, 0, "3");
		loginPassenger(PASSENGER, "secret1");
		int pooling = app.getCarPoolings(101, 102, 0, 1).getData().getList().get(0).getId();
		assertTrue(app.passengerBook(pooling, 1, "北京站", "乘客", PASSENGER).OK());
		host = open(Online.class, null);
	}

	private PassengerTrip trip() throws AppException {
		return app.getCurrentTrips(1).getData().getList().get(0);
	}

	/** The first row that the adapter draws, in a list on the host screen. */
	private View firstRow(ListAdapter adapter) throws InterruptedException {
		ListView list = new ListView(host);
		host.setContentView(list);
		list.setAdapter(adapter);
		return row(list, 0);
	}

	@Test
	public void driverHistoryRowShowsTheTrip() throws Exception {
		PassengerTrip trip = trip();
		View row = firstRow(new ListViewDriverHistoriesAdapter(host, Collections.singletonList(trip), R.layout.listitem_driver_history));
		assertEquals("未出发", text(row, R.id.status));
		assertEquals(StringUtils.dateStringFormat(trip.getCarPooling().getPublishTime()), text(row, R.id.time));
		assertEquals("北京站", text(row, R.id.geton));
		assertEquals("天津站", text(row, R.id.getoff));
		// one seat at 40 and the economy car type's extra of 5
		assertEquals("¥ 45", text(row, R.id.price));
	}

	@Test
	public void driverBillRowShowsDateAndAmount() throws Exception {
		Bill bill = new Bill();
		bill.setTime("2015-06-01T10:20:00");
		bill.setAmount(120.5);
		View row = firstRow(new ListViewDriverBillsAdapter(host, Collections.singletonList(bill), R.layout.listitem_driver_bill));
		assertEquals("2015.06.01", text(row, R.id.date));
		assertEquals("¥120.5元", text(row, R.id.total));
	}

	@Test
	public void driverCarRowShowsNumberBrandAndApproval() throws Exception {
		Car car = trip().getCar();
		// a driver's row: the car number shows whole on the driver's side
		ApiClient.ApiType = ApiClient.DR_API;
		View row = firstRow(new ListViewDriverCarsAdapter(host, Collections.singletonList(car), R.layout.listitem_driver_car));
		assertEquals("京A12345", text(row, R.id.car_no));
		assertEquals("大众 捷达", text(row, R.id.car_brand));
		assertEquals("正在审核中", text(row, R.id.car_state));
	}

	@Test
	public void driverOnlineCarRowMarksTheChosenCar() throws Exception {
		Car car = trip().getCar();
		ApiClient.ApiType = ApiClient.DR_API;
		// the server gives a car no line of its own
		car.setPath("北京-天津");
		AppGlobal.getInstance().setDriverCar(car);
		View row = firstRow(new ListViewDriverOnlineCarsAdapter(host, Collections.singletonList(car), R.layout.listitem_driver_personal_car));
		assertEquals("京A12345", text(row, R.id.car_no));
		assertEquals("北京-天津（经济型）", text(row, R.id.car_line));
		assertEquals(View.VISIBLE, row.findViewById(R.id.car_check).getVisibility());
	}

	@Test
	public void passengerDriverRowShowsNameStateAndStars() throws Exception {
		View row = firstRow(new ListViewPassengerDriversAdapter(host, Collections.singletonList(trip().getDriver()), R.layout.listitem_passenger_driver));
		assertEquals("王师傅", text(row, R.id.name));
		assertEquals("不在线", text(row, R.id.online));
		// no grade yet shows five stars
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.driver_star)).getRating(), 0);
	}

	@Test
	public void passengerOrderRowCancelsTheBookingOnTheServer() throws Exception {
		View row = firstRow(new ListViewPassengerOrdersAdapter(host, Collections.singletonList(trip()), R.layout.listitem_passenger_order));
		assertEquals("北京", text(row, R.id.start));
		assertEquals("天津", text(row, R.id.destination));
		assertEquals("未出发", text(row, R.id.status));
		// a passenger sees the car number masked
		assertEquals("京A1***5", text(row, R.id.car_no));
		assertEquals(View.GONE, row.findViewById(R.id.pay).getVisibility());

		click(row, R.id.cancel);
		await(() -> !host.progress.isRunning());
		assertTrue(app.getCurrentTrips(1).getData().getList().isEmpty());
	}

	@Test
	public void passengerOrderRowPaysASetOutTrip() throws Exception {
		loginDriver("13900000001", "driver1");
		assertTrue(app.drPoolingStart().OK());
		backAsPassenger(PASSENGER, "secret1");
		PassengerTrip trip = trip();

		View row = firstRow(new ListViewPassengerOrdersAdapter(host, Collections.singletonList(trip), R.layout.listitem_passenger_order));
		assertEquals("已出发", text(row, R.id.status));
		assertEquals(View.GONE, row.findViewById(R.id.cancel).getVisibility());
		click(row, R.id.pay);
		PassengerPayActivity pay = openStarted(host, PassengerPayActivity.class);
		assertEquals(trip.getTripId(), ((PassengerTrip) pay.getIntent().getSerializableExtra("order")).getTripId());
		assertEquals("45元", text(pay, R.id.price));
	}
}
