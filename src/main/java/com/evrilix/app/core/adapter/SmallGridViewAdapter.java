/*
 * Binds promotion products to grid cells showing a picture, name, activity price and market price.
 * Each cell's buy label, its background and the click action of the whole cell depend on the
 * adapter-wide isStarted flag, and, while that flag is "1", on each item's isSale flag as well.
 * Only the started and on-sale case opens ChoiceActivity with the product's id, picture, name and
 * activity price; every other handled case shows a toast. The ImageLoader singleton is set up the
 * same way as in the cart adapter.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.SmallGridViewData;
import com.evrilix.app.core.ui.home.ChoiceActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 小型的GridView的adapter
 */
public class SmallGridViewAdapter extends BaseAdapter {

	private List<SmallGridViewData> data;
	private Context context;
	/**
	 * Compared only with "0", "1" and "2". A null value throws NullPointerException in getView.
	 * Any other value leaves the buy label and click listener from the recycled cell.
	 */
	private String isStarted;

	private ImageLoader imageLoader;

	/**
	 * initImageLoader runs before isStarted is assigned, which is harmless because the loader
	 * setup does not read it.
	 */
	public SmallGridViewAdapter(Context context,
			List<SmallGridViewData> data, String isStarted) {
		this.context = context;
		this.data = data;
		initImageLoader();
		this.isStarted = isStarted;
	}

	/**
	 * Re-runs init on the shared ImageLoader instance each time an adapter is built.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.smallgridview, null);
			viewHolder = new ViewHolder();
			viewHolder.productPic = (ImageView) convertView
					.findViewById(R.id.productPic);
			viewHolder.productName = (TextView) convertView
					.findViewById(R.id.productName);
			viewHolder.activityPrice = (TextView) convertView
					.findViewById(R.id.activityPrice);
			viewHolder.marketPrice = (TextView) convertView
					.findViewById(R.id.marketPrice);
			viewHolder.toBuy = (TextView) convertView.findViewById(R.id.toBuy);
			viewHolder.allLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.allLinearLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null picture skips loading and clears whatever image the recycled row had.
		if (data.get(position).getProductPic() != null) {
			imageLoader.displayImage(data.get(position).getProductPic()
					.toString(), viewHolder.productPic);
		} else {
			imageLoader.displayImage(null, viewHolder.productPic);
		}
		viewHolder.productName.setText(data.get(position).getProductName());
		viewHolder.activityPrice.setText("￥"
				+ data.get(position).getActivityPrice());
		viewHolder.marketPrice
				.setText("￥" + data.get(position).getMarketPrice());

		// Example: isStarted "1" with isSale "1" gives the buy-now label, a different background
		// and a ChoiceActivity launch; isSale "0" gives the not-started label and a toast. Any
		// other isSale value leaves the recycled cell's label and listener in place.
		if (isStarted.equals("0")) {
			// 活动未开始。全部情况
			viewHolder.toBuy.setText("暂未开始");
			viewHolder.toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
			viewHolder.allLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "您好,活动还未开始!", Toast.LENGTH_SHORT).show();
				}
			});
		} else if (isStarted.equals("1")) {
			// 活动进行中
			if (data.get(position).getIsSale().equals("0")) {
				viewHolder.toBuy.setText("暂未开始");
				viewHolder.toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
				viewHolder.allLinearLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(context, "您好,商品售卖时间未到!", Toast.LENGTH_SHORT)
										.show();
							}
						});
			} else if (data.get(position).getIsSale().equals("1")) {
				viewHolder.toBuy.setText("立即购买");
				viewHolder.toBuy.setBackgroundColor(Color.parseColor("#1a8add"));

				viewHolder.allLinearLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The extra keys must match what ChoiceActivity reads. The final
								// position makes the click use this cell's item.
								Intent intent = new Intent(context,
										ChoiceActivity.class);
								intent.putExtra("id_", data.get(position)
										.getProductId());
								intent.putExtra("cover", data.get(position)
										.getProductPic());
								intent.putExtra("goods_name", data
										.get(position).getProductName());
								intent.putExtra("discount_price", data.get(position)
										.getActivityPrice());
								context.startActivity(intent);
							}
						});
			}
		} else if (isStarted.equals("2")) {
			// 活动已结束。全部情况
			viewHolder.toBuy.setText("活动结束");
			viewHolder.toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
			viewHolder.allLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "活动已结束!", Toast.LENGTH_SHORT).show();
				}
			});
		}

		return convertView;

	}

	/**
	 * Filled once per inflated cell and stored as the view's tag, so recycled cells skip the
	 * findViewById calls.
	 */
	class ViewHolder {
		private ImageView productPic;
		private TextView productName;
		private TextView activityPrice;
		private TextView marketPrice;
		private TextView toBuy;
		private LinearLayout allLinearLayout;
	}

}
