/*
 * Two-step phone sign-up screen: the first button asks the server to send a verification code to
 * the entered phone number, and once the server accepts, it swaps the phone input for the
 * confirmation form. The second button checks that phone, password, code and nickname are all
 * filled in, then submits them. Both network calls run on a background thread and report back
 * through a Handler built on the UI thread. The Handler reads what = 1 as an accepted ResultBase,
 * 0 as a refusal carrying the server message, and -1 as a thrown AppException. A successful
 * registration clears the stored login info and closes the activity.
 */
package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.ResultBase;

public class Register extends BaseActivity {
	
	/* Customer Register */
	public static final int CUSTOMER_REGISTER = 0;
	/* Cooker Register */
	public static final int COOKER_REGISTER = 1;	
	
	/**
	 * Set from the REGISTERTYPE intent extra in onCreate, and decides what the confirm button
	 * does.
	 */
	private int registerType = 0;
	
	private LinearLayout mPhoneLayout;
	private Button btn_phone;
	private EditText mAccount;
	private LinearLayout mConfirmLayout;
	private EditText mValide;
	private TextView mValideMsg;
	private EditText mPwd;
	private EditText mNickname;
	private Button btn_confirm;
	private int spinnerCheck = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		// A caller that passes no extra gets the customer flow.
		registerType = getIntent().getIntExtra("REGISTERTYPE", CUSTOMER_REGISTER);
		mPhoneLayout = (LinearLayout) findViewById(R.id.register_phone_input);
		mConfirmLayout = (LinearLayout) findViewById(R.id.register_confirm);
		mAccount = (EditText)findViewById(R.id.register_phone);
		mValide = (EditText)findViewById(R.id.register_valide_code);
		mValideMsg = (TextView)findViewById(R.id.register_send_msg);
		mPwd = (EditText)findViewById(R.id.register_password);
		mNickname = (EditText)findViewById(R.id.register_nickname);
		btn_phone = (Button) findViewById(R.id.register_input_phone_btn);
		btn_confirm = (Button) findViewById(R.id.register_confirm_btn);
		
		btn_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = mAccount.getText().toString();
				if (StringUtils.isEmpty(account)) {
					UIHelper.ToastMessage(v.getContext(), "请输入手机号");
					return;
				} else {
					// The prompt text is set before the request starts, so it is already showing
					// while the code is being requested, whatever the result.
					mValideMsg.setText("验证码已发送到 " + account);
					sendValideCode(account);
				}
			}
		});
		
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = mAccount.getText().toString();
				String validecode = mValide.getText().toString();
				String pwd = mPwd.getText().toString();
				String nickname = mNickname.getText().toString();
				// Fields are checked in the order phone, password, code, nickname, and the first
				// empty one shows a toast and ends the click; for example, an empty password and
				// an empty code show only the password prompt.
				if (StringUtils.isEmpty(account)) {
					UIHelper.ToastMessage(v.getContext(), "请输入手机号");
					return;
				} else if (StringUtils.isEmpty(pwd)) {
					UIHelper.ToastMessage(v.getContext(), "请输入密码");
					return;
				} else if (StringUtils.isEmpty(validecode)) {
					UIHelper.ToastMessage(v.getContext(), "请输入验证码");
					return;
				} else if (StringUtils.isEmpty(nickname)) {
					UIHelper.ToastMessage(v.getContext(), "请输入昵称");
					return;
				}
				// Only the customer type calls the server; any other value, including
				// COOKER_REGISTER, just hides the confirmation form.
				switch (registerType) {
				case CUSTOMER_REGISTER:
					register(nickname, account, pwd, nickname, validecode);
					break;
				case COOKER_REGISTER:
				default:
					mConfirmLayout.setVisibility(View.GONE);
					break;
				}
			}
		});
		
		AppContext ac = (AppContext) getApplication();
		ac.getLoginInfo();
	}
	
	private void sendValideCode(final String account) {
		// Built on the calling UI thread (reached from the click listener), so handleMessage may
		// change views; the worker thread below only fills in a Message and posts it.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					ResultBase res = (ResultBase) msg.obj;

					if (res != null) {
						// Code sent: move on to the confirmation step
						mPhoneLayout.setVisibility(View.GONE);
						mConfirmLayout.setVisibility(View.VISIBLE);
					}
				} else if (msg.what == 0) {
					// A refusal shows the login-failure string with the server's message text
					// appended.
					UIHelper.ToastMessage(Register.this, getString(R.string.msg_login_fail) + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(Register.this);
				}
			}
		};

		// phoneVerify blocks on the network, so it runs off the UI thread; each path sets msg.what
		// before the single sendMessage at the end.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					ResultBase res = ac.phoneVerify(account);
					if (res.OK()) {
						msg.what = 1;
						msg.obj = res;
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
	
	/**
	 * Uses the same worker-plus-Handler pattern as sendValideCode, but on success it shows a toast
	 * and closes the screen instead of switching layouts.
	 */
	private void register(final String name, final String account, final String pwd, final String nickname, final String validecode) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					ResultBase res = (ResultBase) msg.obj;

					if (res != null) {
						UIHelper.ToastMessage(Register.this, "注册成功");
						finish();
					}
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(Register.this, getString(R.string.msg_login_fail) + msg.obj);
				} else if (msg.what == -1) {
					//有异常--弹出错误消息
					((AppException) msg.obj).makeToast(Register.this);
				}
			}
		};
		
		//耗时的方法，放到子线程中执行
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					ResultBase res = ac.register(name, account, pwd, validecode);
					if (res.OK()) {
						// Stored login info is cleared only after the server reports success, so a
						// failed attempt leaves any existing login in place.
						ac.cleanLoginInfo();
						msg.what = 1;
						msg.obj = res;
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// the system runs onDestroy itself once the screen has finished
			finish();
		}
		// Returning the superclass result keeps the default handling for every key, the back key
		// included.
		return super.onKeyDown(keyCode, event);
	}
}
