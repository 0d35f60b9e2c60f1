/*
 * Screen with a single online button. Tapping it opens the Orders screen and finishes this
 * activity, so Back does not return here.
 */
package com.zalrinix.ucars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalrinix.ucars.R;

public class Online extends BaseActivity implements View.OnClickListener {
	private ImageView mOnlineButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online);
		mOnlineButton = (ImageView) findViewById(R.id.online_button);
		// The activity itself handles the click, and onClick dispatches on the view id.
		mOnlineButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_button:
			Intent intent = new Intent(this, Orders.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
