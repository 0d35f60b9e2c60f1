/*
 * Shows one driver's profile, taken from the launching Intent's "driver" extra, and lets the
 * passenger add or remove that driver as a favourite. onCreate fills the bound views from the
 * Driver, and onClick handles taps on back, love and loving. love and unlove each call AppContext
 * on a new thread and post one Message to a Handler created on the UI thread. That Handler then
 * swaps which of the two love icons is visible or shows a toast. The codes are 1 for success, 0
 * for a refused request carrying the server message, and -1 for an AppException.
 */
package com.zalrinix.ucars.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.bean.URLs;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.ResultBase;
import com.makeramen.roundedimageview.RoundedImageView;

public class PassengerDriverDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null when the extra holds no driver; onCreate and onClick both check for that before using
     * it.
     */
    private Driver driver;
    /**
     * Built with the default head image decoded from resources, and used only to load the driver's
     * photo into muserHead.
     */
    private BitmapManager bmpManager;
    @Bind(R.id.user_head)
    RoundedImageView muserHead;
    @Bind(R.id.online)
    TextView monline;
    @Bind(R.id.age)
    TextView mage;
    @Bind(R.id.card)
    TextView mcard;
    @Bind(R.id.driver_star)
    RatingBar mstar;
    @Bind(R.id.auth)
    TextView mauth;
    @Bind(R.id.name)
    TextView mname;

    /**
     * Only one of blove and bloving is shown at a time: bloving marks the driver as already
     * favoured and tapping it unfavours, while blove is the reverse.
     */
    @Bind(R.id.love)
    ImageView blove;
    @Bind(R.id.loving)
    ImageView bloving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_driver_detail);
        driver = (Driver) this.getIntent().getExtras().get("driver");
        bmpManager = new BitmapManager(BitmapFactory.decodeResource(this.getResources(), R.drawable.default_head));
        // Must follow setContentView so the bound ids resolve against this layout.
        ButterKnife.bind(this);
        // The screen starts in the favoured state whatever the driver's data says; only a
        // successful love or unlove call changes it.
        bloving.setVisibility(View.VISIBLE);
        blove.setVisibility(View.GONE);
        if (driver != null) {
            mname.setText(driver.getUserName());
            String faceURL = driver.getUserPhoto();
            // With an empty photo URL, muserHead keeps whatever image the layout gives it.
            if(!StringUtils.isEmpty(faceURL)) {
                this.bmpManager.loadBitmap(URLs.getPictureUrl(faceURL), muserHead);
            }
            if (driver.isOnline()) {
                monline.setText("在线");
                monline.setBackgroundResource(R.drawable.green_corner_bg);
            } else {
                monline.setText("不在线");
                monline.setBackgroundResource(R.drawable.grey_corner_bg);
            }

            // An average of 0 is treated as unrated and shown as a full 5 stars. Any other average
            // is rounded to whole stars, so 3.4 shows 3 and 3.6 shows 4.
            if (driver.getAvgStars() == 0) {
                mstar.setRating(5);
            } else {
                mstar.setRating(Math.round(driver.getAvgStars()));
            }

            // Sex 0 picks the first label; every other value picks the second.
            mcard.setText("性别：" + (driver.getSex() == 0 ? "男" : "女"));
            mage.setText("驾龄：" + driver.getDrivingYears() + "年");

            // Without a current car, mauth keeps its layout text and background. Approval status 1
            // gets the orange style, and any other status gets the grey one.
            if (driver.getCurrentCar() != null) {
                if (driver.getCurrentCar().getApprovalStatus() == 1) {
                    mauth.setText("通过审核");
                    mauth.setBackgroundResource(R.drawable.orange_corner_bg);
                } else {
                    mauth.setText("未审核");
                    mauth.setBackgroundResource(R.drawable.grey_corner_bg);
                }
            }
        }
    }

    @Override
    @OnClick({R.id.back, R.id.love, R.id.loving})
    public void onClick(View v) {
        // The null checks make love and loving taps do nothing when the screen was opened without
        // a driver.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.love:
                if (driver != null)
                    love(driver.getId());
                break;
            case R.id.loving:
                if (driver != null)
                    unlove(driver.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_passenger_driver_detail, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action; every other item goes to the base
            // class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the UI thread from onClick, so the Handler is tied to that thread's Looper and
     * handleMessage may safely change views.
     */
    private void love(final int driverId) {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // The progress indicator from BaseActivity is hidden before the outcome is
                // handled, whatever the result.
                progress.hide();
                if (msg.what == 1) {
                    bloving.setVisibility(View.VISIBLE);
                    blove.setVisibility(View.GONE);
                } else if (msg.what == 0) {
                    // Appending "" turns the server message into text, so a null message prints as
                    // "null".
                    UIHelper.ToastMessage(PassengerDriverDetailActivity.this, msg.obj + "");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(PassengerDriverDetailActivity.this);
                }
            }
        };
        // The network call runs off the main thread; its only way back to the UI is the message
        // sent to handler.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
                    ResultBase result = ac.drLoveDriver(driverId);
                    if (result.OK()) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                        msg.obj = result.getMessage();
                    }
                } catch (AppException e) {
                    // On any path the thread sends exactly one message, so the handler always runs
                    // once per tap.
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Mirrors love, but a successful call shows blove and hides bloving, returning the screen to
     * the unfavoured state.
     */
    private void unlove(final int driverId) {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    bloving.setVisibility(View.GONE);
                    blove.setVisibility(View.VISIBLE);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(PassengerDriverDetailActivity.this, msg.obj + "");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(PassengerDriverDetailActivity.this);
                }
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
                    // Like drLoveDriver, a refused result carries the message for the toast, and
                    // an AppException is passed to the handler whole.
                    ResultBase result = ac.drUnloveDriver(driverId);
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
}
