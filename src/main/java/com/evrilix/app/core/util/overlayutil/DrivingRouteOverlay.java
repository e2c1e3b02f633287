package com.evrilix.app.core.util.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.evrilix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: draws one driving route on a BaiduMap, a line through each step's way points and a
 * marker at the route's start and end.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

	private BaiduMap baiduMap;
	private DrivingRouteLine routeLine;
	private List<Overlay> overlayList = new ArrayList<Overlay>();

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	/** All way points of the route, step after step. */
	private List<LatLng> getPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (routeLine != null && routeLine.getAllStep() != null) {
			for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		return points;
	}

	public void addToMap() {
		List<LatLng> points = getPoints();
		if (points.isEmpty()) {
			return;
		}
		for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
			if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
				overlayList.add(baiduMap.addOverlay(new PolylineOptions().points(step.getWayPoints())));
			}
		}
		// 起点, 终点
		overlayList.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(0))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))));
		overlayList.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))));
	}

	/** Moves the map so that the whole route is in view. */
	public void zoomToSpan() {
		List<LatLng> points = getPoints();
		if (points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/** A click on one of the route's markers is taken as handled; there is nothing more to show. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return overlayList.contains(marker);
	}
}
