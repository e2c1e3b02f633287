// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.OnGetRoutePlanResultListener,
// with exactly the four methods the app implements.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetBikingRouteResult(BikingRouteResult result);
}
