package com.zalrinix.ucars.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrinix.ucars.R;

/**
 * Toast shown at the top of the screen after a refresh, telling how many rows are new. It holds a
 * Toast made by Toast.makeText with the new_data_toast view set on it, so the text stays the
 * toast's own text as well. With playSound, show() first plays res/raw/newdatatoast.
 */
public class NewDataToast {

	private Context context;
	private Toast toast;
	private boolean playSound;

	private NewDataToast(Context context, Toast toast, boolean playSound) {
		this.context = context;
		this.toast = toast;
		this.playSound = playSound;
	}

	public static NewDataToast makeText(Context context, CharSequence text, boolean playSound) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		View v = LayoutInflater.from(context).inflate(R.layout.new_data_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.new_data_toast_message);
		tv.setText(text);
		toast.setView(v);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		return new NewDataToast(context, toast, playSound);
	}

	public void show() {
		if (playSound) {
			playSound();
		}
		toast.show();
	}

	// 播放提示音, 播完释放; 无法播放时只显示提示
	private void playSound() {
		MediaPlayer player = null;
		try {
			player = MediaPlayer.create(context, R.raw.newdatatoast);
			if (player == null) {
				return;
			}
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		} catch (Exception e) {
			if (player != null) {
				player.release();
			}
		}
	}
}
