/*
 * Robolectric tests of two lists on the passenger start screen: the trip history, where rows can
 * be cancelled or paid, and the favourite drivers, whose detail page can unfavourite them. Setup
 * runs through the driver and passenger API logins, and each list is opened from the start screen
 * by openFrom.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalrinix.ucars.ui.PassengerDriverDetailActivity;
import com.zalrinix.ucars.ui.PassengerDriversActivity;
import com.zalrinix.ucars.ui.PassengerHistoryActivity;
import com.zalrinix.ucars.ui.PassengerPayActivity;
import com.zalrinix.ucars.ui.PassengerStartupActivity;
import com.zalrinix.ucars.widget.RatingBar;

import org.junit.Test;

/**
 * P10, P11: the passenger start's trip history (历史行程) and favourite drivers (收藏司机).
 */
public class PassengerListsTest extends AppTestBase {

	private static final String PASSENGER = "13700000001";

	@Test
	public void historyListsAFinishedAndAnUnfinishedTripThenCancelsAndPays() throws Exception {
		driverWithCar(1);
		publish(102, 0, "3");
		loginPassenger(PASSENGER, "secret");
		// The passenger books one seat on driver 1's pooling, then sends a request that driver 2
		// accepts, starts and finishes, which gives one unfinished trip and one finished trip.
		int pooling = app.getCarPoolings(101, 102, 0, 1).getData().getList().get(0).getId();
		assertTrue(app.passengerBook(pooling, 1, "北京站", "乘客", PASSENGER).OK());
		sendRequest();
		driverWithCar(2);
		int request = app.drRequestList(0, false, 1).getData().getList().get(0).getId();
		assertTrue(app.drRequestAccept(request).OK());
		assertTrue(app.drRequestStart(request).OK());
		assertTrue(app.drRequestFinish(request).OK());
		backAsPassenger(PASSENGER, "secret");

		PassengerHistoryActivity history = openFrom(open(PassengerStartupActivity.class, null), R.id.history, PassengerHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.listview);
		await(() -> list.getCount() == 2);
		// newest first: the finished request, not paid yet, then the booking
		assertEquals("已到达", text(row(list, 0), R.id.status));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pay).getVisibility());
		assertEquals("未出发", text(row(list, 1), R.id.status));
		// a passenger sees the car number masked
		assertEquals("京A1***5", text(row(list, 1), R.id.car_no));

		// Cancelling the unfinished booking leaves only the finished request, both in the list and
		// on the server.
		click(row(list, 1), R.id.cancel);
		await(() -> list.getCount() == 1);
		assertEquals(1, app.getTrips(1).getData().getList().size());

		click(row(list, 0), R.id.pay);
		// Paying offline and handing the result back reloads the history, whose first row then
		// hides its pay button.
		PassengerPayActivity pay = openStarted(history, PassengerPayActivity.class);
		click(pay, R.id.xianxia);
		click(pay, R.id.submit);
		await(pay::isFinishing);
		handBack(history, pay);
		// shownRow can be null while the list is laid out after the reload, hence the null check
		// before its pay button is read.
		await(() -> shownRow(list, 0) != null && shownRow(list, 0).findViewById(R.id.pay).getVisibility() == View.GONE);
		assertTrue(app.getTrips(1).getData().getList().get(0).isPaid());
	}

	@Test
	public void favouriteDriversOpenTheDriversPageWhereUnfavouritingTakesTheDriverOff() throws Exception {
		loginPassenger(PASSENGER, "secret");
		assertTrue(app.drLoveDriver(2).OK());
		PassengerDriversActivity drivers = openFrom(open(PassengerStartupActivity.class, null), R.id.drivers, PassengerDriversActivity.class);
		ListView list = (ListView) drivers.findViewById(R.id.listview);
		// Driver 2, favourited through the API, shows as 李师傅 and as not online.
		assertEquals("李师傅", text(row(list, 0), R.id.name));
		assertEquals("不在线", text(row(list, 0), R.id.online));
		// no grade yet shows five stars
		assertEquals(5f, ((RatingBar) row(list, 0).findViewById(R.id.driver_star)).getRating(), 0);

		list.performItemClick(row(list, 0), 0, 0);
		PassengerDriverDetailActivity page = openStarted(drivers, PassengerDriverDetailActivity.class);
		assertEquals("李师傅", text(page, R.id.name));
		// The detail page opens with the driver favourited. Unfavouriting, favouriting again
		// (which the API then refuses as already done) and unfavouriting once more leave the
		// driver off the list.
		click(page, R.id.loving);
		await(() -> page.findViewById(R.id.love).getVisibility() == View.VISIBLE);
		click(page, R.id.love);
		await(() -> page.findViewById(R.id.loving).getVisibility() == View.VISIBLE);
		assertEquals("您已收藏该司机", app.drLoveDriver(2).getMessage());
		click(page, R.id.loving);
		await(() -> page.findViewById(R.id.love).getVisibility() == View.VISIBLE);
		click(page, R.id.back);
		handBack(drivers, page);
		// Once the page's result is handed back, the list reloads without the driver.
		await(() -> list.getCount() == 0);
	}
}
