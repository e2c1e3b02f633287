/*
 * Binds a ladder of share rewards to list rows, showing each reward's threshold, name and
 * description with a button. The button's look and action depend on whether the reward was
 * obtained and whether currentValue has reached the threshold. Each row is one segment of a
 * progress track: a top bar, a point and a bottom bar. These are coloured done or unfinished by
 * comparing currentValue with this row's and the next row's grown value, so the track reads as one
 * line when rows are sorted by ascending threshold. Unclaimed rewards post an exchange request
 * through PushData and report the answer to the registered OnBuyListener.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ShareProgress;
import com.evrilix.app.core.ui.user.CardManageActivity;
import com.evrilix.app.core.ui.user.coupon.Me_couponActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONObject;

public class ShareProgressAdapter extends BaseAdapter {

	/**
	 * Reward levels in display order; positions index straight into this list, and the next item
	 * is read to colour a row's bottom bar.
	 */
	private List<ShareProgress> data;
	private Context context;
	private int currentValue = 0;// 当前分享值
	/**
	 * Set through setmOnBuyListener; called after every non-null exchange response, so it must be
	 * registered before any exchange button is pressed.
	 */
	private OnBuyListener mOnBuyListener;
	private ImageLoader imageLoader;
	/**
	 * Singleton HTTP helper used for the token-authenticated exchange request.
	 */
	PushData pushData;

	public ShareProgressAdapter(Context context, List<ShareProgress> data, int currentValue) {
		super();
		this.currentValue = currentValue;
		this.context = context;
		this.data = data;
		initImageLoader();
		pushData = PushData.getInstance();
	}

	// 初始化ImageLoader
	private void initImageLoader() {
		// Disk caching, exact stretch scaling and two-byte RGB_565 bitmaps become the defaults for
		// every display call on the loader.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Weak references let cached bitmaps be reclaimed under memory pressure.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		// Configures the process-wide ImageLoader singleton returned by getInstance.
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			// The row is inflated without a parent, and its ViewHolder is cached in the tag so
			// recycled rows skip the findViewById calls.
			convertView = LayoutInflater.from(context).inflate(R.layout.shareprogress_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.progress_title = (TextView) convertView.findViewById(R.id.progress_title);
			viewHolder.progress_discript = (TextView) convertView.findViewById(R.id.progress_discript);
			viewHolder.progress_level = (TextView) convertView.findViewById(R.id.progress_level);
			viewHolder.progress_button = (Button) convertView.findViewById(R.id.progress_button);
			viewHolder.bar_top = (ImageView) convertView.findViewById(R.id.bar_top);
			viewHolder.bar_bottom = (ImageView) convertView.findViewById(R.id.bar_bottom);
			viewHolder.bar_point = (ImageView) convertView.findViewById(R.id.bar_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Threshold for this level; the grown value must be an integer string or Integer.valueOf
		// throws NumberFormatException and the bind fails.
		final int grownvalue = Integer.valueOf(data.get(position).getGrown_value());

		// Recycled rows may still have the bars hidden from a first or last position, so both are
		// shown again before the edge checks below.
		viewHolder.bar_top.setVisibility(View.VISIBLE);
		viewHolder.bar_bottom.setVisibility(View.VISIBLE);

		viewHolder.progress_level.setText(grownvalue + "");
		viewHolder.progress_title.setText(data.get(position).getReward_name());
		viewHolder.progress_discript.setText(data.get(position).getReward_info());
		// Obtained rewards get a blue button that opens the card or coupon management screen
		// depending on is_card; both flags are compared by calling equals on the getter, so they
		// must be non-null.
		if (data.get(position).getIs_obtain().equals("1")) {
			viewHolder.progress_button.setBackgroundResource(R.drawable.corners_button_blue);
			if (data.get(position).getIs_card().equals("1")) {
				viewHolder.progress_button.setText("查看卡管理");
				viewHolder.progress_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, CardManageActivity.class));
					}
				});
			} else {
				viewHolder.progress_button.setText("查看券管理");
				viewHolder.progress_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, Me_couponActivity.class));
					}
				});
			}
		} else {
			// Unobtained rewards get an orange exchange button; the progress check further down
			// may repaint it gray and disable it.
			viewHolder.progress_button.setBackgroundResource(R.drawable.corners_button_orange);
			viewHolder.progress_button.setText("兑换");
			viewHolder.progress_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The body carries the activity id and level of the row captured through the
					// final position.
					JSONObject params = new JSONObject();
					try {
						params.put("activity_id", data.get(position).getActivity_id());
						params.put("activity_level", data.get(position).getActivity_level());
					} catch (Exception e) {
						e.printStackTrace();
					}
					pushData.httpClientPostSendWithToken(params, Constant.Server1.INVITATIONCODE_EXCHANGE, new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, JSONObject jo) {
							try {
								// A null response is shown as a network error and the listener is
								// not called. Code 1002 shows the server message before calling
								// buynow, and any other code calls buynow without a toast.
								if (jo == null) {
									Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
								} else if (jo.getString("code").equals("1002")) {
									Toast.makeText(context, jo.getString("message"), Toast.LENGTH_SHORT).show();
									mOnBuyListener.buynow();
								} else {
									mOnBuyListener.buynow();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}

		// The track has no segment above the first level or below the last; because of the
		// else-if, a one-row list hides only the top bar.
		if (position == 0) {
			viewHolder.bar_top.setVisibility(View.INVISIBLE);
		} else if (position == data.size() - 1) {
			viewHolder.bar_bottom.setVisibility(View.INVISIBLE);
		}

		// Example with currentValue 30 and levels 10, 20 and 50: rows 10 and 20 get the done
		// drawables and stay enabled, while row 50 falls to the branches below.
		if (currentValue >= grownvalue) { // 已完成
			viewHolder.bar_top.setBackgroundResource(R.drawable.progress_bar_done);
			viewHolder.bar_point.setBackgroundResource(R.drawable.progress_point_done);
			viewHolder.progress_button.setEnabled(true);
		} else {
			// An obtained reward whose threshold is still above currentValue keeps its blue,
			// clickable button but shows the unfinished track.
			if (data.get(position).getIs_obtain().equals("1")) {// 已领取
				viewHolder.bar_top.setBackgroundResource(R.drawable.progress_bar_unfinished);
				viewHolder.bar_point.setBackgroundResource(R.drawable.progress_point_unfinished);
				viewHolder.progress_button.setEnabled(true);
			} else { // 未完成
				viewHolder.bar_top.setBackgroundResource(R.drawable.progress_bar_unfinished);
				viewHolder.bar_point.setBackgroundResource(R.drawable.progress_point_unfinished);
				// Gray replaces the orange set earlier, and the disabled button cannot send an
				// exchange.
				viewHolder.progress_button.setBackgroundResource(R.drawable.corners_button_gray);
				viewHolder.progress_button.setEnabled(false);
			}
		}
		// The bottom bar leads to the next level, so it is done only once that level is reached;
		// in the example, row 20 gets an unfinished bottom bar because 30 is below 50. The last
		// row skips this because its bottom bar is hidden.
		if (position < data.size() - 1) {
			int nextValue = Integer.valueOf(data.get(position + 1).getGrown_value());
			if (currentValue >= nextValue) {
				viewHolder.bar_bottom.setBackgroundResource(R.drawable.progress_bar_done);
			} else {
				viewHolder.bar_bottom.setBackgroundResource(R.drawable.progress_bar_unfinished);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView bar_top;
		private ImageView bar_bottom;
		private ImageView bar_point;
		private TextView progress_level;
		private TextView progress_title;
		private TextView progress_discript;
		private Button progress_button;
	}

	public OnBuyListener getmOnBuyListener() {
		return mOnBuyListener;
	}

	public void setmOnBuyListener(OnBuyListener mOnBuyListener) {
		this.mOnBuyListener = mOnBuyListener;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	/**
	 * Only stores the value; rows redraw with it after notifyDataSetChanged.
	 */
	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
	}
	
	/**
	 * 立即购买回调
	 *
	 */
	public interface OnBuyListener {
		/**
		 * Called from the exchange response callback once the server returns a non-null result.
		 */
		public void buynow();
	}
}
