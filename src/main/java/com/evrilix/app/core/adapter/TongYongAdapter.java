package com.evrilix.app.core.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 门店通用服务: the same cells as FuWuAdapter, one service name ("name") each.
 */
public class TongYongAdapter extends FuWuAdapter {

	public TongYongAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data);
	}
}
