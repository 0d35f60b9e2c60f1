/*
 * Drives the Register screen through its two steps against the test server: asking for an SMS code
 * for a phone number, then confirming with code, password and nickname. Checks the toasts shown
 * and whether the new account can then log in.
 */
package com.zalrinix.ucars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalrinix.ucars.ui.Register;

import org.junit.Test;

public class RegisterTest extends AppTestBase {

	private Register askForCode(String mobile) throws InterruptedException {
		Register register = open(Register.class, null);
		type(register, R.id.register_phone, mobile);
		click(register, R.id.register_input_phone_btn);
		// The second step types into the confirm section, so this waits until that section is
		// visible before returning.
		await(() -> register.findViewById(R.id.register_confirm).getVisibility() == View.VISIBLE);
		return register;
	}

	private void confirm(Register register, String code) {
		type(register, R.id.register_valide_code, code);
		type(register, R.id.register_password, "secret");
		type(register, R.id.register_nickname, "小张");
		click(register, R.id.register_confirm_btn);
	}

	@Test
	public void registersWithTheSmsCodeAndCanLogIn() throws Exception {
		Register register = askForCode("13700000002");
		confirm(register, server.lastCode("13700000002"));

		awaitToast("注册成功");
		assertTrue(register.isFinishing());
		assertEquals("小张", app.login("13700000002", "secret").getData().getUserName());
	}

	@Test
	public void refusesAnEmptyPhoneAndAWrongCode() throws Exception {
		Register empty = open(Register.class, null);
		click(empty, R.id.register_input_phone_btn);
		awaitToast("请输入手机号");

		Register register = askForCode("13700000003");
		// Picks a code that differs from the one the server issued: 000000, or 111111 when 000000
		// is the issued code.
		confirm(register, "000000".equals(server.lastCode("13700000003")) ? "111111" : "000000");
		awaitToast("失败：验证码错误");
		assertTrue(!app.login("13700000003", "secret").OK());
	}
}
