/*
 * Robolectric tests of the passenger's chartered request (包车). They cover publishing it on its
 * form, editing and cancelling it, and the read-only page it shows once a driver has accepted,
 * started or finished it. Driver steps run through the app's API calls, and backAsPassenger then
 * switches the login back before passenger screens are opened. trips reads the server's first page
 * of current trips. openFromTrips taps the first row of PassengerCurrentTripsActivity, which in
 * these tests opens the edit form for a new request and the read-only page for one a driver has
 * taken.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.ui.PassengerBaocheActivity;
import com.zalrinix.ucars.ui.PassengerBaocheReadonlyActivity;
import com.zalrinix.ucars.ui.PassengerCurrentTripsActivity;
import com.zalrinix.ucars.ui.PassengerPayActivity;
import com.zalrinix.ucars.ui.PassengerStartupActivity;
import com.zalrinix.ucars.ui.RouteTask;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PassengerBaocheTest extends AppTestBase {

	private List<PassengerTrip> trips() throws AppException {
		return app.getCurrentTrips(1).getData().getList();
	}

	/** Picks an item of the list dialog that the view opens. */
	private void pickFromDialog(android.app.Activity screen, int viewId, int item) {
		click(screen, viewId);
		// The latest alert dialog is the one the click just opened; item is a zero-based position
		// in it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The screen that the request's row in the current trips opens. */
	private <T extends Activity> T openFromTrips(Class<T> screen) throws InterruptedException {
		PassengerCurrentTripsActivity trips = open(PassengerCurrentTripsActivity.class, null);
		ListView list = (ListView) trips.findViewById(R.id.listview);
		// Position 0 with id 0 stands for a tap on the first row, the only trip these tests
		// create.
		list.performItemClick(row(list, 0), 0, 0);
		return opened(trips, screen);
	}

	/** The request's read-only page, opened from its row in the current trips. */
	private PassengerBaocheReadonlyActivity openFromTrips() throws InterruptedException {
		return openFromTrips(PassengerBaocheReadonlyActivity.class);
	}

	@Test
	public void publishesARequestFromTheStartThenEditsAndCancelsIt() throws Exception {
		loginPassenger("13700000001", "secret");
		PassengerStartupActivity start = open(PassengerStartupActivity.class, null);
		click(start, R.id.user_request);
		PassengerBaocheActivity request = open(PassengerBaocheActivity.class, shadowOf(start).getNextStartedActivity());
		click(request, R.id.comfirm);
		// Confirming before a start city is picked must show this toast instead of sending
		// anything.
		awaitToast("请选择出发地");

		pickCity(request, R.id.start, "北京");
		pickCity(request, R.id.destination, "天津");
		pickPoint(request, R.id.geton, "北京站", "39.9042", "116.4074");
		pickPoint(request, R.id.getoff, "天津站", "39.1422", "117.1767");
		// 经济型 one way: 20 and 2.0 a km for 107.39 km
		await(() -> "234.78".equals(text(request, R.id.price)));
		assertEquals("约107.4公里", text(request, R.id.distance));
		// Item 1 of the car type dialog is 舒适型, as the sent request confirms below, and the price
		// follows the new type at once.
		pickFromDialog(request, R.id.car_type, 1);
		assertEquals("309.22", text(request, R.id.price));
		click(request, R.id.time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (2030, 0, 2) is 2 January 2030; with the time set to
		// 9:00 next, the server returns 2030-01-02T09:00:00.
		date.updateDate(2030, 0, 2);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 0);
		click(time.getButton(DialogInterface.BUTTON_POSITIVE));
		click(request, R.id.comfirm);
		await(request::isFinishing);
		assertEquals(PassengerCurrentTripsActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());

		CarRequest sent = trips().get(0).getCarRequest();
		assertEquals("舒适型", sent.getCarType().getName());
		assertEquals(309.22, sent.getPrice(), 0);
		assertEquals("2030-01-02T09:00:00", sent.getDepartureTime());

		// a new request's row opens its edit
		PassengerBaocheActivity edit = openFromTrips(PassengerBaocheActivity.class);
		// Seat item 2 ends up on the server as a seat count of 7.
		pickFromDialog(edit, R.id.seat, 2);
		click(edit, R.id.comfirm);
		await(edit::isFinishing);
		assertEquals(7, trips().get(0).getCarRequest().getSeatsCount());

		PassengerBaocheActivity cancel = openFromTrips(PassengerBaocheActivity.class);
		click(cancel, R.id.cancel);
		await(cancel::isFinishing);
		// Cancelling on the edit form removes the request from the current trips entirely.
		assertTrue(trips().isEmpty());
	}

	@Test
	public void pricesWithoutCarTypesAndLeavesTheRouteTaskWhenClosed() throws Exception {
		loginPassenger("13700000001", "secret");
		// the server no longer knows the device: the car types' load is refused and logs out
		ApiClient.cleanToken(app);
		app.setProperty("device_token", "forgotten");
		// buildActivity keeps the controller, so the test can later drive the lifecycle through to
		// destroy.
		ActivityController<PassengerBaocheActivity> screen = Robolectric.buildActivity(PassengerBaocheActivity.class).setup();
		PassengerBaocheActivity request = screen.get();
		// The refused call ends the login, and the points are picked only after that.
		await(() -> app.getLoginInfo() == null);
		pickPoint(request, R.id.geton, "北京站", "39.9042", "116.4074");
		pickPoint(request, R.id.getoff, "天津站", "39.1422", "117.1767");
		await(() -> !request.progress.isRunning());
		assertEquals("约107.4公里", text(request, R.id.distance));
		// Without car types the distance still shows, but the price stays "0".
		assertEquals("0", text(request, R.id.price));

		screen.pause().stop().destroy();
		// listeners is private, so reflection reads the list held by the RouteTask singleton; the
		// assertion fails if the destroyed screen is still registered there.
		Field listeners = RouteTask.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		assertFalse(((List<?>) listeners.get(RouteTask.getInstance(app))).contains(request));
	}

	@Test
	public void anAcceptedRequestsPageCancelsIt() throws Exception {
		loginPassenger("13700000001", "secret");
		sendRequest();
		driverWithCar(1);
		// The first open request is the one just sent; accepting it through the driver API moves
		// it to the read-only page.
		assertTrue(app.drRequestAccept(app.drRequestList(0, false, 1).getData().getList().get(0).getId()).OK());
		backAsPassenger("13700000001", "secret");
		PassengerBaocheReadonlyActivity page = openFromTrips();
		// The line joins the start city and the destination city with " - ".
		assertEquals("北京 - 天津", text(page, R.id.line));

		click(page, R.id.cancel);
		await(page::isFinishing);
		assertTrue(trips().isEmpty());
	}

	@Test
	public void aDrivenRequestsPageCallsPaysAndGrades() throws Exception {
		loginPassenger("13700000001", "secret");
		sendRequest();
		driverWithCar(1);
		int id = app.drRequestList(0, false, 1).getData().getList().get(0).getId();
		assertTrue(app.drRequestAccept(id).OK());
		assertTrue(app.drRequestStart(id).OK());
		backAsPassenger("13700000001", "secret");
		PassengerBaocheReadonlyActivity page = openFromTrips();
		// without the trip (the "order" extra) there is nothing to pay
		Intent bare = new Intent().putExtra("carrequest", trips().get(0).getCarRequest());
		assertEquals(View.GONE, open(PassengerBaocheReadonlyActivity.class, bare).findViewById(R.id.pay).getVisibility());

		click(page, R.id.call);
		// The call button starts an intent whose data is a tel: URI holding the accepting driver's
		// number.
		assertEquals("tel:13900000001", shadowOf(page).getNextStartedActivity().getData().toString());
		click(page, R.id.pay);
		PassengerPayActivity pay = openStarted(page, PassengerPayActivity.class);
		click(pay, R.id.xianxia);
		click(pay, R.id.submit);
		await(pay::isFinishing);
		// handBack returns the pay screen's result to the page, which then shows the grade dialog.
		handBack(page, pay);
		AlertDialog grade = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup stars = (ViewGroup) grade.findViewById(R.id.driver_star);
		// Child 3 is the fourth star, and as the driver's only grade it makes the average 4.
		click(stars.getChildAt(3));
		click(grade.getButton(DialogInterface.BUTTON_POSITIVE));
		awaitToast("打分成功");

		PassengerTrip trip = trips().get(0);
		assertTrue(trip.isPaid());
		assertEquals(4, trip.getDriver().getAvgStars(), 0);
	}

	@Test
	public void aFinishedRequestsPageFavouritesTheDriver() throws Exception {
		loginPassenger("13700000001", "secret");
		sendRequest();
		driverWithCar(2);
		int id = app.drRequestList(0, false, 1).getData().getList().get(0).getId();
		assertTrue(app.drRequestAccept(id).OK());
		assertTrue(app.drRequestStart(id).OK());
		assertTrue(app.drRequestFinish(id).OK());
		backAsPassenger("13700000001", "secret");
		PassengerBaocheReadonlyActivity page = openFromTrips();

		// While the driver is favourited the loving view shows and a second favourite call through
		// the API is refused with this message. After unfavouriting, love shows again and the API
		// call succeeds.
		click(page, R.id.love);
		await(() -> page.findViewById(R.id.loving).getVisibility() == View.VISIBLE);
		assertEquals("您已收藏该司机", app.drLoveDriver(2).getMessage());
		click(page, R.id.loving);
		await(() -> page.findViewById(R.id.love).getVisibility() == View.VISIBLE);
		assertTrue(app.drLoveDriver(2).OK());
	}
}
