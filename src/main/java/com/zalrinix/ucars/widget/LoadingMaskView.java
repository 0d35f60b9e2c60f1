/*
 * Modal loading overlay: a styled Dialog holding a progress bar and a label, shown and hidden by
 * the owning activity. The show variants can set the label text and disable one view. hide
 * re-enables that view and dismisses the dialog, and isRunning reports whether show was called
 * more recently than hide.
 */
package com.zalrinix.ucars.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrinix.ucars.R;

public class LoadingMaskView {

	private Dialog dialog;
	private LayoutInflater inflater;
	private ProgressBar progress;
	private TextView loadLabel;
	/**
	 * Set by every show variant and cleared by hide, whether or not the dialog actually became
	 * visible.
	 */
	private boolean running = false;

	/**
	 * The view disabled by show(View) until hide runs; only the latest one is kept, so only that
	 * one is re-enabled by hide.
	 */
	private View lockView;

	public LoadingMaskView(Activity mActivity) {

		dialog = new Dialog(mActivity, R.style.mask_dialog);// 创建自定义样式dialog
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 利用LayoutInflater得到view
		LinearLayout popView = (LinearLayout) inflater.inflate(R.layout.frame_loading_mask, null); // 加载布局
		progress = (ProgressBar) popView.findViewById(R.id.dialogProgress);
		loadLabel = (TextView) popView.findViewById(R.id.loading_label);

		try {
			progress.wait();
		} catch (Exception e) {

		}

		dialog.setContentView(popView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 200);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	public void show() {
		running = true;
		dialog.show();
	}

	/**
	 * Unlike show(), this calls dialog.show only when the dialog is not already showing.
	 */
	public void show(View v) {
		running = true;
		lockView = v;
		lockView.setEnabled(false);
		if (null != dialog && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The label is set before showing, so the new text is in place as soon as the dialog appears.
	 */
	public void show(String msg) {
		loadLabel.setText(msg);
		show();
	}

	public void show(String msg, View v) {
		loadLabel.setText(msg);
		show(v);
	}

	public void hide() {
		running = false;
		if (lockView != null) {
			lockView.setEnabled(true);
			lockView = null;
		}
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isRunning() {
		return running;
	}

}
