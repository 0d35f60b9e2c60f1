package com.zalrinix.ucars.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrinix.ucars.bean.Notice;

/**
 * Small UI helpers shared by the screens.
 */
public class UIHelper {

	public final static String ACTION_NOTICE = "com.zalrinix.ucars.action.NOTICE";

	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tells the rest of the app, by a broadcast, of the notice that came with a list.
	 */
	public static void sendBroadCast(Context context, Notice notice) {
		Intent intent = new Intent(ACTION_NOTICE);
		intent.putExtra("notice", notice);
		context.sendBroadcast(intent);
	}
}
