package com.zalrinix.ucars.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrinix.ucars.AppGlobal;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.Location;

/**
 * The boarding / drop-off point picker of every screen. The caller names a result code in the
 * extra "result_code_extra_name"; the point is kept in AppGlobal under that code and the screen
 * finishes with the code as its result. The map is a renderer and is not rebuilt here: in its
 * place the user gives the point's latitude and longitude.
 */
public class PassengerDestinationActivity extends BaseActivity implements View.OnClickListener {

	private int resultCode;
	private EditText address;
	private EditText latitude;
	private EditText longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_destination);

		resultCode = getIntent().getIntExtra("result_code_extra_name", 0);
		String city = AppGlobal.getInstance().getCurrentCity(resultCode);
		((TextView) findViewById(R.id.destination_text)).setText(StringUtils.isEmpty(city) ? "" : city);
		address = (EditText) findViewById(R.id.destination_edittext);
		latitude = (EditText) findViewById(R.id.latitude);
		longitude = (EditText) findViewById(R.id.longitude);
		findViewById(R.id.destination_comfirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String saddress = address.getText().toString();
		String slatitude = latitude.getText().toString();
		String slongitude = longitude.getText().toString();
		if (StringUtils.isEmpty(saddress)) {
			UIHelper.ToastMessage(this, "请输入地址");
			return;
		}
		if (StringUtils.isEmpty(slatitude) || StringUtils.isEmpty(slongitude)) {
			UIHelper.ToastMessage(this, "请输入地点的经纬度");
			return;
		}
		Location location = new Location();
		location.setAddressDetail(saddress);
		location.setLatitude(slatitude);
		location.setLongitude(slongitude);
		AppGlobal global = AppGlobal.getInstance();
		switch (resultCode) {
		case 1001:
			global.setDriverCarPoolingGetOn(location);
			break;
		case 1002:
			global.setDriverCarPoolingGetOff(location);
			break;
		case 1007:
			global.setPassengerRequestGetOn(location);
			break;
		case 1008:
			global.setPassengerRequestGetOff(location);
			break;
		}
		setResult(resultCode);
		finish();
	}
}
