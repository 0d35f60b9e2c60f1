package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.api.ApiClient;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.entity.User;

/**
 * The login screen of both sides: a passenger logs in (or opens Register), a driver logs in (or
 * opens the password reset), by ApiClient.ApiType. On success it keeps the user and closes with
 * RESULT_OK.
 */
public class Login extends BaseActivity implements View.OnClickListener {

	private EditText mobile;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		mobile = (EditText) findViewById(R.id.mobile);
		password = (EditText) findViewById(R.id.password);
		boolean driver = ApiClient.ApiType == ApiClient.DR_API;
		findViewById(R.id.register).setVisibility(driver ? View.GONE : View.VISIBLE);
		findViewById(R.id.forget).setVisibility(driver ? View.VISIBLE : View.GONE);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			String account = mobile.getText().toString();
			String pwd = password.getText().toString();
			if (StringUtils.isEmpty(account)) {
				UIHelper.ToastMessage(v.getContext(), "请输入手机号");
			} else if (StringUtils.isEmpty(pwd)) {
				UIHelper.ToastMessage(v.getContext(), "请输入密码");
			} else {
				progress.show("正在登录...", v);
				login(account, pwd);
			}
			break;
		case R.id.register:
			startActivity(new Intent(this, Register.class));
			break;
		case R.id.forget:
			startActivity(new Intent(this, DriverResetPasswordActivity.class));
			break;
		}
	}

	/**
	 * msg.what is 1 for success, 0 for a refusal with the server's message, -1 for an
	 * AppException.
	 */
	private void login(final String account, final String pwd) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {
					UIHelper.ToastMessage(Login.this, getString(R.string.msg_login_success));
					setResult(RESULT_OK);
					finish();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(Login.this, getString(R.string.msg_login_fail) + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(Login.this);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					ResultData<? extends User> res = ApiClient.ApiType == ApiClient.DR_API
							? ac.drLogin(account, pwd) : ac.login(account, pwd);
					if (res.OK()) {
						ac.saveLoginInfo(res.getData());
						msg.what = 1;
					} else {
						msg.what = 0;
						msg.obj = res.getMessage();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
