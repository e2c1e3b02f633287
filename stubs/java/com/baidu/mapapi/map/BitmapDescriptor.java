// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: names a marker's image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
