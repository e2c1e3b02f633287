/*
 * Starts a Baidu location request as soon as it is constructed. The constructor builds and
 * configures a LocationClient, registers an inner listener and starts the client. The listener
 * stops the client after the first non-null location and hands that location to
 * updateLocationString, which reads the city from it.
 */
package com.evrilix.app.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationTool {
	
	private LocationClient locationClient;
	private BDLocationListener locationListener;
	private Context context;
	
	public LocationTool(Context context) {
		this.context = context;
		// Location requests begin inside the constructor, so the context must already be usable at
		// that point.
		getPosition();
	}
	
	/**
	 * 得到当前位置的一些信息
	 * 
	 */
	private void getPosition() {
		locationClient = new LocationClient(context); // 创建LocationClient类
		initLocationClient(locationClient);
		locationListener = new MyLocationListener(); // 创建locationListener
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		locationClient.start(); // 启动
	}
	/**
	 * 客户端各项设置
	 * @param locationClient
	 */
	private void initLocationClient(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式:高精度
		option.setCoorType("bd09ll");                         // 设置返回经纬度坐标类型为百度坐标系
		// Requests repeat every 5000 ms, but only until the listener receives a non-null location
		// and stops the client.
		option.setScanSpan(5000);                               // 设置发起定位请求的间隔时间, ms为单位
		option.setIsNeedAddress(true);                         // 设置定位结果包含地址信息
		option.setNeedDeviceDirect(true);                     // 设置定位结果包含手机机头方向
		locationClient.setLocOption(option);  
	}
	
	
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null callbacks are ignored and leave the client running, so polling continues until
			// a real location arrives.
			if (location != null) {
				updateLocationString(location);
				locationClient.stop(); // 停止定位请求
			}
		}

	}

	
	/**
	 * 返回当前的城市
	 * @param pLocation
	 * @return
	 */
	public String updateLocationString(BDLocation pLocation) {
		// Returns only the city field of the given location.
		return pLocation.getCity() ;
	}
	
	
}
