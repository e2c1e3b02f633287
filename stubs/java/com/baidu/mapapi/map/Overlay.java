// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: one thing kept on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {

	Overlay() {
	}
}
