/*
 * Shows one chartered car request read-only and lets the passenger act on it. onCreate reads a
 * CarRequest and a PassengerTrip from the launching intent and binds the views. initView then
 * picks which action buttons to show from the request status, and initData fills the text fields.
 * Taps go through onClick to cancel, pay, call the driver, or mark the driver as liked or not
 * liked; paying opens PassengerPayActivity, and an OK result from it prompts for a star rating.
 * Each network action runs on a background thread and reports to a Handler on the UI thread, with
 * what set to 1 for success, 0 for a server refusal and -1 for an AppException.
 */
package com.zalrinix.ucars.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.widget.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class PassengerBaocheReadonlyActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.geton)
	TextView geton;//上车地点
    @Bind(R.id.getoff)
	TextView getoff;//下车地点
    @Bind(R.id.time)
	TextView time;//时间
    @Bind(R.id.status)
	TextView mstatus;//行程状态
    @Bind(R.id.line)
	TextView mline;//路线
	@Bind(R.id.user_head)
	RoundedImageView muserHead;// 用户头像
	@Bind(R.id.car_no)
	TextView mcarNo; //车牌号
	@Bind(R.id.driver_star)
	RatingBar mstar; //司机星级
    @Bind(R.id.trip_type)
	TextView tripType;//单程或往返
    @Bind(R.id.seat)
	TextView seat;//座位
	@Bind(R.id.car_type)
	TextView mcarType;//车型
    @Bind(R.id.contact)
	TextView contact;//联系人
    @Bind(R.id.mobile)
	TextView mobile;//联系电话
    @Bind(R.id.distance)
	TextView distance;//距离
    @Bind(R.id.price)
	TextView price;//价格
    @Bind(R.id.cancel)
	ImageView bcancel;//取消预约
    @Bind(R.id.call)
    ImageView bcall;//联系司机
	@Bind(R.id.pay)
	ImageView bpay;//支付
    @Bind(R.id.love)
    ImageView blove;//用户喜爱
    @Bind(R.id.loving)
    ImageView bloving;//用户喜爱

	/**
	 * Built in onCreate from the default_head drawable and used only to load the driver photo into
	 * muserHead.
	 */
	private BitmapManager bmpManager;

	/**
	 * Filled from the intent extras "carrequest" and "order"; both stay null when the intent has
	 * no extras, and then initView and initData leave every view as laid out.
	 */
	CarRequest carRequest;
	private PassengerTrip currentTrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_baoche_readonly);
		if (getIntent() != null &&getIntent().getExtras() != null) {
			carRequest = (CarRequest) getIntent().getExtras().get("carrequest");
			currentTrip = (PassengerTrip) getIntent().getExtras().get("order");
		}
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.default_head));

		// Binding must come after setContentView and before initView and initData, because those
		// methods write to the bound fields.
		ButterKnife.bind(this);
		initView();
		initData();
	}


	/**
	 * Call needs status above 0 and an assigned driver, pay needs status 2 and an unpaid trip,
	 * cancel shows below 2, and love shows only at 3. For example, status 2 with a driver and an
	 * unpaid trip shows call and pay and hides cancel and love.
	 */
	private void initView(){
		if (carRequest != null) {
			if (carRequest.getStatus() > 0 && carRequest.getDriver() != null) {
                bcall.setVisibility(View.VISIBLE);
            } else {
                bcall.setVisibility(View.GONE);
            }
			if (carRequest.getStatus() == 2 && currentTrip != null && !currentTrip.isPaid()) {
                bpay.setVisibility(View.VISIBLE);
            } else {
                bpay.setVisibility(View.GONE);
            }
            if (carRequest.getStatus() < 2) {
                bcancel.setVisibility(View.VISIBLE);
            } else {
                bcancel.setVisibility(View.GONE);
            }

            // bloving is hidden in both branches; it becomes visible only after a successful love
            // request swaps it with blove.
            if(carRequest.getStatus()==3){
                blove.setVisibility(View.VISIBLE);
                bloving.setVisibility(View.GONE);
            }else {
                blove.setVisibility(View.GONE);
                bloving.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * Driver-related views (car number, photo, stars) are left untouched when no driver is
	 * assigned.
	 */
	private void initData() {
		if (carRequest != null) {
			geton.setText(carRequest.getGetOnPosition().getAddressDetail());
			getoff.setText(carRequest.getGetOffPosition().getAddressDetail());
			time.setText(StringUtils.dateStringFormat(carRequest.getDepartureTime(), "yyyy-MM-dd HH:mm"));
			mstatus.setText(carRequest.getStatusDisplay());
			mline.setText(carRequest.getFrom().getName()+" - "+carRequest.getTo().getName());

			// 尚未分配司机时不显示司机信息
			if (carRequest.getDriver() != null) {
				mcarNo.setText(carRequest.getCar().getCarNumber());
				String faceURL = carRequest.getDriver().getUserPhoto();
				if (!StringUtils.isEmpty(faceURL)) {
					bmpManager.loadBitmap(faceURL, muserHead);
				}

				// An average of exactly 0.0 is shown as five stars; any other average is rounded
				// to the nearest whole star, so 3.6 becomes 4, 3.4 becomes 3 and 2.5 becomes 3.
				if(carRequest.getDriver().getCarPoolingAvgStars()==0.0)
					mstar.setRating(5.0f);
				else
					mstar.setRating(Math.round(carRequest.getDriver().getCarPoolingAvgStars()));
			}

			// Direction 0 is labelled one-way and every other value round trip.
			if(carRequest.getDirection()==0){
				tripType.setText("单程");
			}else {
				tripType.setText("往返");
			}

			mcarType.setText(carRequest.getCarType().getName());
			seat.setText(carRequest.getSeatsCount()+"座");
			// Price and distance go through StringUtils.toDecimal before the currency or kilometre
			// text is added.
			price.setText(StringUtils.toDecimal(carRequest.getPrice())+"元");
			distance.setText("约"+StringUtils.toDecimal(carRequest.getDistanceKm())+"公里");
            contact.setText(carRequest.getContact());
            mobile.setText(carRequest.getContactMobile());
		}
	}

    @Override
    @OnClick({R.id.back, R.id.cancel, R.id.pay, R.id.call, R.id.love, R.id.loving})
    public void onClick(View v) {
        // The ids match the listeners set by the ViewBinder; any other id falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel:
                cancel(carRequest.getId());
                break;
            case R.id.pay:
                if (currentTrip != null) {
                    Intent intent = new Intent(PassengerBaocheReadonlyActivity.this,
                            PassengerPayActivity.class);
                    intent.putExtra("order", currentTrip);
                    // Request code 1 is passed, but onActivityResult does not check it; any
                    // RESULT_OK return opens the rating prompt.
                    this.startActivityForResult(intent, 1);
                }
                break;
            case R.id.call:
                if (carRequest != null && carRequest.getDriver() != null
                        && !StringUtils.isEmpty(carRequest.getDriver().getMobile())) {
                    // ACTION_CALL places the call directly instead of opening the dialer, and
                    // Android requires the CALL_PHONE permission for it.
                    Intent phoneCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + carRequest.getDriver().getMobile()));
                    this.startActivity(phoneCall);
                }
                break;
            case R.id.love:
                if (carRequest.getDriver() != null) {
                    love(carRequest.getDriver().getId());
                }
                break;
            case R.id.loving:
                if (carRequest.getDriver() != null) {
                    unlove(carRequest.getDriver().getId());
                }
                break;
            default:
                break;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned intent must carry an "order" extra, whose car request id is the one graded.
		// The rating is read from the dialog's RatingBar only when the positive button is pressed.
		if (resultCode == RESULT_OK) {
			final PassengerTrip order = (PassengerTrip) data.getExtras()
					.get("order");
			// 给服务打分
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请给本次服务打分");
            View dialogView = LayoutInflater.from(this).inflate(R.layout.alertdialog_gradle,null);
            final RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.driver_star);
			builder.setView(dialogView);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							requestGrade(order.getCarRequest().getId(), ratingBar.getRating());
						}
					});
			builder.show();
		}
	}
	// 取消预约
	private void cancel(final int carRequestId) {
		// The Handler is created here on the UI thread, so handleMessage runs there and may change
		// views and finish the activity; the worker thread only builds and sends the Message.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The inherited progress indicator is hidden whatever the outcome.
				progress.hide();
				if (msg.what == 1) {// 发送成功
					// A successful cancel closes the screen.
					finish();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(PassengerBaocheReadonlyActivity.this,
							"" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj)
							.makeToast(PassengerBaocheReadonlyActivity.this);
				}
			}
		};
		new Thread() {
			public void run() {
				// what carries the outcome: 1 when result.OK() is true, 0 with the server message
				// in obj, or -1 with the caught AppException in obj.
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					ResultBase result = ac.requestCancel(carRequestId);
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

	// 服务打分
	private void requestGrade(final int requestId, final float stars) {
		// Uses the same three-outcome Handler pattern as cancel, but success only shows a toast
		// and leaves the screen open.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {// 发送成功
					UIHelper.ToastMessage(PassengerBaocheReadonlyActivity.this, "打分成功");
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(PassengerBaocheReadonlyActivity.this,
							"" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj)
							.makeToast(PassengerBaocheReadonlyActivity.this);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) getApplication();
					// stars is the float from the dialog's RatingBar, passed on unchanged.
					ResultBase result = ac.requestGrade(requestId, stars);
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

	// 用户喜爱
	private void love(final int driverId) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progress.hide();
				if (msg.what == 1) {// 发送成功
					// On success bloving replaces blove, so the next tap on it sends the unlove
					// request.
					bloving.setVisibility(View.VISIBLE);
					blove.setVisibility(View.GONE);
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(PassengerBaocheReadonlyActivity.this,
							"" + msg.obj);
				} else if (msg.what == -1) {
					((AppException) msg.obj)
							.makeToast(PassengerBaocheReadonlyActivity.this);
				}
			}
		};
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
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

    // 用户取消喜欢
    private void unlove(final int driverId) {
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {// 发送成功
                    // Reverses love: on success bloving is hidden and blove is shown again.
                    bloving.setVisibility(View.GONE);
                    blove.setVisibility(View.VISIBLE);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(PassengerBaocheReadonlyActivity.this,
                            "" + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj)
                            .makeToast(PassengerBaocheReadonlyActivity.this);
                }
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext) getApplication();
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
