/*
 * Drives the driver's side of chartered requests against the server each test starts. A passenger
 * logs in and sends a request through the app's own calls, then `driverWithCar` switches the token
 * to a driver with a car, so every later app call is the driver's. The driver grabs, sets out with
 * and finishes requests through the workplace part and through the request list and detail
 * screens. Outcomes are checked on screen and read back from the server with the driver's own
 * request list. Every wait goes through `await`, which runs the main looper while workers answer.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.ui.DriverBaocheActivity;
import com.zalrinix.ucars.ui.DriverBaocheDetailActivity;
import com.zalrinix.ucars.ui.DriverOrderLineActivity;
import com.zalrinix.ucars.ui.DriverWorkplaceActivity;

import org.junit.Test;

public class DriverBaocheTest extends AppTestBase {

	/** The rows the list shows, without the pull-to-refresh header and the footer. */
	private static int rows(ListView list) {
		// Gives -1 while no adapter is set, so a wait on ">= 0" means the list has been filled
		// once; with one request the adapter counts 3 and this gives 1.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	/**
	 * False for an absent id as well as for GONE or INVISIBLE, so a part that has not swapped in
	 * yet reads as not shown.
	 */
	private static boolean shown(View part, int id) {
		View view = part.findViewById(id);
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * The `true` list on page 1 is read as the driver's own; each test that calls this has had the
	 * driver take just one request, so item 0 is that one.
	 */
	private CarRequest myOnlyRequest() throws AppException {
		return app.drRequestList(0, true, 1).getData().getList().get(0);
	}

	/** The workplace's chartered-request part, showing the open requests (once one is there). */
	private ListView openRequests(View part) throws InterruptedException {
		// The list is looked up again on each poll because the part's content is replaced; a
		// missing view or an unset adapter keeps the wait going.
		await(() -> part.findViewById(R.id.listview_orders) != null && rows((ListView) part.findViewById(R.id.listview_orders)) >= 0);
		return (ListView) part.findViewById(R.id.listview_orders);
	}

	@Test
	public void theWorkplaceGrabsAnOpenRequestSetsOutAndArrives() throws Exception {
		loginPassenger("13700000001", "secret");
		sendRequest();
		driverWithCar(1);
		DriverWorkplaceActivity workplace = open(DriverWorkplaceActivity.class, null);
		View part = workplace.findViewById(R.id.fragment_layout);
		ListView open = openRequests(part);
		await(() -> rows(open) == 1);
		// Position 1 is the first request, since position 0 is the pull-to-refresh header.
		assertEquals("北京", text(row(open, 1), R.id.order_start));

		click(row(open, 1), R.id.order_get);
		await(() -> shown(part, R.id.start));
		// Before setting out, the phone and cancel buttons are visible and arrived is not.
		assertEquals(true, shown(part, R.id.phone_call) && shown(part, R.id.cancel) && !shown(part, R.id.arrived));
		click(part, R.id.map);
		DriverOrderLineActivity route = open(DriverOrderLineActivity.class, shadowOf(workplace).getNextStartedActivity());
		assertEquals("北京站", text(route, R.id.geton));
		assertEquals("天津站", text(route, R.id.getoff));
		// The 107.4 is the distance `sendRequest` passes, shown with its prefix and unit.
		assertEquals("约107.4公里", text(route, R.id.distance));

		click(part, R.id.start);
		await(() -> shown(part, R.id.arrived) && !shown(part, R.id.start));
		// a workplace opened afresh shows the request that set out as it is
		View again = open(DriverWorkplaceActivity.class, null).findViewById(R.id.fragment_layout);
		await(() -> shown(again, R.id.arrived) && !shown(again, R.id.start));
		click(part, R.id.arrived);
		await(() -> part.findViewById(R.id.listview_orders) != null);
		// Arriving puts the open-request list back; the server then holds status 3 for the
		// request.
		assertEquals(3, myOnlyRequest().getStatus());
	}

	@Test
	public void theWorkplaceLoadsMoreOpenRequestsWhereTheDriverScrolled() throws Exception {
		loginPassenger("13700000001", "secret");
		// 41 requests make pages of 20, 20 and 1, so a third page is still there to load.
		for (int i = 0; i < 41; i++) {
			sendRequest();
		}
		driverWithCar(1);
		DriverWorkplaceActivity workplace = open(DriverWorkplaceActivity.class, null);
		ListView open = openRequests(workplace.findViewById(R.id.fragment_layout));
		await(() -> rows(open) == 20);
		scrollToEnd(open);
		// The layout wait makes sure the first visible position is read after the second page has
		// been laid out.
		await(() -> rows(open) == 40 && !open.isLayoutRequested());
		// still at the rows where the driver scrolled, not back at the top
		assertTrue(open.getFirstVisiblePosition() >= 20);

		// a page still on its way when the part is replaced (as a grab replaces it) is let go
		scrollToEnd(open);
		// Replaces the part while the page the second scroll asked for may still be loading; the
		// fresh list must settle at the first page's 20 rows.
		workplace.onRequestCancel(null);
		// Commits the replacement now so that the lookup below finds the new part's list.
		workplace.getFragmentManager().executePendingTransactions();
		ListView fresh = openRequests(workplace.findViewById(R.id.fragment_layout));
		await(() -> rows(fresh) == 20);
	}

	@Test
	public void theWorkplaceGivesUpAGrabbedRequest() throws Exception {
		loginPassenger("13700000001", "secret");
		sendRequest();
		driverWithCar(1);
		// The request is grabbed through a server call before the workplace opens, so the
		// workplace starts on the grabbed request and its cancel button.
		assertEquals(true, app.drRequestAccept(app.drRequestList(0, false, 1).getData().getList().get(0).getId()).OK());
		DriverWorkplaceActivity workplace = open(DriverWorkplaceActivity.class, null);
		View part = workplace.findViewById(R.id.fragment_layout);
		await(() -> shown(part, R.id.cancel));

		click(part, R.id.cancel);
		await(() -> part.findViewById(R.id.listview_orders) != null);
		// Giving it up leaves status 4 on the server.
		assertEquals(4, myOnlyRequest().getStatus());
	}

	@Test
	public void listsRequestsByCityAndTheDriversOwnAndRunsOneFromItsPage() throws Exception {
		loginPassenger("13700000001", "secret");
		sendRequest();
		// A second request in the opposite direction, so the city filter has something to leave
		// out.
		app.passengerRequest(102, 101, "天津站", "117.1767", "39.1422", "北京站", "116.4074", "39.9042", "300", 0, 4,
				"2030-01-02 09:00", 1, 107.4, "乘客", "13700000001");
		driverWithCar(1);
		DriverBaocheActivity baoche = openFrom(open(DriverWorkplaceActivity.class, null), R.id.baoche, DriverBaocheActivity.class);
		ListView list = (ListView) baoche.findViewById(R.id.listview_driver_baoche);
		await(() -> rows(list) == 2);

		pickCity(baoche, R.id.filter, "天津");
		// back from the picker, the page resumes right after the result, as on a device
		new Instrumentation().callActivityOnResume(baoche);
		// Only the reverse request stays; its drop-off 北京站 tells it apart from the first one.
		await(() -> rows(list) == 1 && "北京站".equals(text(shownRow(list, 1), R.id.getoff)));
		click(baoche, R.id.s_baoche);
		// `s_baoche` shows no rows before the driver has taken anything; `q_baoche` brings back
		// the one open row.
		await(() -> rows(list) == 0);
		click(baoche, R.id.q_baoche);
		await(() -> rows(list) == 1);

		// Position 1 skips the header row.
		list.performItemClick(row(list, 1), 1, 0);
		DriverBaocheDetailActivity detail = open(DriverBaocheDetailActivity.class, shadowOf(baoche).getNextStartedActivity());
		click(detail, R.id.accept);
		await(() -> shown(detail.getWindow().getDecorView(), R.id.setout));
		click(detail, R.id.setout);
		await(() -> shown(detail.getWindow().getDecorView(), R.id.finish));
		click(detail, R.id.finish);
		await(() -> !shown(detail.getWindow().getDecorView(), R.id.finish));
		assertEquals(3, myOnlyRequest().getStatus());

		click(baoche, R.id.s_baoche);
		// Once finished, the request is listed under `s_baoche`.
		await(() -> rows(list) == 1);
	}

	@Test
	public void takingATakenRequestShowsTheServersMessage() throws Exception {
		loginPassenger("13700000001", "secret");
		sendRequest();
		driverWithCar(2);
		// Driver 2 takes the request, but this copy was read before that, so driver 1's detail
		// screen still offers accept.
		CarRequest request = app.drRequestList(0, false, 1).getData().getList().get(0);
		assertEquals(true, app.drRequestAccept(request.getId()).OK());
		driverWithCar(1);

		DriverBaocheDetailActivity detail = open(DriverBaocheDetailActivity.class, new Intent().putExtra("carrequest", request));
		click(detail, R.id.accept);
		// The refusal text comes from the server's answer and is shown as a toast.
		awaitToast("该订单已被其他司机接单");
	}
}
