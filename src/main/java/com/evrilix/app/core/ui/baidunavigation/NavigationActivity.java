/*
 * Shows a store's position on a Baidu map and plans a driving route to it from the device's saved
 * position. The store coordinates arrive as string extras in the launching intent, and the device
 * position is read from stored values under "latitude" and "longitude". initData centers the map
 * on the store with a marker, and setListeners starts an asynchronous driving search when a start
 * point exists. The listener then draws the first returned route line. The MapView and the search
 * objects follow the activity lifecycle through onResume, onPause and onDestroy.
 */
package com.evrilix.app.core.ui.baidunavigation;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.util.overlayutil.DrivingRouteOverlay;

/**
 * 搜索结果采用浮层展现框架
 */
public class NavigationActivity extends BaseActivity{
	
	private MapView mMapView;
	/**
	 * cLng is the store position, used for the marker and as the route end. endLng is the saved
	 * device position, used as the route start; it stays null when no position is stored.
	 */
	private LatLng cLng,endLng;
	private BaiduMap baiduMap;
	
	private BMapManager bMapManager = null;
	private PoiSearch mPoiSearch = null;
	
	
	@Override
	protected void setContentView() {
		// Initializes the map SDK with the application context before the layout, which contains
		// the MapView, is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_navigation);
	}

	@Override
	protected void initElement() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mPoiSearch = PoiSearch.newInstance();
		mSearch = RoutePlanSearch.newInstance();
	}

	@Override
	protected void initData() {
		//需要获取之前页面传过来的经纬度
		Intent intent = getIntent();
		// A missing extra makes parseDouble throw NullPointerException, and a non-numeric one
		// throws NumberFormatException, so the caller must pass both values.
		String order_store_lat = intent.getStringExtra("order_store_lat");
		String order_store_lng = intent.getStringExtra("order_store_lng");
		cLng = new LatLng(Double.parseDouble(order_store_lat), 
				Double.parseDouble(order_store_lng));
		
		
		String longitude = DataRequest.getValueByKey(this, "longitude");
		String latitude = DataRequest.getValueByKey(this, "latitude");
		// LatLng takes latitude first, so the stored "latitude" value goes in the first argument.
		// With no stored position there is no start, so no route is planned.
		if (!longitude.equals("") && !latitude.equals("")) {
			endLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		}

		baiduMap = mMapView.getMap();
		// The camera is centered on the store at zoom level 15 and applied below through
		// setMapStatus.
		MapStatus mMapStatus = new MapStatus.Builder().target(cLng).zoom(15).build();
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		OverlayOptions option = new MarkerOptions().position(cLng).icon(bitmap);
		baiduMap.addOverlay(option);

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
	}
	//路线规划
	private RoutePlanSearch mSearch;
	@Override
	protected void setListeners() {

		// The listener is set before drivingSearch so that the asynchronous result reaches
		// onGetDrivingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(listener);  
		if (endLng != null) {
		// The route runs from the device position (endLng) to the store (cLng).
		PlanNode stNode = PlanNode.withLocation(endLng);
		PlanNode enNode = PlanNode.withLocation(cLng);
		mSearch.drivingSearch((new DrivingRoutePlanOption())
		                .from(stNode).to(enNode));
		}
	}
	
	
	@Override
	protected void setMoreAction() {
		
	}	
	
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
			
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
			
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult foundResult) {
			// A null result or any error code shows a short "sorry, no result found" toast and
			// draws nothing.
			if(foundResult == null || foundResult.error !=SearchResult.ERRORNO.NO_ERROR){
				Toast.makeText(NavigationActivity.this,"抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			if (foundResult.error == SearchResult.ERRORNO.NO_ERROR){
				DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(baiduMap);
				baiduMap.setOnMarkerClickListener(routeOverlay);
				// Only the first route line is drawn, and zoomToSpan then fits the camera to it.
				routeOverlay.setData(foundResult.getRouteLines().get(0)); 
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			}
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
			
		}
	};		

	@Override
	protected void onResume() {
		super.onResume();

		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The search objects and the MapView are released after the base class teardown.
		mSearch.destroy();
		mPoiSearch.destroy();
		mMapView.onDestroy();
	}
}
