/*
 * Shows a passenger one shared ride and lets them pick and book seats, cancel, pay, call the
 * driver, or like and unlike the driver. onCreate reads the ride and an optional existing order
 * from the intent extras and pre-fills the contact fields. bindData then uses the ride status and
 * whether an order exists to decide which buttons appear, and it builds one grid cell per seat.
 * Seat taps come back through CarPoolingItemSelected, which adjusts selectSits and the displayed
 * price. Button taps reach onClick, and each network call runs on a new thread that reports back
 * to a Handler on the UI thread with what codes 1 (success), 0 (server refusal) or -1
 * (AppException).
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.adapter.GridViewPassengerHechengCarPoolingItemAdapter;
import com.zalrinix.ucars.bean.URLs;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.CarPoolingPrice;
import com.zalrinix.ucars.entity.PassengerTrip;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.interfaces.GridViewCarPoolingItemSelectListener;
import com.zalrinix.ucars.widget.InnerScrollGridView;
import com.zalrinix.ucars.widget.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the click listener and the seat selection listener, so every user event
 * ends up in either onClick or CarPoolingItemSelected.
 */
@SuppressWarnings("deprecation")
public class PassengerHechengActivity extends BaseActivity implements View.OnClickListener,GridViewCarPoolingItemSelectListener {  
    
    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @Bind(R.id.time)
    TextView mtime;
	@Bind(R.id.status)
	TextView mstatus;
	@Bind(R.id.line)
	TextView mline;
	@Bind(R.id.sprice)
	TextView msprice;
	@Bind(R.id.user_head)
	RoundedImageView muserHead;
	@Bind(R.id.car_no)
	TextView mcarNo;
	@Bind(R.id.driver_star)
	RatingBar mstar;
	@Bind(R.id.geton)
	TextView mgeton;
	@Bind(R.id.getoff)
	TextView mgetoff;
	@Bind(R.id.price)
	TextView mprice;
	@Bind(R.id.car_name)
	TextView mcarname;
	@Bind(R.id.car_register_time)
	TextView mcarregister;
	@Bind(R.id.contact)
	EditText contact;
	@Bind(R.id.mobile)
	EditText mobile;
	@Bind(R.id.rcontact)
	TextView rcontact;
	@Bind(R.id.rmobile)
	TextView rmobile;
	@Bind(R.id.seats_tip)
	TextView seatsTip;
	@Bind(R.id.contact_c)
	LinearLayout contactC;
	@Bind(R.id.rcontact_c)
	LinearLayout rcontactC;
	@Bind(R.id.seats)
	InnerScrollGridView lv;
	/**
	 * The ride comes from the "carpooling" extra. If it is null, bindData shows only the booking
	 * controls and leaves the grid empty.
	 */
	private CarPooling carPooling;
	@Bind(R.id.comfirm)
	Button bcomfirm;
	@Bind(R.id.cancel)
	ImageView bcancel;
	@Bind(R.id.pay)
	ImageView bpay;
	@Bind(R.id.call)
	ImageView bcall;
	@Bind(R.id.love)
	ImageView blove;
	@Bind(R.id.loving)
	ImageView bloving;
	/**
	 * The order comes from the "order" extra. A non-null value means this passenger has already
	 * booked, which switches the screen to read-only contact details and a fixed seat grid.
	 */
	private PassengerTrip currentTrip=null;
	/**
	 * This is the list the seat adapter displays, with one entry per seat. An id of -1 marks a
	 * seat held by this user or selected now, -2 marks a free seat, and other ids belong to other
	 * passengers. bindData refills this same instance because the adapter was given it.
	 */
	private List<CarPoolingItem> lvDatas=new ArrayList<CarPoolingItem>();
    private GridViewPassengerHechengCarPoolingItemAdapter lvAdapter;
    private BitmapManager bmpManager;
    /**
     * Counts the seats selected on this screen. It starts at 0, only CarPoolingItemSelected
     * changes it, and updatePrice and book read it.
     */
    private int selectSits;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_hecheng);
		// The activity can be started without extras, in which case both carPooling and
		// currentTrip stay null.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				carPooling = (CarPooling) getIntent().getExtras().get("carpooling");
				currentTrip=(PassengerTrip) getIntent().getExtras().get("order");
			}
		}
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.default_head));
		// bind must come after setContentView so the views can be found. It must also come before
		// contact and mobile are used just below.
		ButterKnife.bind(this);
		AppContext ac = (AppContext) getApplication();
	    String scontact= ac.getProperty("passenger.contactname");
	    String scontactMobile= ac.getProperty("passenger.contactmobile");
	    // The contact fields are filled in priority order: first the values book saved last time,
	    // then the login user's name and mobile, and if neither exists the layout's own text
	    // stays.
	    if(!StringUtils.isEmpty(scontact)){
	    	contact.setText(scontact);
	    }else if(ac.getLoginInfo() != null && !StringUtils.isEmpty(ac.getLoginInfo().getUserName())){
	    	contact.setText(ac.getLoginInfo().getUserName());
	    }
	    if(!StringUtils.isEmpty(scontactMobile)){
	    	mobile.setText(scontactMobile);	  
	    }else if(ac.getLoginInfo() != null && !StringUtils.isEmpty(ac.getLoginInfo().getMobile())){
	    	mobile.setText(ac.getLoginInfo().getMobile());
	    }		
		lvAdapter = new GridViewPassengerHechengCarPoolingItemAdapter(this,this, lvDatas,
				R.layout.listitem_seat,R.drawable.default_head);
        lv.setAdapter(lvAdapter);	
		// bindData runs after the adapter is attached because it refills lvDatas and calls
		// notifyDataSetChanged.
		bindData();         
	}

	 
    /**
     * Sets which controls are visible and fills the ride details and the seat grid. For example,
     * status 1 with an order shows call and cancel and hides pay and love, while status 3 with an
     * order shows only love out of those four.
     */
    private void  bindData(){
    	if(carPooling!=null){	
    		   if(currentTrip!=null){//当前乘客已预订了，显示只读联系人
    			   bcomfirm.setVisibility(View.GONE);
    			   contactC.setVisibility(View.GONE);
    			   rcontactC.setVisibility(View.VISIBLE);  
    		   }else{
    			   contactC.setVisibility(View.VISIBLE);
    			   rcontactC.setVisibility(View.GONE); 
    		   }
    		   if(carPooling.getStatus()<2){//有效搭乘，显示“打电话”
    			   bcall.setVisibility(View.VISIBLE);
    		   }else{
    			   bcall.setVisibility(View.GONE);
    		   }
    		   if(carPooling.getStatus()==2&&currentTrip!=null){//已出发，显示支付
    			   bpay.setVisibility(View.VISIBLE);
    		   }else{
    			   bpay.setVisibility(View.GONE);
    		   }
    		   if(currentTrip!=null&&carPooling.getStatus()<2){//尚未出发，显示取消
    			   bcancel.setVisibility(View.VISIBLE);
    		   }else{
    			   bcancel.setVisibility(View.GONE);  
    		   }
    		   if(carPooling.getStatus()==3&&currentTrip!=null){//已完成，显示点赞
    			   blove.setVisibility(View.VISIBLE);
    			   // bloving starts hidden, so it only becomes visible after love succeeds while
    			   // this screen is open.
    			   bloving.setVisibility(View.GONE);
    		   }else{
    			   blove.setVisibility(View.GONE);
    			   bloving.setVisibility(View.GONE);	
    		   }

    		   mline.setText(carPooling.getName());
    		   mcarNo.setText(carPooling.getCar().getCarNumber());
    		   mcarname.setText(carPooling.getCar().getBrand()+" "+carPooling.getCar().getModel());   	
    		   SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
    		   // The registration time string is converted to a Date and shown with the yyyy.MM.dd
    		   // pattern.
    		   mcarregister.setText("登记："+sdf.format(StringUtils.toDate(carPooling.getCar().getRegTime())));   		   
    		   msprice.setText("¥"+StringUtils.toDecimal(carPooling.getPricePerSeat()));
    		   mstatus.setText(carPooling.getStatusDisplay());
    		   // Type 0 carries a fixed departure time. Every other type shows a placeholder text
    		   // in place of the time.
    		   if(carPooling.getType()==0){
    			   mtime.setText(StringUtils.dateStringFormat(carPooling.getDepartureTime(),"yyyy-MM-dd HH:mm"));
    		   }else{
    			   mtime.setText("时间待定");
    		   }
    		   if(carPooling.getGetOnPosition()!=null){
    			   mgeton.setText(carPooling.getGetOnPosition().getAddressDetail());
    		   }else{
    			   mgeton.setText(""); 
    		   }
    		   if(carPooling.getGetOffPosition()!=null){
    			   mgetoff.setText(carPooling.getGetOffPosition().getAddressDetail());
    		   }else{
    			   mgetoff.setText("");
    		   }
    		   String faceURL = carPooling.getPublishUser().getUserPhoto();
    		   if(!StringUtils.isEmpty(faceURL)){
    		       bmpManager.loadBitmap(URLs.getPictureUrl(faceURL), muserHead);
    		   }
    		   // An average of exactly 0 is shown as 5 stars. Any other average is rounded with
    		   // Math.round, so 3.6 and 3.5 both become 4.
    		   if(carPooling.getPublishUser().getAvgStars()==0d){
    			   mstar.setRating(5);	   
    		   }else{
    			   mstar.setRating(Math.round(carPooling.getPublishUser().getAvgStars()));
    		   }
    		   
    		   AppContext ac = (AppContext) getApplication();
	    	   int uid = ac.getLoginUid();	   
	    	   // Each item is added count times, so one booking of two seats fills two grid cells.
	    	   // Those cells hold the same object, so setting its id to -1 marks both of them.
	    	   List<CarPoolingItem> latest= new ArrayList<CarPoolingItem>();
	    	   double totalPrice=0d;
	    	   for(CarPoolingItem cp:carPooling.getCarPoolingItems()){//合乘乘客可能订多个座位
	    		   for(int i=0;i<cp.getCount();i++){
	    		       latest.add(cp);
	    		   }
	    		   // For this user's own items, the code copies the booking's contact details into
	    		   // both contact views, adds the item's price to the total, and changes the
	    		   // item's id to -1 on the ride's own object.
	    		   if(cp.getPassenger()!=null && cp.getPassenger().getId()==uid){
	    			   seatsTip.setText("选择的座位");
	    			   contact.setText(cp.getContact());
	    			   mobile.setText(cp.getContactMobile());
	    			   rcontact.setText(cp.getContact());
	    			   rmobile.setText(cp.getContactMobile());
	    			   totalPrice+=cp.getTotalPrice();
	    			   cp.setId(-1);//表示我预订了此座位
	    		   }
	    	   }
	    	   // Shows only the sum for this user's bookings, and 0 when the user has booked none.
	    	   mprice.setText(StringUtils.toDecimal(totalPrice)+"元");
	    	   
	    	   // Worked example: with 4 seats and items of count 1 and 2, latest holds 3 entries,
	    	   // so rests is 1 and one free cell is added. If rests is zero or negative, no free
	    	   // cells are added.
	    	   int rests = carPooling.getSeatsCount()-latest.size();
	    	   // The list is cleared and refilled in place rather than replaced, because the
	    	   // adapter keeps a reference to this instance.
	    	   lvDatas.clear();
	    	   lvDatas.addAll(latest);
	    	   for(;rests>0;rests--){
	    		   CarPoolingItem cp = new CarPoolingItem();
	    		   cp.setId(-2);//表示可订座位
	    		   lvDatas.add(cp);
	    	   }
	    	   lvAdapter.notifyDataSetChanged(); 	    	   
	       }else{
	    	   contactC.setVisibility(View.VISIBLE);
	    	   rcontactC.setVisibility(View.GONE);
	    	   bcomfirm.setVisibility(View.VISIBLE);
	    	   bcancel.setVisibility(View.GONE);
	    	   bpay.setVisibility(View.GONE);
	    	   
	       }
       }
	
    /**
     * Computes the total as price per seat times selectSits plus the extra charge of the first
     * entry whose car type matches the ride's car. If no entry matches, the extra charge is 0. For
     * example, 30 per seat, 2 seats and an extra of 5 give 65. Any exception, such as a null list,
     * shows a toast and leaves the previous price on screen.
     */
    private void updatePrice(){
    	if(selectSits==0){
    		mprice.setText("0元");
    	}else{
    		 try {
				 List<CarPoolingPrice> cpe = AppGlobal.getInstance().getCarPoolingExtra();
				 double extraPrice=0d;
				 for (CarPoolingPrice cpp : cpe) {
					if(cpp.getCarType().getId()==carPooling.getCar().getCarTypeId()){
						extraPrice=cpp.getCarPoolingExtra();
						break;
					}					
				 }							
				 double total=carPooling.getPricePerSeat()*selectSits+extraPrice;
				 mprice.setText(StringUtils.toDecimal(total)+"元");
    	   	 } catch (Exception e) {
				 UIHelper.ToastMessage(PassengerHechengActivity.this, "价格计算失败："+e.getMessage());
    	    	 return;
			 }
    	}
    }
       
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_passenger_hecheng, menu);
		return true;
	}

	/**
	 * The settings item is consumed and nothing happens. Every other item is passed to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * ButterKnife wires these ids through the generated binder, and this method then branches on
	 * the id of the tapped view.
	 */
	@OnClick(value = {R.id.back,R.id.comfirm,R.id.cancel,R.id.pay,R.id.call,R.id.love,R.id.loving})
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back://返回
			PassengerHechengActivity.this.finish();
		    break;
		case R.id.comfirm:
			// The checks run in order: seats, then contact, then mobile. The first one that fails
			// shows a toast and returns before any network call.
			if(selectSits<=0){
				UIHelper.ToastMessage(v.getContext(), "请选座");
				return;
			}
			String scontact= contact.getText().toString();		
			String smobile= mobile.getText().toString();
			if(StringUtils.isEmpty(scontact)){
				UIHelper.ToastMessage(v.getContext(), "请输入联系人");
				return;
			}
			if(StringUtils.isEmpty(smobile)){
				UIHelper.ToastMessage(v.getContext(), "请输入联系电话");
				return;
			}
	    	// The progress shown here is hidden by book's handler whatever the outcome.
	    	progress.show("正在预定坐席...",v);
	    	// The address is always sent empty from this screen.
	    	book("",scontact,smobile);
			break;
		case R.id.cancel:
	    	// Sends the ride's id, not the order's id.
	    	cancel(carPooling.getId());
		    break;
		case R.id.pay:
			if(currentTrip!=null){
	    		  Intent intent = new Intent(PassengerHechengActivity.this, PassengerPayActivity.class);
	    		  intent.putExtra("order", currentTrip);	   
	    		  this.startActivity(intent);
			}
	    	break;
		case R.id.call://呼叫司机
			if(carPooling!=null && carPooling.getPublishUser()!=null && !StringUtils.isEmpty(carPooling.getPublishUser().getMobile())){
				// ACTION_CALL places the call directly rather than opening the dialer, which
				// Android only allows with the CALL_PHONE permission.
				Intent callIntent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+carPooling.getPublishUser().getMobile()));
			    startActivity(callIntent); 
			}
			break;			
		case R.id.love:
			if(carPooling.getPublishUser() != null){
				love(carPooling.getPublishUser().getId());
			}
			break;
		case R.id.loving:
			if(carPooling.getPublishUser() != null){
				unlove(carPooling.getPublishUser().getId());
			}
			break;
		}
	}
	
	/**
	 * A worker thread sends the booking with the ride id and the current selectSits. The handler
	 * was created on the UI thread, so it can update views. On success it opens the current trips
	 * screen and closes this one. On 0 it shows the server's message, and on -1 it lets the
	 * AppException show its own toast.
	 */
	private void book(final String saddress,final String scontact,final String smobile){
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				PassengerHechengActivity.this.progress.hide();
				if (msg.what == 1) {
					UIHelper.ToastMessage(PassengerHechengActivity.this,"预定成功");		
					Intent intent = new Intent(PassengerHechengActivity.this,PassengerCurrentTripsActivity.class);
					PassengerHechengActivity.this.startActivity(intent);
					PassengerHechengActivity.this.finish();
	            } else if (msg.what == 0) {
	                  UIHelper.ToastMessage(PassengerHechengActivity.this,msg.obj+"");     
	            } else if (msg.what == -1) {
	    						((AppException) msg.obj).makeToast(PassengerHechengActivity.this);
	            }
			}

		};	
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) PassengerHechengActivity.this.getApplication();
					// The contact and mobile are saved before the request, so onCreate pre-fills
					// them next time even if the booking fails.
					ac.setProperty("passenger.contactname", scontact); 
				    ac.setProperty("passenger.contactmobile", smobile);
					ResultBase result = ac.passengerBook(carPooling.getId(),selectSits,saddress,scontact,smobile);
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
	 * Same thread-and-handler pattern as book, except that success only closes this screen.
	 */
	private void cancel(final int poolingid){
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				PassengerHechengActivity.this.progress.hide();
				if (msg.what == 1) {
					PassengerHechengActivity.this.finish();    
				} else if (msg.what == 0) {
	                UIHelper.ToastMessage(PassengerHechengActivity.this,msg.obj+"");     
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(PassengerHechengActivity.this);
				}
			}

		};	
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) PassengerHechengActivity.this.getApplication();
					ResultBase result = ac.poolingCancel(poolingid);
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
	 * On success the handler hides love and shows loving. Any failure leaves both buttons as they
	 * were.
	 */
	private void love(final int driverId){
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				PassengerHechengActivity.this.progress.hide();
				if (msg.what == 1) {
					PassengerHechengActivity.this.bloving.setVisibility(View.VISIBLE);
					PassengerHechengActivity.this.blove.setVisibility(View.GONE);  
				} else if (msg.what == 0) {
	                UIHelper.ToastMessage(PassengerHechengActivity.this,msg.obj+"");     
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(PassengerHechengActivity.this);
				}
			}

		};	
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) PassengerHechengActivity.this.getApplication();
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
	
	/**
	 * The reverse of love: on success loving is hidden and love is shown again.
	 */
	private void unlove(final int driverId){
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				PassengerHechengActivity.this.progress.hide();
				if (msg.what == 1) {
					PassengerHechengActivity.this.bloving.setVisibility(View.GONE);
					PassengerHechengActivity.this.blove.setVisibility(View.VISIBLE);  
				} else if (msg.what == 0) {
	                UIHelper.ToastMessage(PassengerHechengActivity.this,msg.obj+"");     
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(PassengerHechengActivity.this);
				}
			}

		};	
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					AppContext ac = (AppContext) PassengerHechengActivity.this.getApplication();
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


	/**
	 * Toggles a seat between free and selected and then recomputes the price. Tapping a free seat
	 * twice takes selectSits from 0 to 1 and back to 0, leaving the price at 0. Ids other than -1
	 * and -2, which are other passengers' seats, are ignored.
	 */
	@Override
	public void CarPoolingItemSelected(CarPoolingItem item) {//-2可预定，-1已预定	
		// Once an order exists the seats are fixed, so taps do nothing.
		if(currentTrip!=null){return;}
		if(item==null){return;}
		// a -1 item with a passenger is a seat booked before (bindData), not one selected here
		if(item.getId()==-1 && item.getPassenger()==null){
			selectSits--;
			item.setId(-2);
			updatePrice();
		}
		else if(item.getId()==-2){
			selectSits++;
			item.setId(-1);
			updatePrice();
		}
	}
	  
}
