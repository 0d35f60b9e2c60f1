package com.zalrinix.ucars.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the map SDK's route search (a renderer and a server that are not rebuilt here):
 * the distance is the great-circle distance between the two points, computed off the main thread
 * and reported on it. The straight line gives no cost or duration, so those are reported as 0.
 */
public class RouteTask {

	public interface OnRouteCalculateListener {
		void onRouteCalculate(float cost, float distance, int duration);

		void onRouteCalculateFail();
	}

	private static final double EARTH_RADIUS_KM = 6371.0;

	private static RouteTask instance;

	private final List<OnRouteCalculateListener> listeners = new ArrayList<OnRouteCalculateListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PositionEntity startPoint;
	private PositionEntity endPoint;

	private RouteTask() {
	}

	public static RouteTask getInstance(Context context) {
		if (instance == null) {
			instance = new RouteTask();
		}
		return instance;
	}

	public void addRouteCalculateListener(OnRouteCalculateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
		listeners.remove(listener);
	}

	public void setStartPoint(PositionEntity startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndPoint(PositionEntity endPoint) {
		this.endPoint = endPoint;
	}

	public void search() {
		final PositionEntity from = startPoint;
		final PositionEntity to = endPoint;
		if (from == null || to == null) {
			handler.post(new Runnable() {
				public void run() {
					for (OnRouteCalculateListener listener : liveListeners()) {
						listener.onRouteCalculateFail();
					}
				}
			});
			return;
		}
		new Thread() {
			public void run() {
				final float distance = (float) distanceKm(from.latitue, from.longitude, to.latitue, to.longitude);
				handler.post(new Runnable() {
					public void run() {
						for (OnRouteCalculateListener listener : liveListeners()) {
							listener.onRouteCalculate(0, distance, 0);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The great-circle (haversine) distance in km between two points given in degrees.
	 */
	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
	}

	/**
	 * The listeners still to tell; one whose Activity has finished is dropped.
	 */
	private List<OnRouteCalculateListener> liveListeners() {
		List<OnRouteCalculateListener> live = new ArrayList<OnRouteCalculateListener>();
		for (OnRouteCalculateListener listener : new ArrayList<OnRouteCalculateListener>(listeners)) {
			if (listener instanceof Activity && (((Activity) listener).isFinishing() || ((Activity) listener).isDestroyed())) {
				listeners.remove(listener);
			} else {
				live.add(listener);
			}
		}
		return live;
	}
}
