package com.evrilix.app.cache.util;

/**
 * @Description: 距离
 */
public class DistCnvter {
	// 表示地球半径
	private static final double R = 6371229;
	// 圆周率
	private static final double PI = 3.141592653589793;

	/**
	 * 获取两点距离
	 * 
	 * @param longt1
	 * @param lat1
	 * @param longt2
	 * @param lat2
	 * @return
	 */
	public static double getDistance(double longt1, double lat1, double longt2, double lat2) {

		double x, y, distance;
		// Flat approximation with R in metres and inputs in degrees. The longitude span is scaled
		// by the cosine of the mean latitude.
		x = (longt2 - longt1) * PI * R * Math.cos(((lat1 + lat2) / 2) * PI / 180) / 180;
		y = (lat2 - lat1) * PI * R / 180;
		distance = Math.hypot(x, y);
		return distance;
	}
}
