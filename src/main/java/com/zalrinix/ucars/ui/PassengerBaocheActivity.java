/*
 * Lets a passenger fill in a car request, either new or an edit of one passed in the launch
 * intent, and send it to the server. The chosen cities and the get-on and get-off locations live
 * in the AppGlobal singleton: picker screens write them, and onActivityResult reads them back by
 * result code. Once both locations are known, the shared RouteTask computes a route. Its callback
 * stores the one-way distance and fetches a price list, from which updatePrice picks the entry for
 * the current car type and direction. Every server call runs on its own Thread and reports to a
 * main-thread Handler, with what 1 for success, 0 for a server message and -1 for an AppException.
 */
package com.zalrinix.ucars.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CalculatePrice;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.CarType;
import com.zalrinix.ucars.entity.Location;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.entity.SeatsAndCarTypes;

import java.util.Calendar;
import java.util.List;

public class PassengerBaocheActivity extends BaseActivity implements View.OnClickListener , RouteTask.OnRouteCalculateListener {
	/**
	 * Filled by ButterKnife.bind(this) in onCreate, so none of these may be touched before that
	 * call.
	 */
	@Bind(R.id.start) TextView start ;
	@Bind(R.id.destination) TextView destination ;
	@Bind(R.id.start_p) TextView startp ;
	@Bind(R.id.destination_p) TextView destinationp ;
	@Bind(R.id.geton) EditText geton ;
	@Bind(R.id.getoff) EditText getoff ;
	@Bind(R.id.time) EditText time ;
	@Bind(R.id.trip_type) EditText tripType ;
	@Bind(R.id.seat) EditText seat ;
	@Bind(R.id.car_type) EditText mcarType ;
	@Bind(R.id.contact) EditText contact ;
	@Bind(R.id.mobile) EditText mobile ;
	@Bind(R.id.distance) TextView distance ;
	@Bind(R.id.price) EditText price ;
	@Bind(R.id.cancel) ImageView bcancel ;
	@Bind(R.id.comfirm) Button bcomfirm ;
	
	private AppGlobal appGlobal;
	/**
	 * Process-wide route calculator shared with other screens; this activity registers itself in
	 * initView and unregisters in onDestroy.
	 */
	private RouteTask mRouteTask;
	
	private View containerView;

	// datetime
	private int year;
	/**
	 * Zero-based month as Calendar and DatePicker give it; setDateTimeText adds one when it
	 * formats the value.
	 */
	private int month;
	private int day;
	private int hour;
	private int minute;
	
	/**
	 * Both dialogs are built once in initView, and choosing a date opens the time dialog.
	 */
	private DatePickerDialog datePickerDialog = null;
	private TimePickerDialog timePickerDialog = null;
	
	/**
	 * One-way route distance from the route callback or the edited request; updateDistance doubles
	 * it only for display, and it is submitted unchanged.
	 */
	private double sdistance = 0.0;
	private double sprice = 0.0;
	private int seatsCount = 0;
	/**
	 * 0 means one way and 1 means round trip; the value selects which price is used from a
	 * CalculatePrice entry and whether the shown distance is doubled.
	 */
	private int curDirectionType;
	
	/**
	 * Prices returned for the last computed distance, one entry per car type; null until a fetch
	 * succeeds and reset before each new result is handled.
	 */
	private List<CalculatePrice> calculatedPriceList;
	private SeatsAndCarTypes seatsAndCarTypes;
	private CarType curCarType;
	
	/**
	 * Non-null only when editing an existing request; it switches the confirm button's wording,
	 * shows the cancel button and makes confirm call update instead of request.
	 */
	CarRequest carRequest;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_baoche);
        
        // A "carrequest" extra marks edit mode; without it the screen starts a new request.
        if(getIntent() != null && getIntent().getExtras() != null){
        	carRequest = (CarRequest)getIntent().getExtras().get("carrequest");
        }
        
        // Binding has to come before initView and initData because both write to the bound views.
        ButterKnife.bind(this);
        
        initView();
        // Returns at once; the list arrives later through its handler, usually after initData has
        // run. initSeatsAndCarType therefore applies defaults only when carRequest is null, so
        // edited values are not overwritten.
        getSeatsAndCarTypes();
        initData();
    }
    
    @Override
    protected void onDestroy() {
    	// The route task is shared and outlives this screen, so it stops telling it here.
    	mRouteTask.removeRouteCalculateListener(this);
    	super.onDestroy();
    }
    
    private void initView() {
    	appGlobal = AppGlobal.getInstance();
		// The singleton is given the application context so that it does not keep this activity
		// alive.
		mRouteTask = RouteTask.getInstance(getApplicationContext());
		mRouteTask.addRouteCalculateListener(this);
		
		distance.setText("约0公里");
		price.setText("0");
		
		// The current moment seeds both pickers and sets the date picker's minimum, so earlier
		// days cannot be chosen; the time picker has no such limit.
		Calendar c = Calendar.getInstance();  
        year = c.get(Calendar.YEAR);  
        month = c.get(Calendar.MONTH);  
        day = c.get(Calendar.DAY_OF_MONTH);  
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        
        datePickerDialog = new DatePickerDialog(this, new CustomDateSetListener(), year, month, day);
        DatePicker dp = datePickerDialog.getDatePicker();
        dp.setMinDate(c.getTimeInMillis());
        // The last argument true makes the time picker use a 24-hour clock.
        timePickerDialog = new TimePickerDialog(this, new CustomTimeSetListener(), hour, minute, true);
        
        if(carRequest != null){
        	bcancel.setVisibility(View.VISIBLE);
        }
        else{
        	bcancel.setVisibility(View.GONE);
        }
        
        // Contact and mobile are prefilled from the properties saved by the last submission,
        // falling back to the login user's name and mobile. In edit mode initData then replaces
        // both with the request's own values.
        AppContext ac = (AppContext)getApplication();
        String scontact = ac.getProperty("passenger.contactname");
        String scontactMobile = ac.getProperty("passenger.contactmobile");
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
        
        // At this point the price list is still null, so updatePrice does nothing and the distance
        // shows the zero text.
        changeDirectionType(0);
    }
    
    private void initData(){
    	if(carRequest != null){
    		bcomfirm.setText("确  定");
    		
    		// Copies the request's places into AppGlobal so that confirm, swap and distance
    		// calculation read them as if the user had picked them here.
    		AppGlobal.getInstance().setPassengerRequestStart(carRequest.getFrom());
    		AppGlobal.getInstance().setPassengerRequestDestination(carRequest.getTo());
    		AppGlobal.getInstance().setPassengerRequestGetOn(carRequest.getGetOnPosition());
    		AppGlobal.getInstance().setPassengerRequestGetOff(carRequest.getGetOffPosition());
    		
    		displayCity(start,startp,carRequest.getFrom().getName());
    		displayCity(destination,destinationp,carRequest.getTo().getName());
    		geton.setText(carRequest.getGetOnPosition().getAddressDetail());
    		getoff.setText(carRequest.getGetOffPosition().getAddressDetail());
    		time.setText(StringUtils.dateStringFormat(carRequest.getDepartureTime(), "yyyy-MM-dd HH:mm"));
    		
    		// Any direction value other than 0 is treated as round trip.
    		if(carRequest.getDirection() == 0){
    			curDirectionType = 0;
    			tripType.setText("单程");
    		}
    		else{
    			curDirectionType = 1;
    			tripType.setText("往返");
    		}
    		
    		curCarType = carRequest.getCarType();
    		mcarType.setText(carRequest.getCarType().getName());
    		
    		seatsCount = carRequest.getSeatsCount();
    		seat.setText(carRequest.getSeatsCount() + "座");
    		
    		// The stored price is shown as is; no price list has been fetched, so it stays until a
    		// new route is computed.
    		sprice = carRequest.getPrice();
    		price.setText("" + StringUtils.toDecimal(carRequest.getPrice()));
    		
    		sdistance = carRequest.getDistanceKm();
    		// Runs after curDirectionType is set, so a round-trip request of 12.5 km shows
    		// 约25.0公里.
    		updateDistance();
    		
    		contact.setText(carRequest.getContact());
    		mobile.setText(carRequest.getContactMobile());
    	}
    }
    
    /**
     * Defaults the seat count and car type to the first entries of the loaded lists, for new
     * requests only; the price is not recomputed here.
     */
    private void initSeatsAndCarType(){
    	if(carRequest == null){
    		if(seatsAndCarTypes != null && seatsAndCarTypes.getCarSeats() != null && seatsAndCarTypes.getCarSeats().length > 0) {
            	seatsCount = seatsAndCarTypes.getCarSeats()[0];
            	seat.setText(seatsAndCarTypes.getCarSeats()[0] + "座");
    		}
            
            if(seatsAndCarTypes != null && seatsAndCarTypes.getCarTypes() != null && seatsAndCarTypes.getCarTypes().size() > 0){
            	curCarType = seatsAndCarTypes.getCarTypes().get(0);
            	mcarType.setText(seatsAndCarTypes.getCarTypes().get(0).getName());
            }
    	}
    }
    
    /**
     * Sets the direction and label, then refreshes the price and the shown distance; a type other
     * than 0 or 1 changes curDirectionType but leaves the label as it was.
     */
    private void changeDirectionType(int type){
    	curDirectionType = type;
    	if(type == 0){
    		tripType.setText("单程");
    	}
    	else if(type == 1){
    		tripType.setText("往返");
    	}
    	
    	updatePrice();
    	updateDistance();
    }
    
    /**
     * Does nothing until a price list has loaded and a car type is chosen (the type list may have
     * failed to load). Otherwise it resets to 0 and takes the price of the entry whose car type
     * matches curCarType; if none matches, the field shows "0".
     */
    private void updatePrice(){
    	if(calculatedPriceList != null && curCarType != null){
    		sprice = 0;
			// The loop does not stop at a match, so if several entries share the car type id the
			// last one wins.
			for(CalculatePrice cp:calculatedPriceList){
				if(cp.getCarType().getId() == curCarType.getId()) {
					if(curDirectionType == 0){
						sprice = cp.getOneWayPrice();
					}
					else{
						sprice = cp.getTwoWayPrice();
					}
				} 
			}
			
			if(sprice > 0){
				price.setText(StringUtils.toDecimal(sprice));
			}
			else{
				price.setText("0");
			}
    	}
    }
    
    /**
     * Multiplies the one-way distance by 2 for round trips and shows one decimal place; for
     * example, 12.34 km round trip gives 24.68 and the label 约24.7公里, while a zero or negative
     * result shows 约0公里.
     */
    private void updateDistance(){
    	double trip = 1;
    	if(curDirectionType == 1) {
    		trip = trip * 2;
    	}
    	double result = sdistance * trip;
    	if(result > 0) {
    		distance.setText(String.format("约%.1f公里", result));
    	} else {
    		distance.setText("约0公里");
    	}
    }
    
	@Override
	@OnClick({R.id.back,R.id.start,R.id.destination,R.id.geton,R.id.getoff,
		R.id.time,R.id.trip_type,R.id.seat,R.id.car_type,R.id.comfirm,R.id.huan,R.id.cancel})
    public void onClick(View v) {
    	// Both the OnClick annotation and the binder's listeners route here, and the case is
    	// chosen by view id.
    	switch (v.getId()) {
    	case R.id.back:
    		finish();
			break;
    	case R.id.start:{
    		Intent intent = new Intent(this , PassengerCitySelectActivity.class) ; 
			// The extra tells the picker which result code to return. Every picker is started with
			// request code 1, so onActivityResult tells them apart by result code: 1009 start
			// city, 1010 destination city, 1007 get-on, 1008 get-off.
			intent.putExtra("result_code_extra_name",1009);
			startActivityForResult(intent,1);
    		break;
    	}
    	// Swaps start and destination in AppGlobal and redraws both labels, showing the
    	// placeholder for a side that was unset; the get-on and get-off locations are not swapped.
    	case R.id.huan:{
			Position s = AppGlobal.getInstance().getPassengerRequestStart();
			Position d = AppGlobal.getInstance().getPassengerRequestDestination();
			AppGlobal.getInstance().setPassengerRequestStart(d);
			AppGlobal.getInstance().setPassengerRequestDestination(s);
			if(s != null){
				displayCity(destination,destinationp,s.getName());
			}
			else{
				displayCity(destination,destinationp,null);
			}
			
			if(d != null){
				displayCity(start,startp,d.getName());
			}
			else{
				displayCity(start,startp,null);
			}
			break;
		}
    	case R.id.destination:{
			Intent intent = new Intent(this , PassengerCitySelectActivity.class) ; 
			intent.putExtra("result_code_extra_name",1010);
			startActivityForResult(intent,1);
			break;
		}
    	case R.id.geton:{
			Intent startIntent = new Intent(this , PassengerDestinationActivity.class) ; 
			startIntent.putExtra("result_code_extra_name",1007);
			startActivityForResult(startIntent , 1);
			break;
		}
    	case R.id.getoff:{
			Intent destinationIntent = new Intent(this , PassengerDestinationActivity.class) ; 
			destinationIntent.putExtra("result_code_extra_name",1008);
			startActivityForResult(destinationIntent , 1);
    		break;
    	}
    	case R.id.seat:
    		selectCarSeats();
    		break;
    	case R.id.time:
    		// Only the date dialog is opened here; CustomDateSetListener opens the time dialog
    		// after a date is picked.
    		datePickerDialog.show();
    		break;
    	case R.id.trip_type:{
    		selectTripType();
    		break;
    	}
    	case R.id.car_type:
    		selectCarType();
    		break;
    	case R.id.cancel:
    		// The cancel button is visible only in edit mode, so carRequest is set whenever this
    		// case runs.
    		cancel(carRequest.getId());
    		break;
    	case R.id.comfirm:{
    		Position sp = AppGlobal.getInstance().getPassengerRequestStart();
			Position dp = AppGlobal.getInstance().getPassengerRequestDestination();
			Location getonL = AppGlobal.getInstance().getPassengerRequestGetOn();
			Location getoffL = AppGlobal.getInstance().getPassengerRequestGetOff();
			
			// Checks run in a fixed order, and the first missing item shows a toast and ends the
			// click without sending anything.
			if(sp == null){
				UIHelper.ToastMessage(v.getContext(), "请选择出发地");
				break;
			}
			if(dp == null){
				UIHelper.ToastMessage(v.getContext(), "请选择目的地");
				break;
			}
			
			if(getonL == null){
				UIHelper.ToastMessage(v.getContext(), "请输入上车地点");
				break;
			}
			
			if(getoffL == null){
				UIHelper.ToastMessage(v.getContext(), "请输入下车地点");
				break;
			}
			
			String dtime = time.getText().toString();
			String scontact = contact.getText().toString();
			String smobile = mobile.getText().toString();
			// The price sent is the text in the price field, so a value the user typed overrides
			// sprice.
			String ssprice = price.getText().toString();
    		
			if(StringUtils.isEmpty(dtime)) {
    			UIHelper.ToastMessage(v.getContext(), "请选择出发时间");
    			break;
    		}
			if(StringUtils.isEmpty(ssprice)) {
    			UIHelper.ToastMessage(v.getContext(), "请输价格");
    			break;
    		}
			if(StringUtils.isEmpty(scontact)) {
    			UIHelper.ToastMessage(v.getContext(), "请输入联系人");
    			break;
    		}
			if(StringUtils.isEmpty(smobile)) {
    			UIHelper.ToastMessage(v.getContext(), "请输入联系电话");
    			break;
    		}
    		if(curCarType == null){
    			UIHelper.ToastMessage(v.getContext(), "请选择车辆类型");
    			break;
    		}
    		
			// Edit mode updates the existing request by its id; otherwise a new request is posted.
			// Both send sdistance as the one-way distance.
			if(carRequest != null){
				progress.show("正在更新专车信息...",v);
				update(carRequest.getId(),sp.getId(),dp.getId(),getonL.getAddressDetail(),getonL.getLongitude(),getonL.getLatitude(),
						getoffL.getAddressDetail(),getoffL.getLongitude(),getoffL.getLatitude(),
						ssprice,curDirectionType,seatsCount,dtime,curCarType.getId(),sdistance,scontact,smobile);
			}else{
				progress.show("正在发布专车信息...",v);
				request(sp.getId(),dp.getId(),getonL.getAddressDetail(),getonL.getLongitude(),getonL.getLatitude(),
						getoffL.getAddressDetail(),getoffL.getLongitude(),getoffL.getLatitude(),
						ssprice,curDirectionType,seatsCount,dtime,curCarType.getId(),sdistance,scontact,smobile);
			}
    		break;
    	}
    	default:
    		break;
    	}
    }
	
	/**
	 * Shows the first three characters of the name in v and the rest in subv. For example, a
	 * five-character name puts three characters in v and two in subv. A name of three characters
	 * or fewer shows whole, with subv hidden, and an empty or null name shows the gray 请选择
	 * placeholder.
	 */
	private void displayCity(TextView v,TextView subv,String name){
		String p = null;
		String shortName = name;

    	if(!StringUtils.isEmpty(name)&&name.length()>3){
    		shortName = name.substring(0,3);
			p = name.substring(3);
		}
    	
    	if(!StringUtils.isEmpty(name)){
    		v.setTextColor(this.getResources().getColor(R.color.black));
			v.setText(shortName);
		}else{
			v.setTextColor(this.getResources().getColor(R.color.deep_gray));
			v.setText("请选择");
		}
    	
    	if(!StringUtils.isEmpty(p)){
    		subv.setVisibility(View.VISIBLE);
			subv.setText(p);
		}else{
			subv.setVisibility(View.GONE);
		}
	}
	
	private void selectTripType(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择单程还是往返");
		final String[] types = {"单程","往返"};
		builder.setItems(types, new DialogInterface.OnClickListener() {  
		    @Override
		    public void onClick(DialogInterface dialog, int which) {  
		    	tripType.setText(types[which]);
		    	// Item index 0 is 单程 and maps to direction 0; any other index maps to 1.
		    	if(which == 0) {
		    		changeDirectionType(0);
		    	} else {
		    		changeDirectionType(1);
		    	}
		    }
		});
		builder.show();
	}
	
	private void selectCarSeats(){
		// Covers a load that failed or has not returned yet; the dialog is built only once the
		// seat list is present.
		if(seatsAndCarTypes == null || seatsAndCarTypes.getCarSeats() == null) {
    		UIHelper.ToastMessage(this, "车座数据加载失败,请返回重试");
			return;
    	}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择车座数");
		final String[] types = new String[seatsAndCarTypes.getCarSeats().length];
		for(int i=0;i<seatsAndCarTypes.getCarSeats().length;i++){
			types[i] = seatsAndCarTypes.getCarSeats()[i]+"座";
		}
		
		builder.setItems(types, new DialogInterface.OnClickListener() {  
		    @Override
		    public void onClick(DialogInterface dialog, int which) {  
		    	// which indexes the same seat array the labels were built from, so the stored
		    	// count and the shown text match.
		    	seatsCount = seatsAndCarTypes.getCarSeats()[which];
		    	seat.setText(types[which]);
		    }
		});
		builder.show();
	}
	
    private void selectCarType(){
    	if(seatsAndCarTypes == null || seatsAndCarTypes.getCarTypes() == null) {
    		UIHelper.ToastMessage(this, "车辆类型数据加载失败,请返回重试");
			return;
    	}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择车辆类型");
		final String[] types = new String[seatsAndCarTypes.getCarTypes().size()];
		for(int i=0;i<seatsAndCarTypes.getCarTypes().size();i++){
			types[i] = seatsAndCarTypes.getCarTypes().get(i).getName();
		}
		
		builder.setItems(types, new DialogInterface.OnClickListener() {  
		    @Override
		    public void onClick(DialogInterface dialog, int which) {  
		    	// The price depends on car type, so a new type is re-priced at once; changing the
		    	// seat count does not change the price.
		    	curCarType = seatsAndCarTypes.getCarTypes().get(which);
		    	mcarType.setText(types[which]);
		    	updatePrice();
		    }
		});
		builder.show();
    }
   
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
    	
        // Switches on the picker's result code, not on requestCode. The picker is expected to have
        // stored its choice in AppGlobal before it returns.
        switch(resultCode){
        case 1007:{
        	geton.setText(appGlobal.getPassengerRequestGetOn().getAddressDetail());
        	// A new get-on or get-off point triggers a route and price recalculation; picking a
        	// city does not.
        	calculateDistance();
        	break;
        }
        case 1008:{
        	getoff.setText(appGlobal.getPassengerRequestGetOff().getAddressDetail());
        	calculateDistance();
        	break;
        }
        case 1009:{
        	String sstart = AppGlobal.getInstance().getPassengerRequestStart().getName();
        	displayCity(start,startp,sstart);
        	
        	break;
        }
        case 1010:{
        	String sdestination = AppGlobal.getInstance().getPassengerRequestDestination().getName();
        	displayCity(destination,destinationp,sdestination);
        	
        	break;
        }
        default:
        	break;
        }
    	
    }
   
    /**
     * Does nothing unless both location texts are non-empty and both AppGlobal locations are set.
     * The progress shown here is hidden by onRouteCalculateFail or by the price handler.
     */
    private void calculateDistance(){
		
		String getonS = geton.getText().toString();
		String getoffS = getoff.getText().toString();
		Location getonL = appGlobal.getPassengerRequestGetOn();
		Location getoffL = appGlobal.getPassengerRequestGetOff();
		
		if(StringUtils.isEmpty(getonS)||StringUtils.isEmpty(getoffS)){
			return ;
		}
			
		if(getonL == null || getoffL == null){
			return ;
		}
	
		progress.show("正在计算距离和价格...");
		
		// Latitude and longitude are stored as strings and parsed here, with latitude passed
		// first.
		PositionEntity getonP = new PositionEntity(Double.parseDouble(getonL.getLatitude()),Double.parseDouble(getonL.getLongitude()),getonL.getAddressDetail(),"");
		PositionEntity getoffP = new PositionEntity(Double.parseDouble(getoffL.getLatitude()),Double.parseDouble(getoffL.getLongitude()),getoffL.getAddressDetail(),"");
		
		mRouteTask.setStartPoint(getonP);
		mRouteTask.setEndPoint(getoffP);
		mRouteTask.search();
	}
    
    @Override
	public void onRouteCalculate(float cost, float distance, int duration) {
		sdistance = distance;
		updateDistance();
		
		calculateRequestPrice(distance);
	}

	@Override
	public void onRouteCalculateFail() {
		UIHelper.ToastMessage(this, "距离计算失败");
		progress.hide();
	}
    
    /**
     * Stores the chosen date and then opens the time dialog; the text only changes once a time is
     * set, so cancelling the time dialog keeps the old text even though the date fields have
     * changed.
     */
    public class CustomDateSetListener implements DatePickerDialog.OnDateSetListener {  
  
        @Override  
        public void onDateSet(DatePicker view, int year, int monthOfYear,  
                int dayOfMonth) {  
            PassengerBaocheActivity.this.year = year;  
            PassengerBaocheActivity.this.month = monthOfYear;  
            PassengerBaocheActivity.this.day = dayOfMonth;  
            
            timePickerDialog.show();
        }  
    } 
    
    public class CustomTimeSetListener implements TimePickerDialog.OnTimeSetListener {
		@Override
		public void onTimeSet(TimePicker view,int hourOfDay,int minute){
			PassengerBaocheActivity.this.hour = hourOfDay;
			PassengerBaocheActivity.this.minute = minute;
			setDateTimeText(time, PassengerBaocheActivity.this.year,PassengerBaocheActivity.this.month,PassengerBaocheActivity.this.day,hourOfDay,minute);
		}
	}
    
    /**
     * Pads month, day, hour and minute to two digits and adds one to the zero-based month; month
     * 2, day 5, hour 9 and minute 7 give -03-05 09:07 after the year, matching the yyyy-MM-dd
     * HH:mm form initData shows.
     */
    private void setDateTimeText(EditText textView, int year, int month, int day,int hour,int minute) {
		String dateStr = new StringBuilder().append(year).append("-").append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
				.append("-").append((day < 10) ? "0" + day : day).toString();
		
		String timeStr = new StringBuilder().append((hour < 10) ? "0" + hour : hour)
				.append(":").append((minute < 10) ? "0" + minute : minute).toString();
		
		textView.setText(dateStr + " " + timeStr);
	}
    
    private void request(int fromId,int toId ,String getOn,String getOnLong,String getOnLati,String getOff,String getOffLong,String getOffLati,
			String price,int direction,int seatsCount,String departureTime,int carTypeId,double distanceKm,String contact,String contactMobile){
		
		// Created on the main thread, since this is called from onClick, so handleMessage runs
		// there and may touch views; on success it opens the current trips screen and closes this
		// one.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				PassengerBaocheActivity.this.progress.hide();
				
            	if(msg.what==1) {
            		Intent intent = new Intent(PassengerBaocheActivity.this,PassengerCurrentTripsActivity.class);
            		PassengerBaocheActivity.this.startActivity(intent);
            		PassengerBaocheActivity.this.finish();
            	}
            	else if(msg.what==0) {
            		UIHelper.ToastMessage(PassengerBaocheActivity.this, "" + msg.obj);
            	}else if (msg.what == -1){
                    ((AppException)msg.obj).makeToast(PassengerBaocheActivity.this);
                }
			}
		};
		Thread thread = new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
                try{
                	AppContext ac = (AppContext)PassengerBaocheActivity.this.getApplication();
                	// The contact details are saved before the call, so even a failed submission
                	// updates the prefill for next time.
                	ac.setProperty("passenger.contactname",contact);
                	ac.setProperty("passenger.contactmobile",contactMobile);
                	
                    ResultBase result = ac.passengerRequest(fromId,toId,getOn,getOnLong,getOnLati,getOff,getOffLong,getOffLati,
                    		price,direction ,seatsCount ,departureTime ,carTypeId ,distanceKm ,contact ,contactMobile );
                    if(result.OK()){
                    	msg.what = 1;
                    }else{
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
		};
		thread.start();
	}
    
    /**
     * Same flow as request, but it sends the existing request's id to passengerUpdateRequest.
     */
    private void update(int id,int fromId,int toId ,String getOn,String getOnLong,String getOnLati,String getOff,String getOffLong,String getOffLati,
			String price,int direction,int seatsCount,String departureTime,int carTypeId,double distanceKm,String contact,String contactMobile){
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				PassengerBaocheActivity.this.progress.hide();
				
            	if(msg.what==1) {
            		Intent intent = new Intent(PassengerBaocheActivity.this,PassengerCurrentTripsActivity.class);
            		PassengerBaocheActivity.this.startActivity(intent);
            		PassengerBaocheActivity.this.finish();
            	}
            	else if(msg.what==0) {
            		UIHelper.ToastMessage(PassengerBaocheActivity.this, "" + msg.obj);
            	}else if (msg.what == -1){
                    ((AppException)msg.obj).makeToast(PassengerBaocheActivity.this);
                }
			}
		};
		Thread thread = new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
                try{
                	AppContext ac = (AppContext)PassengerBaocheActivity.this.getApplication();
                	ac.setProperty("passenger.contactname",contact);
                	ac.setProperty("passenger.contactmobile",contactMobile);
                	
                    ResultBase result = ac.passengerUpdateRequest(id,fromId,toId,getOn,getOnLong,getOnLati,getOff,getOffLong,getOffLati,
                    		price,direction ,seatsCount ,departureTime ,carTypeId ,distanceKm ,contact ,contactMobile );
                    if(result.OK()){
                    	msg.what = 1;
                    }else{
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
		};
		thread.start();
	}
    
    private void calculateRequestPrice(final double distanceKm){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				PassengerBaocheActivity.this.progress.hide();
				
				// The old list is dropped before the outcome is checked. After a failed fetch
				// updatePrice never runs, and the price field keeps its previous text.
				calculatedPriceList = null;
				if(msg.what==1) {
            		calculatedPriceList = (List)msg.obj;
            		updatePrice();
            	}
            	else if(msg.what==0) {
            		UIHelper.ToastMessage(PassengerBaocheActivity.this, "" + msg.obj);
            	}else if (msg.what == -1){
                    ((AppException)msg.obj).makeToast(PassengerBaocheActivity.this);
                }
			}
		};
		Thread thread = new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
                try{
                	AppContext ac = (AppContext)PassengerBaocheActivity.this.getApplication();
                	ResultData<List<CalculatePrice>> result = ac.requestCalculatePrice(distanceKm);
                    if(result.OK()){
                    	msg.what = 1;
                    	msg.obj = result.getData();
                    }else{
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
		};
		thread.start();
	}
    
    private void getSeatsAndCarTypes(){
  		final Handler handler = new Handler() {
  			@Override
  			public void handleMessage(Message msg) {
  				PassengerBaocheActivity.this.progress.hide();
  				// On success the lists are kept for the seat and car type dialogs and the defaults
  				// are applied; on failure those dialogs show their load-failed toast.
  				if(msg.what==1) {
  					seatsAndCarTypes = (SeatsAndCarTypes)msg.obj;
  					initSeatsAndCarType();
              	}
              	else if(msg.what==0) {
              		UIHelper.ToastMessage(PassengerBaocheActivity.this, "" + msg.obj);
              	}else if (msg.what == -1){
                      ((AppException)msg.obj).makeToast(PassengerBaocheActivity.this);
                  }
  			}
  		};
  		Thread thread = new Thread(){
  			@Override
  			public void run() {
  				Message msg = new Message();
                  try{
                  	AppContext ac = (AppContext)PassengerBaocheActivity.this.getApplication();
                      ResultData<SeatsAndCarTypes> result = ac.getSeatsAndCarTypes();
                      if(result.OK()){
                      	msg.what = 1;
                      	msg.obj = result.getData();
                      }else{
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
  		};
  		thread.start();
  	}
    
    /**
     * Cancels the edited request on the server and closes this screen only on success; otherwise a
     * toast reports the problem and the screen stays open.
     */
    private void cancel(int carRequestId){
  		final Handler handler = new Handler() {
  			@Override
  			public void handleMessage(Message msg) {
  				PassengerBaocheActivity.this.progress.hide();
  				if(msg.what==1) {
  					PassengerBaocheActivity.this.finish();
              	}
              	else if(msg.what==0) {
              		UIHelper.ToastMessage(PassengerBaocheActivity.this, "" + msg.obj);
              	}else if (msg.what == -1){
                      ((AppException)msg.obj).makeToast(PassengerBaocheActivity.this);
                  }
  			}
  		};
  		Thread thread = new Thread(){
  			@Override
  			public void run() {
  				Message msg = new Message();
                  try{
                  	AppContext ac = (AppContext)PassengerBaocheActivity.this.getApplication();
                      ResultBase result = ac.requestCancel(carRequestId);
                      if(result.OK()){
                      	msg.what = 1;
                      }else{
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
  		};
  		thread.start();
  	}
}
