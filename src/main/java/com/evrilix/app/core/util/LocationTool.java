/*
 * Asks the Baidu location SDK for the device position: constructing the tool creates a
 * LocationClient, sets high-accuracy options with bd09ll coordinates, address and direction,
 * registers the inner listener and starts requests every 5000 ms. The listener hands the first
 * non-null fix to updateLocationString and then stops the client.
 */
package com.evrilix.app.core.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationTool {

	private BDLocationListener locationListener;
	private LocationClient locationClient;
	private Context context;

	/**
	 * Construction alone starts location requests; there is no separate start method.
	 */
	public LocationTool(Context context) {
		super();
		this.context = context;
		getPosition();
	}

	/**
	 * Options and listener are set before start() so the first request already uses them and its
	 * result is delivered.
	 */
	private void getPosition() {
		locationClient = new LocationClient(context);
		initLocationClient(locationClient);
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	/**
	 * 初始化LocationClientOption信息
	 * 
	 * @param locationClient
	 */
	private void initLocationClient(LocationClient locationClient) {

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式    
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度    
		option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms    
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息    
		option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向     

		locationClient.setLocOption(option);

	}

	/**
	 * Expects a non-null location, which the listener checks before calling.
	 */
	public String updateLocationString(BDLocation location) {
		String result = "";
		
		result = location.getCity();
		
		return result;
	}

	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				updateLocationString(location);
				// Stopping here ends the repeating requests after the first usable fix.
				locationClient.stop();
			}
		}
	}

}
