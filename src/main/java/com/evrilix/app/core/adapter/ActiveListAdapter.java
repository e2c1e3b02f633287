/*
 * Binds a list of activity beans to ListView rows. Each row shows a name, a starting price, a
 * state label with a countdown, and an image fetched through an AsyncImageLoader. getView reuses a
 * recycled row and the ViewHolder kept as its tag when one is passed in. Otherwise it inflates the
 * row layout and caches its views in a new holder. The list passed to the constructor is kept by
 * reference and read again on every call.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.ActiveListBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

/**
 *活动Frament中的ListView的适配器
 */
public class ActiveListAdapter extends BaseAdapter {
	
	// 数据源
	private List<ActiveListBean> mList;
	// 上下文
	private Context mContext;
	// 异步图片加载器
	private AsyncImageLoader asyncImageLoader;

	/**
	 * The loader is built once here and shared by every row this adapter binds.
	 */
	public ActiveListAdapter(List<ActiveListBean> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
		// 初始化异步图片加载器
		asyncImageLoader = new AsyncImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, but getItem and getView still index the list without a
		// check.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids follow positions rather than items when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false applies the layout's own params
			// without attaching the row, which the ListView does itself.
			convertView = LayoutInflater
					.from(mContext)
					.inflate(
							R.layout.item_fragment_active_listview_activelist,
							parent, false);

			viewHolder.textview_item_fragment_active_activity_name = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_active_activity_name);
			viewHolder.textview_item_fragment_active_activity_lowest_price = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_active_activity_lowest_price);
			viewHolder.textview_item_fragment_active_activity_state = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_active_activity_state);
			viewHolder.textview_item_fragment_active_activity_time = (TextView) convertView
					.findViewById(R.id.textview_item_fragment_active_activity_time);
			viewHolder.imageview_item_fragment_active_activity_image_url = (ImageView) convertView
					.findViewById(R.id.imageview_item_fragment_active_activity_image_url);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActiveListBean activeListBean = mList.get(position);

		String activity_name = activeListBean.getActivity_name();
		String activity_lowest_price = activeListBean
				.getActivity_lowest_price();
		String activity_state = activeListBean.getActivity_state();
		String activity_time = activeListBean.getActivity_time();
		String image_url = activeListBean.getImage_url();

		viewHolder.textview_item_fragment_active_activity_name
				.setText(activity_name);
		viewHolder.textview_item_fragment_active_activity_lowest_price
				.setText("￥" + activity_lowest_price + "起");

		// The time string must be a plain integer. It is parsed for every state, including ended
		// ones, so a null or non-numeric value throws NumberFormatException here. For example,
		// 90061000 ms gives 90061000/86400000 = 1 day, 90061000/3600000 = 25 then %24 = 1 hour,
		// and 90061000/60000 = 1501 then %60 = 1 minute, so the text is 1天1时1分 and leftover
		// seconds are dropped.
		long time = Long.parseLong(activity_time);
		// The time left in milliseconds, shown as days, hours and minutes.
		String activityTime = time / 86400000L + "天" + time / 3600000L % 24 + "时" + time / 60000L % 60 + "分";

		// Only states "1", "2" and "3" are matched; any other value changes neither the label nor
		// the time view, and a null state throws here.
		if (activity_state.equals("1")) {
			viewHolder.textview_item_fragment_active_activity_state
					.setText("距离活动开始剩余时间:");
			viewHolder.textview_item_fragment_active_activity_time
					.setText(activityTime);
			viewHolder.textview_item_fragment_active_activity_time
					.setVisibility(View.VISIBLE);
		}
		if (activity_state.equals("2")) {
			viewHolder.textview_item_fragment_active_activity_state
					.setText("活动剩余时间:");
			viewHolder.textview_item_fragment_active_activity_time
					.setText(activityTime);
			viewHolder.textview_item_fragment_active_activity_time
					.setVisibility(View.VISIBLE);
		}
		// An ended activity sets the time view GONE, which is why states 1 and 2 set it VISIBLE
		// again when a recycled row is reused.
		if (activity_state.equals("3")) {
			viewHolder.textview_item_fragment_active_activity_state
					.setText("活动已结束");
			viewHolder.textview_item_fragment_active_activity_time
					.setVisibility(View.GONE);
		}

		// The image is requested on every bind, recycled or not, so the ImageView is always handed
		// the current row's URL.
		asyncImageLoader
				.loadBitmap(
						mContext,
						true,
						image_url,
						viewHolder.imageview_item_fragment_active_activity_image_url);

		return convertView;
	}

	/**
	 * 当前页面的视图缓存类
	 */
	class ViewHolder {
		TextView textview_item_fragment_active_activity_name, // 活动名称
				textview_item_fragment_active_activity_lowest_price, // 价格
				textview_item_fragment_active_activity_state, // 时间字段前面的文字
				textview_item_fragment_active_activity_time; // 时间

		ImageView imageview_item_fragment_active_activity_image_url; // 活动图片

	}

}
