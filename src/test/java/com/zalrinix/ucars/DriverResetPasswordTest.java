/*
 * Tests the driver password reset: an SMS code is requested for a driver's number, the code that
 * the test server recorded is typed in with a new password, and afterwards only the new password
 * logs in.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertTrue;

import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.ui.DriverResetPasswordActivity;

import org.junit.Test;

public class DriverResetPasswordTest extends AppTestBase {

	@Test
	public void resetsThePasswordWithTheSmsCode() throws Exception {
		// ApiType is a static field, set to the driver value before the reset screen is opened.
		ApiClient.ApiType = ApiClient.DR_API;
		DriverResetPasswordActivity reset = open(DriverResetPasswordActivity.class, null);
		type(reset, R.id.mobile, "13900000002");
		click(reset, R.id.verify_button);
		awaitToast("验证码已经发送");

		type(reset, R.id.verify, server.lastCode("13900000002"));
		type(reset, R.id.password, "newpass");
		click(reset, R.id.reset);
		awaitToast("重置成功");

		assertTrue(reset.isFinishing());
		assertTrue(app.drLogin("13900000002", "newpass").OK());
		assertTrue(!app.drLogin("13900000002", "driver2").OK());
	}
}
