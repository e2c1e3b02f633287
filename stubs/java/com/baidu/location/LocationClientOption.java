// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: keeps the settings
// the app makes; the LocationClient stand-in reports a set position whatever they are.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;
	private boolean needDeviceDirect;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
