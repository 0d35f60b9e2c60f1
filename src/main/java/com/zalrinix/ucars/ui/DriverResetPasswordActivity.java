/*
 * Lets a driver reset a password using a mobile number, a new password and an SMS verification
 * code. Clicks on back, verify_button and reset go through onClick, which checks that the fields
 * are filled and then calls sendValideCode or reset. Each of those runs its network call on a new
 * Thread and posts a Message to a Handler created on the UI thread: what is 1 on success, 0 when
 * the server rejects the request (obj holds the server's message text) and -1 for an AppException.
 * After a code is sent, a TimerTask on the shared timer posts to countDownHandler once a second,
 * which keeps the verify button disabled with a countdown for 60 seconds. onDestroy cancels the
 * timer.
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.ResultBase;

import java.util.Timer;
import java.util.TimerTask;

public class DriverResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.mobile) EditText mobile;
    @Bind(R.id.password) EditText password;
    @Bind(R.id.verify) EditText verify;
    @Bind(R.id.verify_button) Button verifyButtom;

    Handler countDownHandler;
    TimerTask refreshTask;
    Timer timer = new Timer();
    int countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_reset_password);
        ButterKnife.bind(this);

        // Created in onCreate, so it runs on the UI thread; the timer thread cannot touch views
        // and only sends an empty message. Each message shows the current countDown and then
        // decrements it. Starting from 60, the first tick shows 60. The 60th tick shows 1, drops
        // the count to 0, then restores the label, enables the button and cancels the task.
        countDownHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                verifyButtom.setText(countDown+"秒后重发");
                countDown--;
                if(countDown<=0){
                    verifyButtom.setText("获取验证码");
                    verifyButtom.setEnabled(true);
                    refreshTask.cancel();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Ends the Timer thread, with a countdown that may still run.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_passenger_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @OnClick({R.id.back, R.id.verify_button, R.id.reset})
    public void onClick(View v) {
        // Branches on the clicked view's id; these are the ids the binder wires to this method.
        switch (v.getId()){
            case R.id.back:{
                Intent intent = new Intent();
                // Going back returns RESULT_CANCELED with an empty intent.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            }
            case R.id.verify_button:{
                String phone = mobile.getText().toString();
                // Only emptiness is checked; no format check is done on the number here.
                if(StringUtils.isEmpty(phone)){
                    UIHelper.ToastMessage(v.getContext(),"请输入手机号");
                }
                else{
                    // The progress indicator shown here is hidden by the result handler in every
                    // reported outcome.
                    progress.show("正在发送验证码...", v);
                    sendValideCode(phone);
                }
                break;
            }
            case R.id.reset:{
                String account = mobile.getText().toString();
                String pwd = password.getText().toString();
                String verifyCode = verify.getText().toString();
                // Fields are checked in the order mobile, password, code, and only the first empty
                // one is reported. No request is sent until all three are filled.
                if(StringUtils.isEmpty(account)){
                    UIHelper.ToastMessage(v.getContext(),"请输入手机号");
                }
                else if(StringUtils.isEmpty(pwd)){
                    UIHelper.ToastMessage(v.getContext(),"请输入密码");
                }
                else if(StringUtils.isEmpty(verifyCode)){
                    UIHelper.ToastMessage(v.getContext(),"请输入验证码");
                }
                else{
                    progress.show("正在重置...", v);
                    reset(account, pwd, verifyCode);
                }
                break;
            }
        }
    }

    /**
     * The handler is built here on the UI thread so its handleMessage can update views; the worker
     * thread below only fills in and sends the message.
     */
    private void sendValideCode(final String account){
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    UIHelper.ToastMessage(DriverResetPasswordActivity.this,"验证码已经发送");
                    //if handle countdown timer case before, stop it
                    if(refreshTask != null)
                        refreshTask.cancel();

                    //set 60 seconds countdown timer to prevent multiple verfiy code request
                    refreshTask = new TimerTask() {
                        public void run() {
                            countDownHandler.sendMessage(new Message());
                        }
                    };
                    // countDown is set before scheduling so the first tick, one second later,
                    // displays 60.
                    countDown = 60;
                    verifyButtom.setEnabled(false);
                    // The first run comes after 1000 ms and then every 1000 ms on the single
                    // shared Timer thread. Cancelling any earlier task above keeps two countdowns
                    // from decrementing countDown at the same time.
                    timer.schedule(refreshTask, 1000, 1000);

                } else if (msg.what == 0) {
                    // Concatenating with an empty string turns msg.obj, the server's message, into
                    // text for the toast.
                    UIHelper.ToastMessage(DriverResetPasswordActivity.this, ""
                            + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(DriverResetPasswordActivity.this);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
                    // phoneVerify runs on this worker thread. It either returns a ResultBase,
                    // whose OK() selects code 1 or 0, or throws AppException, which becomes code
                    // -1 carrying the exception for makeToast on the UI side.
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
                // Every caught outcome reaches this send, so progress is hidden whether the call
                // succeeds, is rejected or throws AppException.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Follows the same thread-and-handler pattern as sendValideCode but calls drReset. On success
     * it closes the activity with finish() without setting a result.
     */
    private void reset(final String account, final String pwd, final String verifyCode){
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    UIHelper.ToastMessage(DriverResetPasswordActivity.this,"重置成功");
                    finish();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(DriverResetPasswordActivity.this, ""
                            + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(DriverResetPasswordActivity.this);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
                    ResultBase res = ac.drReset(account, pwd, verifyCode);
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
}
