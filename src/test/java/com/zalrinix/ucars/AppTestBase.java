package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.entity.User;
import com.zalrinix.ucars.standin.StandInServer;
import com.zalrinix.ucars.ui.PassengerCitySelectActivity;
import com.zalrinix.ucars.ui.PassengerDestinationActivity;
import com.zalrinix.ucars.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a fresh stand-in server on a free port, with ucars.server pointing at it, and
 * the app as a passenger who is not logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;
	protected AppContext app;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer();
		System.setProperty("ucars.server", server.start());
		app = (AppContext) RuntimeEnvironment.getApplication();
		ApiClient.ApiType = ApiClient.PA_API;
		ApiClient.cleanToken(app);
		// AppGlobal is the process's one shared instance: each test starts with a new one
		Field instance = AppGlobal.class.getDeclaredField("appConfig");
		instance.setAccessible(true);
		instance.set(null, null);
		WXPayEntryActivity.answerPaid(false);
	}

	@After
	public void stopServer() throws InterruptedException {
		// also re-arms ButterKnife's click debounce for the next test
		shadowOf(Looper.getMainLooper()).idle();
		// a worker still calling this server would retry on the next test's, where a refused
		// session makes the app drop the token that the next test has just fetched
		long end = System.currentTimeMillis() + 5000;
		while (appWorkerRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		server.stop();
		System.clearProperty("ucars.server");
	}

	/** Whether another thread is in the app's code (the stand-in server's own threads aside). */
	private static boolean appWorkerRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				if (thread.getKey() != Thread.currentThread() && name.startsWith("com.zalrinix.ucars.")
						&& !name.startsWith("com.zalrinix.ucars.standin.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds, e.g. until a worker's answer is handled. */
	protected void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// the clock moves on too, so that layout passes and posted frames run
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** The list's row at that position (header rows count), if the list shows it now; else null. */
	protected static View shownRow(ListView list, int position) {
		int index = position - list.getFirstVisiblePosition();
		return index >= 0 && index < list.getChildCount() ? list.getChildAt(index) : null;
	}

	/** The list's row at that position, once the list shows it. */
	protected View row(ListView list, int position) throws InterruptedException {
		await(() -> shownRow(list, position) != null);
		return shownRow(list, position);
	}

	/** Picks a city through the city picker that the view opens. */
	protected void pickCity(Activity from, int viewId, String city) throws InterruptedException {
		click(from, viewId);
		PassengerCitySelectActivity cities = openStarted(from, PassengerCitySelectActivity.class);
		clickRow((ListView) cities.findViewById(R.id.listview_common_positions), city);
		handBack(from, cities);
	}

	/** Gives a point through the point picker that the view opens. */
	protected void pickPoint(Activity from, int viewId, String address, String latitude, String longitude) {
		click(from, viewId);
		PassengerDestinationActivity point = openStarted(from, PassengerDestinationActivity.class);
		type(point, R.id.destination_edittext, address);
		type(point, R.id.latitude, latitude);
		type(point, R.id.longitude, longitude);
		click(point, R.id.destination_comfirm);
		handBack(from, point);
	}

	/** Shows the list's last row, as a scroll to the bottom does, and tells its scroll listener. */
	protected void scrollToEnd(ListView list) throws InterruptedException {
		// a selection made while the list still lays out new data is overridden, so it is made again
		await(() -> {
			if (list.getLastVisiblePosition() == list.getCount() - 1) {
				return true;
			}
			list.setSelection(list.getCount() - 1);
			return false;
		});
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits until the latest toast shows the text. */
	protected void awaitToast(String text) throws InterruptedException {
		try {
			await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	protected static void click(View parent, int id) {
		click(parent.findViewById(id));
	}

	/** Clicks, then runs what the click posted (ButterKnife re-arms its clicks that way). */
	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that `from` started for a result, opened. */
	protected <T extends Activity> T openStarted(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The screen that `from` started (not for a result), opened. */
	protected <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The screen that the view opens, opened. */
	protected <T extends Activity> T openFrom(Activity from, int viewId, Class<T> screen) {
		click(from, viewId);
		return opened(from, screen);
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	protected static void handBack(Activity from, Activity started) {
		shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	/** Waits for the list to fill, then clicks the row that shows the text. */
	protected void clickRow(ListView list, String text) throws InterruptedException {
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * The text of the view with that id (null when there is none); of several (a screen and its
	 * list cells), the one shown.
	 */
	protected static String text(View parent, int id) {
		if (parent == null) {
			return null;
		}
		TextView view = shown(parent, id);
		if (view == null) {
			view = (TextView) parent.findViewById(id);
		}
		return view == null ? null : view.getText().toString();
	}

	private static TextView shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A passenger registered through the app's own calls (the code read off the SMS stand-in). */
	protected User registerPassenger(String mobile, String password) throws AppException {
		app.phoneVerify(mobile);
		return app.register("乘客" + mobile.substring(7), mobile, password, server.lastCode(mobile)).getData();
	}

	/** Logs in on the driver's side (a device token of that side). */
	protected void loginDriver(String mobile, String password) throws AppException {
		ApiClient.ApiType = ApiClient.DR_API;
		ApiClient.cleanToken(app);
		app.saveLoginInfo(app.drLogin(mobile, password).getData());
	}

	/** Driver n of the data file (mobile 139000000nn, password drivern) logs in and registers a car. */
	protected void driverWithCar(int n) throws Exception {
		loginDriver(String.format("139000000%02d", n), "driver" + n);
		registerCar();
	}

	/** The logged-in driver publishes a pooling from 北京 (101) to 天津 (102) or 石家庄 (103) at 40 a seat. */
	protected void publish(int toPositionId, int type, String seats) throws AppException {
		assertTrue(app.drPublishCarPooling(101, toPositionId, "116.4074", "39.9042", "北京站", "117.1767", "39.1422",
				toPositionId == 102 ? "天津站" : "石家庄站", seats, "40", "2030-01-01 08:00", type, 107.4f).OK());
	}

	/** A picked photo: a JPEG file, 40 by 30. */
	protected static File photo() throws IOException {
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return photo;
	}

	/** Registers a car for the logged-in driver through the app's own calls: Jetta, 5 seats. */
	protected void registerCar() throws Exception {
		File photo = File.createTempFile("licence", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		int photoId = app.uploadImage(new File[] { photo }).getData().get(0).getId();
		assertTrue(app.drAddCar(111, 5, "京A12345", "", "2015-06-01", "" + photoId).OK());
	}

	/** The logged-in passenger asks for a whole car, from 北京 to 天津, one way, 4 seats, 经济型, at 300. */
	protected void sendRequest() throws AppException {
		assertTrue(app.passengerRequest(101, 102, "北京站", "116.4074", "39.9042", "天津站", "117.1767", "39.1422", "300", 0, 4,
				"2030-01-02 09:00", 1, 107.4, "乘客", "13700000001").OK());
	}

	/** Registers and logs in on the passenger's side. */
	protected User loginPassenger(String mobile, String password) throws AppException {
		ApiClient.ApiType = ApiClient.PA_API;
		ApiClient.cleanToken(app);
		registerPassenger(mobile, password);
		return backAsPassenger(mobile, password);
	}

	/** Logs in again on the passenger's side (a device token of that side). */
	protected User backAsPassenger(String mobile, String password) throws AppException {
		ApiClient.ApiType = ApiClient.PA_API;
		ApiClient.cleanToken(app);
		ResultData<User> result = app.login(mobile, password);
		app.saveLoginInfo(result.getData());
		return result.getData();
	}
}
