/*
 * Lists goods, each row showing a name, minimum and maximum price, sales and cover image taken
 * from a string-keyed Map. When a row is tapped, the App's default car is checked. With no car
 * set, tankuang shows a dialog offering to open brand selection. Otherwise the row's fields are
 * copied into the adapter's fields and sent to MenDianActivity, with the goods id under "id_". The
 * constructor configures the shared ImageLoader singleton, which getView uses for the cover
 * images.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.ui.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.core.ui.store.MenDianActivity;
import com.evrilix.app.core.widget.CustomDialog;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

public class BaoYangShangPinAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private ImageLoader imageLoader;
	/**
	 * The application object is cast to App, so the context's application must be an App or the
	 * constructor throws ClassCastException.
	 */
	private App app;
	/**
	 * These five fields hold only the values of the most recently tapped row; each is overwritten
	 * just before the intent is built.
	 */
	private String goods_id;
	private String cover_url;
	private String goods_name;
	private String price_min;
	private String price_max;

	public BaoYangShangPinAdapter(Context context,
			List<Map<String, Object>> data) {

		this.context = context;
		this.data = data;
		this.app = (App) context.getApplicationContext();
		initImageLoader();
	}

	// 初始化ImageLoader, 配置 三方jar包
	private void initImageLoader() {

		// 配置别的core框架需要的参数
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// 配置ImageLoader框架需要的参数
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).memoryCache(
				new WeakMemoryCache());

		ImageLoaderConfiguration configuration = builder.build();
		imageLoader = ImageLoader.getInstance();
		// This is the same process-wide loader that BaoYangMenDianAdapter also configures.
		imageLoader.init(configuration);
	}

	// 返回所要显示的数据的条目数
	@Override
	public int getCount() {
		return data.size();
	}

	// 返回当前position(从0开始)所对应的item
	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	// 返回当前位置position所对应的id
	@Override
	public long getItemId(int position) {

		return position;
	}

	// 返回当前位置所显示的view,所要显示的内容已在参数中提供了
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			// The layout is inflated only for new rows; recycled rows reuse the holder from the
			// tag.
			view = LayoutInflater.from(context).inflate(R.layout.chexing4, null);

			viewHolder = new ViewHolder();
			viewHolder.itemly = (LinearLayout) view.findViewById(R.id.itemly);// 布局ly
			// 商品图片
			viewHolder.cover_url_tu = (ImageView) view
					.findViewById(R.id.cover_url_tu);
			// 商品最低价
			viewHolder.price_min = (TextView) view.findViewById(R.id.price_min);
			// 商品最高价
			viewHolder.price_max = (TextView) view.findViewById(R.id.price_max);
			// 商品已售
			viewHolder.sales_volume_yishou = (TextView) view
					.findViewById(R.id.sales_volume_yishou);
			viewHolder.goods_name_pinpai = (TextView) view
					.findViewById(R.id.goods_name_pinpai);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// 点击时跳转
		viewHolder.itemly.setOnClickListener(new View.OnClickListener() {

			// The default car is read when the row is clicked, not when it is bound, so a car
			// added after the list was shown takes effect on the next tap. The else-if test is the
			// exact opposite of the first test, so exactly one branch runs per tap.
			@Override
			public void onClick(View v) {

				// 判断是否添加了车型
				if (app.getDefaultCar() == null) {
					// 弹出对话框
					tankuang();
				} else if (app.getDefaultCar() != null) {

					// 取出所选商品信息，跳转到门店列表
					goods_id = (String) data.get(position).get("goods_id");
					// All fields are cast to String, so a value of another type in the map throws
					// ClassCastException when the row is clicked.
					cover_url = (String) data.get(position).get("cover_url");
					goods_name = (String) data.get(position).get("goods_name");
					price_min = (String) data.get(position).get("price_min");
					price_max = (String) data.get(position).get("price_max");

					Intent intent = new Intent(context, MenDianActivity.class);
					// The goods id is sent under the key "id_", not "goods_id".
					intent.putExtra("id_", goods_id);
					intent.putExtra("cover_url", cover_url);
					intent.putExtra("goods_name", goods_name);
					intent.putExtra("price_min", price_min);
					intent.putExtra("price_max", price_max);

					context.startActivity(intent);
				}
			}
		});
		// The text values are cast to String, while the image URL below is read with toString; a
		// missing "cover_url" shows an empty image.
		viewHolder.goods_name_pinpai.setText((String) data.get(position).get(
				"goods_name"));
		viewHolder.price_min.setText((String) data.get(position).get(
				"price_min"));
		viewHolder.price_max.setText((String) data.get(position).get(
				"price_max"));
		viewHolder.sales_volume_yishou.setText((String) data.get(position).get(
				"sales_volume"));

		// 加载图片
		Object cover = data.get(position).get("cover_url");
		imageLoader.displayImage(cover == null ? null : cover.toString(),
				viewHolder.cover_url_tu);

		return view;
	}

	// 优化适配器
	class ViewHolder {
		private LinearLayout itemly;
		// 商品图片
		private ImageView cover_url_tu;
		// 商品最低价
		private TextView price_min;
		// 商品最高价
		private TextView price_max;
		// 商品已售
		private TextView sales_volume_yishou;
		// 商品名称
		private TextView goods_name_pinpai;
	}

	// 提示用户添加车型
	public void tankuang() {
		// 提示对话框
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("添加车型后，会方便您更精准的找到商品");
		builder.setTitle("提示");
		// Cancel only closes the dialog; nothing is recorded, so the next tap checks for a car
		// again and shows the dialog again.
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the next screen starts, because startActivity
				// does not finish this one; without it the dialog would still be open on return.
				dialog.dismiss();
				// 跳转到选择车型品牌的界面
				Intent intent = new Intent(context,
						Me_chexing_pinpaiActivity.class);
				context.startActivity(intent);
			}
		});
		// A new dialog is built and shown on every tap made while no default car is set.
		builder.create().show();
	}

}
