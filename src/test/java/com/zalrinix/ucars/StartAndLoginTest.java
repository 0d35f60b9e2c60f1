/*
 * Checks how each start reaches Login and what its result does. Each start asks for Login for a
 * result, and the test opens that Login from the recorded intent, fills it in and feeds its result
 * code back by hand. The tests cover a passenger or driver login that works, a wrong password, and
 * backing out of Login. They also cover a server answering not logged in, which clears the login
 * and opens Login from the application.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.standin.StandInServer;
import com.zalrinix.ucars.ui.DriverWorkplaceActivity;
import com.zalrinix.ucars.ui.Login;
import com.zalrinix.ucars.ui.PassengerStartupActivity;
import com.zalrinix.ucars.ui.Register;

import org.junit.Test;

public class StartAndLoginTest extends AppTestBase {

	/** Opens the login screen that the start asked for, logs in there and hands the result back. */
	private void logInFrom(Activity start, String mobile, String password) throws InterruptedException {
		// getNextStartedActivityForResult removes the recorded start from Robolectric's queue, so
		// it can be read only once per start.
		Intent toLogin = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
		Login login = open(Login.class, toLogin);
		type(login, R.id.mobile, mobile);
		type(login, R.id.password, password);
		click(login, R.id.login);
		// Login finishes only after the server's answer comes back, so the test waits rather than
		// asserting right after the click.
		await(login::isFinishing);
		// Robolectric does not pass results between activities by itself, so Login's result code
		// is handed back to the start here.
		shadowOf(start).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
	}

	@Test
	public void passengerStartLogsInThroughLogin() throws Exception {
		registerPassenger("13700000001", "secret");
		PassengerStartupActivity start = open(PassengerStartupActivity.class, null);

		logInFrom(start, "13700000001", "secret");

		assertEquals("13700000001", app.getLoginInfo().getMobile());
		// After a successful login the passenger start stays open; a cancelled login finishes it,
		// as the test below shows.
		assertTrue(!start.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		registerPassenger("13700000001", "secret");
		Login login = open(Login.class, null);
		type(login, R.id.mobile, "13700000001");
		type(login, R.id.password, "wrong");
		click(login, R.id.login);

		awaitToast("失败：手机号或密码错误");
		assertNull(app.getLoginInfo());
		click(login, R.id.register);
		assertEquals(Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingLoginLeavesThePassengerStart() {
		PassengerStartupActivity start = open(PassengerStartupActivity.class, null);
		Intent toLogin = shadowOf(start).getNextStartedActivityForResult().intent;
		// RESULT_CANCELED is what the start gets when the user backs out of Login without logging
		// in.
		shadowOf(start).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
		assertTrue(start.isFinishing());
	}

	@Test
	public void driverStartLogsInAsADriver() throws Exception {
		DriverWorkplaceActivity start = open(DriverWorkplaceActivity.class, null);
		// Opening the driver start is enough to switch the static ApiClient.ApiType to the driver
		// side.
		assertEquals(ApiClient.DR_API, ApiClient.ApiType);

		logInFrom(start, "13900000001", "driver1");

		assertEquals("王师傅", app.getLoginInfo().getUserName());
	}

	@Test
	public void aCallAnsweredNotLoggedInLogsOutAndOpensLogin() throws Exception {
		loginPassenger("13700000001", "secret");
		// the server restarts and no longer knows this device's token
		server.stop();
		// A new server has no sessions, so the token the app still holds is unknown to it and the
		// next call comes back as not logged in.
		server = new StandInServer();
		System.setProperty("ucars.server", server.start());

		app.phoneVerify("13700000001");
		// The logout and the jump to Login happen after phoneVerify returns, so the test waits
		// until the application context starts an activity.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);

		assertNull(app.getLoginInfo());
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
