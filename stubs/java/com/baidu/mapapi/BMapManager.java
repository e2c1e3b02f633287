// Stand-in for the Baidu map SDK's com.baidu.mapapi.BMapManager: the app only names the type.
package com.baidu.mapapi;

public class BMapManager {
}
