package com.zalrinix.ucars.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.api.ApiClient;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures from the server into ImageViews off the main thread; the default bitmap shows
 * meanwhile, and stays when the path is empty or the picture can't be had.
 */
public class BitmapManager {

	private final Bitmap defaultBmp;
	/** The URL each view waits for, so that a recycled row shows its own picture. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public BitmapManager(Bitmap def) {
		this.defaultBmp = def;
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		imageView.setImageBitmap(defaultBmp);
		if (StringUtils.isEmpty(url)) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.obj != null && url.equals(imageViews.get(imageView))) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		new Thread() {
			public void run() {
				Bitmap bmp = null;
				try {
					bmp = ApiClient.getNetBitmap(url);
				} catch (AppException e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(0, bmp));
			}
		}.start();
	}
}
