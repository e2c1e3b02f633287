/*
 * Binds a shopping-cart goods list: each row shows one GoodsModel's logo, name, count and two
 * prices, and its reduce, add and delete controls post requests through the shared PushData
 * instance, with this adapter as the reply callback. A count change writes the new value into the
 * model and the row first, then sends it with the store id and cart type fixed at construction,
 * then calls the number listener. A delete only sends the request and calls the delete listener.
 * Replies come back to OnMessageResponse, which only logs or shows toasts.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品adapter
 */
public class ShoppingTrolleyGoodAdapter extends BaseAdapter implements BusinessResponse {

	/**
	 * Set by setOnNumberChangeListening and called after every count change made by the reduce or
	 * add button.
	 */
	OnNumberChangerListener mOnTestListening = null;
	/**
	 * Set by setOnDeleteListening and called after each delete request; it is skipped when null.
	 */
	OnDeleteListener mOnTestListening1 = null;

	/**
	 * The caller's list, used as is; count changes are written straight into its GoodsModel
	 * entries.
	 */
	private List<GoodsModel> data;

	private Context context;

	private ImageLoader imageLoader;

	/**
	 * Sent as "store_id" in every count and delete request.
	 */
	private String store_id;

	/**
	 * Sent as "car_type" in every count and delete request.
	 */
	private String type_id;

	protected PushData pushData;

	public ShoppingTrolleyGoodAdapter(Context context, List<GoodsModel> data,
			String store_id, String type_id) {
		this.context = context;
		this.data = data;
		this.store_id = store_id;
		this.type_id = type_id;
		pushData = PushData.getInstance();
		initImageLoader();
	}

	public interface OnNumberChangerListener {
		void numberChangerListener();
	}

	public void setOnNumberChangeListening(OnNumberChangerListener e) {
		mOnTestListening = e;
	}

	public interface OnDeleteListener {
		void deleteListener();
	}

	public void setOnDeleteListening(OnDeleteListener e) {
		mOnTestListening1 = e;
	}

	/**
	 * Configures the ImageLoader singleton with a disc cache, stretching to the exact view size,
	 * RGB_565 bitmaps (2 bytes per pixel) and a weakly referenced memory cache; every new adapter
	 * calls init again on the same shared instance.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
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
		// The id is the row position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopping_trolley_goods_item, null);
			viewHolder = new ViewHolder();
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.reduce = (TextView) convertView
					.findViewById(R.id.reduce);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			viewHolder.add = (TextView) convertView.findViewById(R.id.add);
			viewHolder.discount_price = (TextView) convertView
					.findViewById(R.id.discount_price);
			viewHolder.market_price = (TextView) convertView
					.findViewById(R.id.market_price);
			viewHolder.delete = (ImageView) convertView
					.findViewById(R.id.delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A final copy is needed so the click listeners below can reach this row's count TextView.
		final ViewHolder holder = viewHolder;
		// Listeners are set again on every getView call, so a recycled row drops the old ones and
		// each listener's captured position is the row now shown.
		viewHolder.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is parsed on each click, so a non-numeric count throws
				// NumberFormatException. Example: "3" becomes "2", which is shown and sent. At "1"
				// nothing happens, so this button never takes a count below 1.
				if (Integer.parseInt(data.get(position).getCount()) > 1) {
					int count = Integer.parseInt(data.get(position)
							.getCount()) - 1;
					String countstr = count + "";
					data.get(position).setCount(countstr);
					holder.number.setText(countstr);
					alterCount(position, countstr);
					// The number listener is called directly on click, so it must be set before the
					// list becomes clickable.
					mOnTestListening.numberChangerListener();
				}
			}
		});

		viewHolder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: "1" becomes "2". A count of "0" or less is left unchanged, so add only
				// works on counts of at least 1.
				if (Integer.parseInt(data.get(position).getCount()) >= 1) {
					int count = Integer.parseInt(data.get(position)
							.getCount()) + 1;
					String countstr = count + "";
					data.get(position).setCount(countstr);
					holder.number.setText(countstr);
					alterCount(position, countstr);
					mOnTestListening.numberChangerListener();
				}
			}
		});

		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only sends the request; the list data is not changed here. The delete
				// listener, if one is set, is told right after sending, before any reply comes back.
				delete(position);
				if (mOnTestListening1 != null) {
					mOnTestListening1.deleteListener();
				}
			}
		});

		imageLoader.displayImage(data.get(position).getLogo(), viewHolder.logo);
		viewHolder.name.setText(data.get(position).getName());
		viewHolder.number.setText(data.get(position).getCount());
		viewHolder.discount_price.setText("￥"
				+ data.get(position).getDiscount_price());
		viewHolder.market_price.setText("￥"
				+ data.get(position).getMarket_price());

		return convertView;
	}

	class ViewHolder {
		public ImageView logo, delete;
		public TextView name, reduce, number, add, discount_price, market_price;
	}

	/**
	 * Sends goods_id, store_id, car_type and count. If a put fails, the JSONException is only
	 * printed and the request still goes out with the keys already added.
	 */
	public void alterCount(int position, String countstr) {
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", data.get(position).getId());
			params.put("store_id", store_id);
			params.put("car_type", type_id);
			params.put("count", countstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server2.SHOPPINGMODIFY, this);
	}

	/**
	 * Sends the same keys as alterCount, without count. The reply goes to OnMessageResponse, which
	 * does nothing extra for a successful delete.
	 */
	public void delete(int position) {
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", data.get(position).getId());
			params.put("store_id", store_id);
			params.put("car_type", type_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server2.SHOPPINGDELETE, this);
	}

	/**
	 * A null reply shows a network-error toast. "code" is compared with String.equals, so only the
	 * strings "200" and "403" match, and a numeric code falls through silently. A missing "code"
	 * makes jo.get throw JSONException, which propagates to the caller.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo == null) {
			Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
		} else if (jo.get("code").equals("200")) {
			Log.e("jo", jo.toString());
			if (url.equals(Constant.Server2.SHOPPINGDELETE)) {

			}
		} else if (jo.get("code").equals("403")) {
			Toast.makeText(context, jo.getString("message"), Toast.LENGTH_SHORT).show();
		}
	}
}
