package com.zalrinix.ucars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.entity.User;
import com.zalrinix.ucars.standin.StandInServer;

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
	}

	@After
	public void stopServer() {
		// also re-arms ButterKnife's click debounce for the next test
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		System.clearProperty("ucars.server");
	}

	/** Runs the main looper until the condition holds, e.g. until a worker's answer is handled. */
	protected void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Waits until the latest toast shows the text. */
	protected void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		view.performClick();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A passenger registered through the app's own calls (the code read off the SMS stand-in). */
	protected User registerPassenger(String mobile, String password) throws AppException {
		app.phoneVerify(mobile);
		return app.register("乘客" + mobile.substring(7), mobile, password, server.lastCode(mobile)).getData();
	}

	protected User loginPassenger(String mobile, String password) throws AppException {
		registerPassenger(mobile, password);
		ResultData<User> result = app.login(mobile, password);
		app.saveLoginInfo(result.getData());
		return result.getData();
	}
}
