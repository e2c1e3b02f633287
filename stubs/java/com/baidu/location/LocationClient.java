// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (no registry serves it).
// There is no positioning here: start() and requestLocation() report, once each and on the main
// thread, a position set in a setting to every registered listener, until stop(). The position is
// read from the app's SharedPreferences file "settings", keys "latitude" and "longitude" (and
// "cityName"), if present; else from the system properties stub.latitude, stub.longitude (and
// stub.city); else it is the fixed default below, the centre of Qingdao, the city the app starts in.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final double DEFAULT_LATITUDE = 36.0671;
	private static final double DEFAULT_LONGITUDE = 120.3826;
	private static final String DEFAULT_CITY = "青岛市";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	/** 0 when a position will be reported, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String lat = settings.getString("latitude", "");
		String lng = settings.getString("longitude", "");
		String city = settings.getString("cityName", "");
		if (lat.length() == 0 || lng.length() == 0) {
			lat = System.getProperty("stub.latitude", "");
			lng = System.getProperty("stub.longitude", "");
		}
		if (city.length() == 0) {
			city = System.getProperty("stub.city", DEFAULT_CITY);
		}
		final BDLocation location;
		if (lat.length() == 0 || lng.length() == 0) {
			location = new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, city);
		} else {
			location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), city);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
