/*
 * Stand-in for the payment SDK's charge screen (billing is not rebuilt). The pay screen starts it
 * with the server's charge; it answers at once, as the SDK's screen does when it closes: RESULT_OK
 * with "pay_result". It answers unpaid ("fail", and an "error_msg" saying so); only a test's own
 * call to answerPaid(true) makes it answer "success". Without a charge it answers "invalid".
 */
package com.zalrinix.ucars.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	private static boolean paid;

	/** For a test: whether the charges from now on are answered as paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		if (getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE") == null) {
			result.putExtra("pay_result", "invalid");
		} else if (paid) {
			result.putExtra("pay_result", "success");
		} else {
			result.putExtra("pay_result", "fail");
			result.putExtra("error_msg", "未支付（此处没有支付服务）");
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
