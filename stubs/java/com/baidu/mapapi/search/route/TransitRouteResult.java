// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.TransitRouteResult: named by the app's
// route listener only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
