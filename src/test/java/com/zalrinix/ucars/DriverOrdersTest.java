/*
 * Robolectric tests of the driver's order screens against a test server. Passengers publish
 * chartered requests through the app's API calls, then the driver logs in and the screens are
 * driven by clicks, scrolls and raw touch events. The logged-in user is state that all steps
 * share, so each round of publishing has to be followed by a driver login before a driver screen
 * is used. The helpers ordersList, orders and footer read the Orders list through its
 * HeaderViewListAdapter, whose position 0 is the refresh header and whose last position is the
 * load-more footer.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalrinix.ucars.bean.OrderItem;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.SeatsAndCarTypes;
import com.zalrinix.ucars.ui.DriverOrders;
import com.zalrinix.ucars.ui.DriverWorkplaceActivity;
import com.zalrinix.ucars.ui.Online;
import com.zalrinix.ucars.ui.OrderNavi;
import com.zalrinix.ucars.ui.OrderPreview;
import com.zalrinix.ucars.ui.Orders;

import org.junit.Test;

/**
 * D8: Online → Orders (the open chartered requests: list, load more, pull to refresh) → the
 * preview, the driver's own orders and their navigation page. Requests are published by
 * passengers through the app's own calls, then the driver 13900000001 logs in.
 */
public class DriverOrdersTest extends AppTestBase {

	/**
	 * Counts the passengers made so far in one test, since JUnit builds a new instance for each
	 * test method; publishRequests increments it to give each passenger a new number.
	 */
	private int passengers;

	/** Publishes that many requests 北京 → 天津, each by a new passenger. */
	private void publishRequests(int count) throws AppException {
		for (int i = 0; i < count; i++) {
			// %04d pads the counter to four digits, so the first call gives 13800000001 and the
			// 25th gives 13800000025; the increment runs before formatting, so no number repeats
			// within a test.
			String mobile = String.format("1380000%04d", ++passengers);
			loginPassenger(mobile, "secret1");
			// The seat count and car type come from the server's own lists rather than being
			// hard-coded; the passenger is still logged in when the loop ends.
			SeatsAndCarTypes base = app.getSeatsAndCarTypes().getData();
			assertTrue(app.passengerRequest(101, 102, "北京站", "116.4074", "39.9042", "天津站", "117.1767", "39.1422", "300", 0,
					base.getCarSeats()[0], "2030-01-01 08:00", base.getCarTypes().get(0).getId(), 107.4, "乘客", mobile).OK());
		}
	}

	private void asDriver() throws AppException {
		loginDriver("13900000001", "driver1");
	}

	private Orders openOrders() {
		return open(Orders.class, null);
	}

	private static ListView ordersList(Orders orders) {
		return (ListView) orders.findViewById(R.id.frame_listview_orders);
	}

	/** The orders that the list holds (without its pull-to-refresh header and its footer). */
	private static int orders(ListView list) {
		// getWrappedAdapter leaves out the header and footer that the outer adapter's count
		// includes, so a page of 20 requests reads 20, not 22.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The load-more footer's text. */
	private static String footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer is the outer adapter's last position; asking for its view with a null
		// convertView gives a new view to read the text from.
		return text(adapter.getView(adapter.getCount() - 1, null, list), R.id.listview_foot_more);
	}

	/** A finger pulls the list down from its top, well past its header's height, and lets go. */
	private static void pull(ListView list) {
		// the list is at its top: what its scroll listener hears when it is scrolled there
		shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getChildCount(), list.getCount());
		// All four events share this down time, and each later event adds 50 ms to it, as the
		// timestamps of a real gesture grow.
		long down = SystemClock.uptimeMillis();
		touch(list, down, 0, MotionEvent.ACTION_DOWN, 10);
		touch(list, down, 50, MotionEvent.ACTION_MOVE, 30);
		// The move from y 30 to y 2030 drags 2000 pixels, and the release then happens at that
		// same point.
		touch(list, down, 100, MotionEvent.ACTION_MOVE, 2030);
		touch(list, down, 150, MotionEvent.ACTION_UP, 2030);
	}

	private static void touch(View view, long down, long after, int action, float y) {
		// x stays at 10 and the meta state at 0; only the time, the action and y change between
		// calls.
		MotionEvent event = MotionEvent.obtain(down, down + after, action, 10, y, 0);
		view.onTouchEvent(event);
		// recycle hands the event back to the MotionEvent pool, so it must not be used after this
		// call.
		event.recycle();
	}

	@Test
	public void onlineOpensOrdersOfTwentyAndLoadMoreBringsTheRest() throws Exception {
		publishRequests(25);
		driverWithCar(1);
		Online online = openFrom(open(DriverWorkplaceActivity.class, null), R.id.go_online, Online.class);
		click(online, R.id.online_button);
		// Clicking online must start Orders and finish Online, so Orders is then opened from that
		// very intent.
		Intent started = shadowOf(online).getNextStartedActivity();
		assertEquals(Orders.class.getName(), started.getComponent().getClassName());
		assertTrue(online.isFinishing());

		ListView list = ordersList(open(Orders.class, started));
		// The exact size is asserted separately, so a wrong page size fails the assertion rather
		// than the wait.
		await(() -> orders(list) > 0);
		// Of the 25 requests published, the first page holds 20 and the footer offers more ("更多").
		// After scrolling to the end the last 5 arrive and the footer says all are loaded.
		assertEquals(20, orders(list));
		assertEquals("更多", footer(list));
		// row 0 is the pull-to-refresh header
		assertEquals("北京", text(row(list, 1), R.id.order_start));
		assertEquals("天津", text(row(list, 1), R.id.order_destination));

		scrollToEnd(list);
		await(() -> orders(list) > 20);
		assertEquals(25, orders(list));
		assertEquals("已加载全部", footer(list));
	}

	@Test
	public void pullToRefreshToastsARequestPublishedMeanwhile() throws Exception {
		publishRequests(2);
		asDriver();
		ListView list = ordersList(openOrders());
		await(() -> orders(list) == 2);

		publishRequests(1);
		// publishRequests leaves the new passenger logged in, so the driver logs in again before
		// the pull reloads the list.
		asDriver();
		pull(list);
		// The toast counts only the request published since the last load: 2 rows before and 3
		// after, hence "1".
		awaitToast("更新了1条数据");
		assertEquals(3, orders(list));
	}

	@Test
	public void aRowsMapOpensThePreviewAndItsTakeButtonTheDriversOrders() throws Exception {
		publishRequests(1);
		asDriver();
		// The one request is read through the driver API, so the expected price and date below are
		// formatted with the app's own StringUtils helpers instead of being hard-coded.
		CarRequest request = app.drRequestList(0, false, 1).getData().getList().get(0);
		Orders orders = openOrders();
		ListView list = ordersList(orders);
		await(() -> orders(list) == 1);

		// Row 1 is the first request, after the header; its map button must start OrderPreview.
		click(row(list, 1), R.id.order_map);
		Intent intent = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderPreview.class.getName(), intent.getComponent().getClassName());
		OrderPreview preview = open(OrderPreview.class, intent);
		assertEquals("北京", text(preview, R.id.order_start));
		assertEquals("天津", text(preview, R.id.order_destination));
		assertEquals("预估：¥" + StringUtils.toDecimal(request.getPrice()) + "元", text(preview, R.id.order_price));
		assertEquals(StringUtils.dateStringFormat(request.getDepartureTime()), text(preview, R.id.order_date));
		click(preview, R.id.back);
		assertTrue(preview.isFinishing());

		// The take button is only checked for starting DriverOrders; the started screen is not
		// opened.
		click(row(list, 1), R.id.order_get);
		assertEquals(DriverOrders.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void driverOrdersListsTheDriversOwnRequestAndOpensItsNavigation() throws Exception {
		publishRequests(2);
		asDriver();
		// registerCar runs before the accept call, which then takes the first of the two requests
		// and leaves the other open.
		registerCar();
		CarRequest taken = app.drRequestList(0, false, 1).getData().getList().get(0);
		assertTrue(app.drRequestAccept(taken.getId()).OK());

		DriverOrders mine = open(DriverOrders.class, null);
		ListView list = (ListView) mine.findViewById(R.id.frame_listview_driver_orders);
		// The driver's list has no header or footer, so its adapter count is read directly once
		// the screen's progress has stopped, and row 0 is the taken request.
		await(() -> !mine.progress.isRunning());
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("北京", text(row, R.id.order_start));
		assertEquals("天津", text(row, R.id.order_destination));

		click(row, R.id.order_nav);
		Intent intent = shadowOf(mine).getNextStartedActivity();
		assertEquals(OrderNavi.class.getName(), intent.getComponent().getClassName());
		// The navigation intent carries the order as a serializable "order" extra, whose id must
		// match the accepted request.
		assertEquals(taken.getId(), ((OrderItem) intent.getSerializableExtra("order")).getId());
		OrderNavi navi = open(OrderNavi.class, intent);
		assertEquals("北京", text(navi, R.id.order_start));
		assertEquals("天津", text(navi, R.id.order_destination));
		click(navi, R.id.back);
		assertTrue(navi.isFinishing());

		click(mine, R.id.driver_order_back);
		assertTrue(mine.isFinishing());
	}
}
