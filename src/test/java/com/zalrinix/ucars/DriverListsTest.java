package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.zalrinix.ucars.ui.DriverBaocheDetailActivity;
import com.zalrinix.ucars.ui.DriverBillsActivity;
import com.zalrinix.ucars.ui.DriverCarPoolingDetailActivity;
import com.zalrinix.ucars.ui.DriverCarRegisterActivity;
import com.zalrinix.ucars.ui.DriverCarsActivity;
import com.zalrinix.ucars.ui.DriverHistoriesActivity;
import com.zalrinix.ucars.ui.DriverWorkplaceActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/**
 * D3, D6, D9: the driver workplace's history (历史), bills (账单) and cars (车辆). The driver
 * 13900000001 has a car, a car pooling 北京 → 天津 with two passengers (45.5 and 40, the first
 * paid offline) and a chartered request of 300 that has set out and that the passenger paid.
 */
public class DriverListsTest extends AppTestBase {

	/**
	 * Opened at the end of setup, with the driver logged in again, so each test starts on the
	 * driver's workplace.
	 */
	private DriverWorkplaceActivity workplace;

	@Before
	public void aDriversPoolingAndRequest() throws Exception {
		// The passenger sends the request first, so it is there when the driver lists open
		// requests.
		loginPassenger("13700000001", "secret");
		sendRequest();
		driverWithCar(1);
		publish(102, 0, "3");
		assertTrue(app.drPoolingAddPassenger().OK());
		assertTrue(app.drPoolingAddPassenger().OK());
		// The first seat gets 45.5 and is paid offline; the second keeps its price of 40 and stays
		// unpaid.
		int first = app.drPoolingWorkbench().getData().getNotDrivingCp().getCarPoolingItems().get(0).getId();
		assertTrue(app.drPoolingSetPrice(first, "45.5").OK());
		assertTrue(app.drPoolingPayOffline(first).OK());
		int request = app.drRequestList(0, false, 1).getData().getList().get(0).getId();
		assertTrue(app.drRequestAccept(request).OK());
		assertTrue(app.drRequestStart(request).OK());
		// Logs back in as the passenger without registering again, so the passenger can pay the
		// request.
		backAsPassenger("13700000001", "secret");
		assertTrue(app.paRequestPayOffline(request).OK());
		// Back on the driver's side, so the workplace and the calls the tests make run as the
		// driver.
		loginDriver("13900000001", "driver1");
		workplace = open(DriverWorkplaceActivity.class, null);
		await(() -> !workplace.progress.isRunning());
	}

	private static ListView list(android.app.Activity screen) {
		// History and bills both show their list under the id `listview`.
		return (ListView) screen.findViewById(R.id.listview);
	}

	@Test
	public void historyRowsOpenThePoolingsDetailAndTheRequestsPage() throws Exception {
		DriverHistoriesActivity history = openFrom(workplace, R.id.histories, DriverHistoriesActivity.class);
		ListView list = list(history);
		await(() -> list.getCount() == 2);
		// newest first: the pooling, with what its two seats come to, then the request
		assertEquals("未出发", text(row(list, 0), R.id.status));
		// 45.5 + 40 = 85.5, what the pooling's two seats come to.
		assertEquals("¥ 85.5", text(row(list, 0), R.id.price));
		assertEquals("北京站", text(row(list, 0), R.id.geton));
		assertEquals("已出发", text(row(list, 1), R.id.status));
		assertEquals("¥ 300", text(row(list, 1), R.id.price));

		list.performItemClick(row(list, 0), 0, 0);
		DriverCarPoolingDetailActivity pooling = opened(history, DriverCarPoolingDetailActivity.class);
		// 3 seats come from `publish`, while the seat grid holds just the two passengers added.
		assertEquals("3座", text(pooling, R.id.seat));
		assertEquals("85.5元", text(pooling, R.id.price));
		assertEquals(2, ((GridView) pooling.findViewById(R.id.seats)).getAdapter().getCount());

		list.performItemClick(row(list, 1), 1, 0);
		DriverBaocheDetailActivity request = opened(history, DriverBaocheDetailActivity.class);
		assertEquals("300", text(request, R.id.price));
		// Price and contact name are the ones `sendRequest` passed.
		assertEquals("乘客", text(request, R.id.passenger));
	}

	@Test
	public void billsListTheSeatPaidOfflineAndThePaidRequest() throws Exception {
		ListView list = list(openFrom(workplace, R.id.bills, DriverBillsActivity.class));
		// Both rows are paid ones: the request's 300 and the seat paid offline; the unpaid 40 seat
		// does not appear.
		await(() -> list.getCount() == 2);
		// Both payments were made during setup, so the row's date is today in this pattern.
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		assertEquals("¥300元", text(row(list, 0), R.id.total));
		assertEquals(today, text(row(list, 0), R.id.date));
		assertEquals("¥45.5元", text(row(list, 1), R.id.total));
	}

	@Test
	public void carsRowOpensTheCarsEditAndTheSavedPlateShowsOnTheList() throws Exception {
		DriverCarsActivity cars = openFrom(workplace, R.id.cars, DriverCarsActivity.class);
		ListView list = list(cars);
		assertEquals("京A12345", text(row(list, 0), R.id.car_no));
		assertEquals("大众 捷达", text(row(list, 0), R.id.car_brand));
		// A newly registered car shows as under review.
		assertEquals("正在审核中", text(row(list, 0), R.id.car_state));

		list.performItemClick(row(list, 0), 0, 0);
		DriverCarRegisterActivity edit = openStarted(cars, DriverCarRegisterActivity.class);
		// The edit screen is filled from the registered car, five seats.
		assertEquals("5", text(edit, R.id.car_sits));
		type(edit, R.id.car_no, "京B54321");
		click(edit, R.id.save);
		await(edit::isFinishing);
		// Handing the edit's result back makes the list reload and show the new plate.
		handBack(cars, edit);
		await(() -> "京B54321".equals(text(shownRow(list, 0), R.id.car_no)));
		// The new plate is also stored on the server.
		assertEquals("京B54321", app.drPoolingWorkbench().getData().getCar().getCarNumber());
	}
}
