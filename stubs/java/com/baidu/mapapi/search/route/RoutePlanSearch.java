// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.RoutePlanSearch (no registry
// serves it). There is no route service here: drivingSearch answers the listener later, on the main
// thread, with a result whose error is RESULT_NOT_FOUND and that holds no route line.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final OnGetRoutePlanResultListener target = listener;
		if (target == null) {
			return false;
		}
		final DrivingRouteResult result = new DrivingRouteResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	/** Drops the listener, so the search holds no screen any more. */
	public void destroy() {
		listener = null;
	}
}
