/*
 * Fragment base that reuses the host BaseActivity's loading mask as progress, or builds its own
 * mask under any other host.
 */
package com.zalrinix.ucars.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.zalrinix.ucars.widget.LoadingMaskView;

public class BaseFragment extends Fragment {
	/**
	 * Null until onCreate runs.
	 */
	public LoadingMaskView progress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivity() instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) getActivity();
			progress = baseActivity.progress;
		} else {
			progress = new LoadingMaskView(getActivity());
		}
	}
}
