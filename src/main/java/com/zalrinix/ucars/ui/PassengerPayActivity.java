/*
 * Lets the passenger pay for the trip passed in under the "order" extra. onCreate binds the views,
 * selects Alipay and shows the amount the logged-in user owes. Channel taps move a single check
 * mark through changeChanel. For the online channels, submit fetches a charge and hands it to an
 * in-app payment activity; for offline, it reports the payment for the pooling or the car request.
 * Server calls run on new threads and post a Message coded 1, 0 or -1 to a UI-thread Handler, and
 * the caller gets RESULT_OK with the order on success.
 */
package com.zalrinix.ucars.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.Payment;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.entity.ResultData;

public class PassengerPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult matches this code to recognise the return from the activity started in
     * payment.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Channel names sent to getPaymentData. The offline channel has none because it uses its own
     * server calls.
     */
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";

    /**
     * The channels that changeChanel selects and submit pays by.
     */
    static final int PAY_ALIPAY = 1;
    static final int PAY_WEIXIN = 2;
    static final int PAY_XIANXIA = 3;

    /**
     * Read once in onCreate. It is used for the displayed price, the ids sent on submit, and the
     * intent returned on success.
     */
    private PassengerTrip order;
    /**
     * Starts at 0, which matches no channel, so the first changeChanel call in onCreate is not
     * skipped by its guard.
     */
    private int curType;

    @Bind(R.id.alipay_check)
    ImageView alipayCheck;
    @Bind(R.id.weixin_check)
    ImageView weixinCheck;
    @Bind(R.id.xianxia_check)
    ImageView xianxiaCheck;
    @Bind(R.id.price)
    TextView price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_pay);
        order = (PassengerTrip) this.getIntent().getExtras().get("order");
        ButterKnife.bind(this);
        // Must come after bind, since changeChanel changes the check views.
        changeChanel(PAY_ALIPAY);
        showPaymentInfo();
    }

    /**
     * Reads the logged-in id from AppContext, so a login must exist before this screen opens.
     */
    private void showPaymentInfo() {
        double totalPrice = 0;
        AppContext ac = (AppContext) getApplication();
        int uid = ac.getLoginInfo().getId();
        // For a pooled trip, only items whose passenger id matches the logged-in user are summed.
        // For example, items of 12.5 and 8 for this user plus 30 for another give 20.5. Otherwise
        // the car request price is used, and with neither the total stays 0.
        if (order.isCarPooling() && order.getCarPooling() != null) {
            for (CarPoolingItem cp : order.getCarPooling().getCarPoolingItems()) {
                if (cp.getPassenger() != null && cp.getPassenger().getId() == uid)
                    totalPrice += cp.getTotalPrice();
            }
        } else if (order.getCarRequest() != null) {
            totalPrice = order.getCarRequest().getPrice();
        }

        // The total is formatted by StringUtils.toDecimal before the currency suffix is added.
        price.setText(StringUtils.toDecimal(totalPrice) + "元");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_passenger_pay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns at once when type is already selected. Otherwise it records type, hides all three
     * checks and shows the one for type. Example: with curType 1, a weixin tap hides all checks,
     * shows weixinCheck and sets curType to 2; a second weixin tap changes nothing.
     */
    private void changeChanel(int type) {
        if (curType != type) {
            curType = type;
            hideChecks();
            if (type == PAY_ALIPAY) {
                alipayCheck.setVisibility(View.VISIBLE);
            } else if (type == PAY_WEIXIN) {
                weixinCheck.setVisibility(View.VISIBLE);
            } else if (type == PAY_XIANXIA) {
                xianxiaCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideChecks() {
        weixinCheck.setVisibility(View.GONE);
        xianxiaCheck.setVisibility(View.GONE);
        alipayCheck.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.back, R.id.alipay, R.id.weixin, R.id.xianxia, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // An empty intent with RESULT_CANCELED tells the caller the user left without
                // paying.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.alipay:
                changeChanel(PAY_ALIPAY);
                break;
            case R.id.weixin:
                changeChanel(PAY_WEIXIN);
                break;
            case R.id.xianxia:
                changeChanel(PAY_XIANXIA);
                break;
            // curType decides the action. The progress shown here is hidden by the handler of
            // whichever call is started.
            case R.id.submit:
                if (curType == PAY_ALIPAY) {
                    progress.show("正在启动支付宝支付...", v);
                    payment(order.getTripId(), CHANNEL_ALIPAY);
                } else if (curType == PAY_WEIXIN) {
                    progress.show("正在启动微信支付...", v);
                    payment(order.getTripId(), CHANNEL_WECHAT);
                } else if (curType == PAY_XIANXIA) {
                    progress.show("正在提交支付信息...", v);
                    // Offline payment goes to the pooling id for pooled orders and the car request
                    // id otherwise.
                    if (order.isCarPooling())
                        poolingOfflinePay(order.getCarPooling().getId());
                    else
                        requestOfflinePay(order.getCarRequest().getId());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // "success" and "fail" are handled; any other result is ignored
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                // flag 0 means success, 1 means failure, and -1, the starting value, leaves the
                // screen as it is.
                int flag = -1;
                switch (result) {
                    case "success":
                        flag = 0;
                        break;
                    case "fail":
                        flag = 1;
                        break;
                    case "cancel":
                        flag = -1;
                        break;
                    case "invalid":
                        flag = -1;
                        break;
                }
                // Success returns the order to the caller with RESULT_OK. Failure toasts errorMsg
                // and returns RESULT_CANCELED. Any other flag keeps the screen open so another
                // channel can be tried.
                switch (flag) {
                    case 0:
                        UIHelper.ToastMessage(this, "支付成功");
                        Intent intent = new Intent();
                        intent.putExtra("order", order);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 1:
                        UIHelper.ToastMessage(this, "支付失败：" + errorMsg);
                        Intent cancelIntent = new Intent();
                        setResult(RESULT_CANCELED, cancelIntent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs on the UI thread from onClick, so the Handler below posts back to it and may start an
     * activity.
     */
    private void payment(final int tripId, final String channel) {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    Payment payment = (Payment) msg.obj;
                    // When the server sends no payment data, nothing is launched and only the
                    // progress indicator is hidden.
                    if (payment != null) {
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        // The target activity is named from this app's package name plus this
                        // suffix, so it resolves inside this application. Its reply comes back
                        // through onActivityResult under REQUEST_CODE_PAYMENT.
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        // The charge goes under the extra key that the payment activity reads.
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payment.getCharge());
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    }
                } else if (msg.what == 0) {
                    // Appending "" turns the server message into text, printing "null" when there
                    // is none.
                    UIHelper.ToastMessage(PassengerPayActivity.this, msg.obj + "");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(PassengerPayActivity.this);
                }
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
                    // On success the payment data travels in msg.obj; on refusal the server
                    // message does.
                    ResultData<Payment> result = ac.getPaymentData(tripId, channel);
                    if (result.OK()) {
                        msg.what = 1;
                        msg.obj = result.getData();
                    } else {
                        msg.what = 0;
                        msg.obj = result.getMessage();
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // Exactly one message is sent on every path, so the progress indicator is always
                // hidden.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * A successful report counts as paid: the user gets a toast, the order goes back with
     * RESULT_OK and the screen closes. A refusal or exception only shows a toast.
     */
    private void poolingOfflinePay(final int poolingId) {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    UIHelper.ToastMessage(PassengerPayActivity.this, "支付成功");
                    Intent intent = new Intent();
                    intent.putExtra("order", order);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(PassengerPayActivity.this, msg.obj + "");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(PassengerPayActivity.this);
                }
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
                    // The server call runs on this background thread, and its outcome reaches the
                    // UI only through handler.
                    ResultBase result = ac.paPoolingPayOffline(poolingId);
                    if (result.OK()) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                        msg.obj = result.getMessage();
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
     * Same flow as poolingOfflinePay, but the car request id is reported through
     * paRequestPayOffline.
     */
    private void requestOfflinePay(final int requestId) {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    UIHelper.ToastMessage(PassengerPayActivity.this, "支付成功");
                    Intent intent = new Intent();
                    intent.putExtra("order", order);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(PassengerPayActivity.this, msg.obj + "");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(PassengerPayActivity.this);
                }
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
                    ResultBase result = ac.paRequestPayOffline(requestId);
                    if (result.OK()) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                        msg.obj = result.getMessage();
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // One message per call whatever the outcome, which hides the progress shown by
                // submit.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
