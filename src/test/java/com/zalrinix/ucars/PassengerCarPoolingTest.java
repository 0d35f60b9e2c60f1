/*
 * Robolectric tests of car pooling (拼车) from the passenger side: searching the start screen's
 * list, paging, booking seats, cancelling, favouriting the driver and paying. Drivers publish
 * poolings under their own login before the passenger logs in. bookedTrip builds the common state
 * of one pooling with two seats booked by passenger 13700000001. The start list has a
 * pull-to-refresh header at position 0 and a footer at the end, so rows subtracts two and the
 * first pooling sits at position 1.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.ui.PassengerCurrentTripsActivity;
import com.zalrinix.ucars.ui.PassengerHechengActivity;
import com.zalrinix.ucars.ui.PassengerPayActivity;
import com.zalrinix.ucars.ui.PassengerStartupActivity;
import com.zalrinix.ucars.wxapi.WXPayEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class PassengerCarPoolingTest extends AppTestBase {

	private ListView startList(PassengerStartupActivity start) {
		return (ListView) start.findViewById(R.id.listview_line_cars);
	}

	/** The rows the list shows, without the pull-to-refresh header and the footer. */
	private int rows(ListView list) {
		// Example: a first page of 20 poolings gives an adapter count of 22, so rows returns 20.
		return list.getAdapter().getCount() - 2;
	}

	private List<PassengerTrip> trips() throws AppException {
		return app.getCurrentTrips(1).getData().getList();
	}

	/** From the start's list (which first shows every pooling that leaves when full), the pooling's page. */
	private PassengerHechengActivity openFirstPooling() throws InterruptedException {
		PassengerStartupActivity start = open(PassengerStartupActivity.class, null);
		ListView list = startList(start);
		// Each caller has exactly one pooling published, so the wait makes sure the click at
		// position 1 lands on it.
		await(() -> rows(list) == 1);
		list.performItemClick(row(list, 1), 1, 0);
		Intent next = shadowOf(start).getNextStartedActivity();
		return open(PassengerHechengActivity.class, next);
	}

	/** Driver 1 publishes a pooling that leaves when full; a new passenger books two seats on it. */
	private PassengerTrip bookedTrip() throws Exception {
		driverWithCar(1);
		publish(102, 1, "3");
		loginPassenger("13700000001", "secret");
		// The first entry of getCarPoolings(0, 0, 1, 1) is the pooling just published, and 2 is
		// the number of seats booked on it.
		assertTrue(app.passengerBook(app.getCarPoolings(0, 0, 1, 1).getData().getList().get(0).getId(), 2, "",
				"张三", "13700000001").OK());
		return trips().get(0);
	}

	private PassengerHechengActivity openTrip(PassengerTrip trip) {
		// A trip's page gets both the pooling and the trip itself, under "carpooling" and "order".
		return open(PassengerHechengActivity.class, new Intent().putExtra("carpooling", trip.getCarPooling()).putExtra("order", trip));
	}

	@Test
	public void searchesByCitiesAndType() throws Exception {
		// Four drivers publish poolings that differ in the first and second arguments, so each
		// filter tested below leaves a single row out of four.
		driverWithCar(1);
		publish(102, 0, "3");
		driverWithCar(2);
		publish(102, 1, "3");
		driverWithCar(3);
		publish(103, 0, "3");
		driverWithCar(4);
		publish(103, 1, "3");
		loginPassenger("13700000001", "secret");
		PassengerStartupActivity start = open(PassengerStartupActivity.class, null);
		ListView list = startList(start);

		pickCity(start, R.id.start, "北京");
		pickCity(start, R.id.destination, "天津");
		// The list first shows the pooling that leaves when full, whose time reads "时间待定". The
		// dingshi switch swaps it for the scheduled one, which has a fixed time.
		await(() -> rows(list) == 1 && "时间待定".equals(text(shownRow(list, 1), R.id.time)));
		click(start, R.id.dingshi);
		await(() -> "2030-01-01 08:00".equals(text(shownRow(list, 1), R.id.time)));
		assertEquals(1, rows(list));
		assertEquals("天津站", text(row(list, 1), R.id.getoff));
		// Changing only the destination keeps the type filter and swaps the row for the pooling
		// that ends at 石家庄站.
		pickCity(start, R.id.destination, "石家庄");
		await(() -> "石家庄站".equals(text(shownRow(list, 1), R.id.getoff)));
		assertEquals(1, rows(list));

		// a new start lists the points stored, which it shows
		ListView again = startList(open(PassengerStartupActivity.class, null));
		// With four poolings published, a single row shows that the new screen filtered by the
		// stored cities.
		await(() -> rows(again) > 0);
		assertEquals(1, rows(again));
		assertEquals("石家庄站", text(row(again, 1), R.id.getoff));
	}

	@Test
	public void anAnswerAfterTheStartClosedIsDropped() throws Exception {
		loginPassenger("13700000001", "secret");
		// the server answers one call at a time: holding it keeps the list's answer until the screen closed
		synchronized (server) {
			// The screen is built, closed and destroyed while the server's monitor is held, so its
			// list request cannot be answered until after destroy.
			Robolectric.buildActivity(PassengerStartupActivity.class).setup().pause().stop().destroy();
		}
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.idle();
		// Once the monitor is free, this loop sleeps in 10 ms steps for up to 15000 ms until the
		// main looper has work queued. The final idle runs that work, and the test fails only if
		// running it throws.
		for (long end = System.currentTimeMillis() + 15000; main.isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		main.idle();
	}

	@Test
	public void loadsTheNextPage() throws Exception {
		// Twenty-five drivers publish one pooling each, so a first page of 20 leaves 5 for the
		// next.
		for (int driver = 1; driver <= 25; driver++) {
			driverWithCar(driver);
			publish(102, 1, "3");
		}
		loginPassenger("13700000001", "secret");
		PassengerStartupActivity start = open(PassengerStartupActivity.class, null);
		ListView list = startList(start);
		pickCity(start, R.id.start, "北京");
		pickCity(start, R.id.destination, "天津");
		await(() -> rows(list) == 20);

		scrollToEnd(list);
		// isLayoutRequested turns false once the grown list has been laid out again, so the first
		// visible position read below is settled.
		await(() -> rows(list) == 25 && !list.isLayoutRequested());
		// still where the passenger scrolled, not back at the top
		assertTrue(list.getFirstVisiblePosition() >= 20);
	}

	@Test
	public void booksTwoSeatsAtTheSumAndLandsOnCurrentTrips() throws Exception {
		driverWithCar(1);
		publish(102, 1, "3");
		loginPassenger("13700000001", "secret");
		PassengerHechengActivity page = openFirstPooling();
		click(page, R.id.comfirm);
		// "请选座" asks for a seat: confirming with none picked must not book.
		awaitToast("请选座");

		GridView grid = (GridView) page.findViewById(R.id.seats);
		// The seat views appear after a load, so the test waits for all 3 before clicking any.
		await(() -> grid.getChildCount() == 3);
		click(grid.getChildAt(0).findViewById(R.id.passenger));
		click(grid.getChildAt(1).findViewById(R.id.passenger));
		// 2 seats at 40, and the Jetta's car type's extra of 5
		assertEquals("85元", text(page, R.id.price));
		click(page, R.id.comfirm);
		// The booking shows a toast, then the current trips screen is started, and the server
		// keeps the price of 85 and the contact number.
		awaitToast("预定成功");

		assertEquals(PassengerCurrentTripsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(85, trips().get(0).getPrice(), 0);
		assertEquals("13700000001", trips().get(0).getCarPooling().getCarPoolingItems().get(0).getContactMobile());
	}

	@Test
	public void theListsPageKeepsOwnSeatsAndOpensLoggedOut() throws Exception {
		// With two seats already booked, the page opened from the list still prices at 85 after
		// one seat click; logged out, the same pooling's page prices at 0.
		bookedTrip();
		PassengerHechengActivity page = openFirstPooling();
		GridView grid = (GridView) page.findViewById(R.id.seats);
		await(() -> grid.getChildCount() == 3);
		click(grid.getChildAt(0).findViewById(R.id.passenger));
		assertEquals("85元", text(page, R.id.price));

		app.Logout();
		Intent pooling = new Intent().putExtra("carpooling", app.getCarPoolings(0, 0, 1, 1).getData().getList().get(0));
		assertEquals("0元", text(open(PassengerHechengActivity.class, pooling), R.id.price));
	}

	@Test
	public void currentTripsListTheBookingOpenItAndCancelIt() throws Exception {
		bookedTrip();
		PassengerCurrentTripsActivity trips = open(PassengerCurrentTripsActivity.class, null);
		ListView list = (ListView) trips.findViewById(R.id.listview);
		assertEquals("北京 - 天津", text(row(list, 0), R.id.line));
		assertEquals("¥ 85", text(row(list, 0), R.id.price));

		// A tap on the trip's row starts the pooling page with the trip under "order", and its
		// trip id must match the server's.
		list.performItemClick(row(list, 0), 0, 0);
		Intent page = shadowOf(trips).getNextStartedActivity();
		assertEquals(PassengerHechengActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(trips().get(0).getTripId(), ((PassengerTrip) page.getSerializableExtra("order")).getTripId());

		// The row's own cancel button cancels the booking, and the list empties once it reloads.
		click(row(list, 0), R.id.cancel);
		await(() -> list.getAdapter().getCount() == 0);
		assertTrue(trips().isEmpty());
	}

	@Test
	public void theTripsPageCancelsTheBooking() throws Exception {
		bookedTrip();
		PassengerCurrentTripsActivity trips = open(PassengerCurrentTripsActivity.class, null);
		ListView list = (ListView) trips.findViewById(R.id.listview);
		list.performItemClick(row(list, 0), 0, 0);
		PassengerHechengActivity page = openStarted(trips, PassengerHechengActivity.class);
		click(page, R.id.cancel);
		await(page::isFinishing);
		assertTrue(trips().isEmpty());
		// handBack returns the page's result to the trips screen, which then reloads to an empty
		// list.
		handBack(trips, page);
		await(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void theTripsPageFavouritesTheDriverOnceArrived() throws Exception {
		bookedTrip();
		loginDriver("13900000001", "driver1");
		// The driver starts and then finishes the pooling, so the passenger's trip has arrived
		// before its page is opened.
		assertTrue(app.drPoolingStart().OK());
		assertTrue(app.drPoolingFinish().OK());
		backAsPassenger("13700000001", "secret");
		PassengerHechengActivity page = openTrip(trips().get(0));

		click(page, R.id.love);
		await(() -> page.findViewById(R.id.loving).getVisibility() == View.VISIBLE);
		assertEquals("您已收藏该司机", app.drLoveDriver(1).getMessage());
		click(page, R.id.loving);
		await(() -> page.findViewById(R.id.love).getVisibility() == View.VISIBLE);
		assertTrue(app.drLoveDriver(1).OK());
	}

	@Test
	public void paysOfflineOrOnlineThroughThePaymentStandIn() throws Exception {
		PassengerTrip trip = bookedTrip();
		PassengerPayActivity online = open(PassengerPayActivity.class, new Intent().putExtra("order", trip));
		assertEquals("85元", text(online, R.id.price));
		click(online, R.id.submit);
		// Submitting starts WXPayEntryActivity for a result, and the wait lasts until that start
		// is recorded.
		await(() -> shadowOf(online).peekNextStartedActivityForResult() != null);
		WXPayEntryActivity charge = openStarted(online, WXPayEntryActivity.class);
		handBack(online, charge);
		// With no paid answer set, the payment screen hands back no payment, so the pay screen
		// shows the failure toast, sets RESULT_CANCELED and leaves the trip unpaid.
		awaitToast("支付失败：未支付（此处没有支付服务）");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(online).getResultCode());
		assertFalse(trips().get(0).isPaid());

		// answerPaid(true) makes the next payment screen hand back success, after which the pay
		// screen shows "支付成功" and sets RESULT_OK.
		WXPayEntryActivity.answerPaid(true);
		PassengerPayActivity paid = open(PassengerPayActivity.class, new Intent().putExtra("order", trip));
		click(paid, R.id.submit);
		await(() -> shadowOf(paid).peekNextStartedActivityForResult() != null);
		handBack(paid, openStarted(paid, WXPayEntryActivity.class));
		awaitToast("支付成功");
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());

		PassengerPayActivity offline = open(PassengerPayActivity.class, new Intent().putExtra("order", trip));
		// xianxia chooses offline payment: submit finishes the screen without starting the payment
		// screen, and the server marks the trip paid.
		click(offline, R.id.xianxia);
		click(offline, R.id.submit);
		await(offline::isFinishing);
		assertTrue(trips().get(0).isPaid());
	}
}
