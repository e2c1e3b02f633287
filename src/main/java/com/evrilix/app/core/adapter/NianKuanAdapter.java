package com.evrilix.app.core.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 类功能描述:年款列表. The rows are the same "brand_id"/"brand_name" maps as the series list.
 */
public class NianKuanAdapter extends Me_chexing_chexiAdapter {

	public NianKuanAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data);
	}
}
