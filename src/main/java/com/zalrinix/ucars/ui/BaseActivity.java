package com.zalrinix.ucars.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zalrinix.ucars.widget.LoadingMaskView;

/**
 * Every screen of the app: it gives the screen its loading mask before the screen sets its content.
 */
public class BaseActivity extends Activity {

	public LoadingMaskView progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress = new LoadingMaskView(this);
	}
}
