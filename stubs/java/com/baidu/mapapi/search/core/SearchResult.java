// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.SearchResult: the outcome of a
// search. The search stand-ins find nothing, so they answer RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
