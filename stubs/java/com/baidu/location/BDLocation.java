// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: the position that the
// LocationClient stand-in reports (see LocationClient for where it comes from).
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	/** No reverse geocoding here: the address is the city's name. */
	public String getAddrStr() {
		return city;
	}

	/** The set position is exact. */
	public float getRadius() {
		return 0f;
	}
}
