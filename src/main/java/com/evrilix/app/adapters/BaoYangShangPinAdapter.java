/*
 * Lists products from maps with their name, price range, sales count and cover image. Tapping a
 * product needs a default car in App. Without one, a dialog offers to go to the car-model screen.
 * With one, the product's fields go to MenDianActivity.
 */
package com.evrilix.app.adapters;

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
import com.evrilix.app.application.App;
import com.evrilix.app.pages.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.pages.store.MenDianActivity;
import com.evrilix.app.widget.CustomDialog;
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
    private App app;
    /**
     * Written only in the click handler just before the intent is built, so they hold whichever
     * item was tapped last.
     */
    private String goods_id, cover_url, goods_name, price_min, price_max;

    public BaoYangShangPinAdapter(Context context,
                                  List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
        // The application object supplies the default car that is checked on each tap.
        app = (App) context.getApplicationContext();

        initImageLoader();
    }

    /**
     * Passes this adapter's configuration to the shared ImageLoader instance, with disk caching,
     * exact stretching, RGB_565 and a weak memory cache.
     */
    private void initImageLoader() {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context)
                .defaultDisplayImageOptions(defaultOptions)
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

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.chexing4, null);
            viewHolder = new ViewHolder();

            // All views are looked up once here and reused through the tag for recycled rows.
            viewHolder.itemly = (LinearLayout) convertView
                    .findViewById(R.id.itemly);

            viewHolder.cover_url_tu = (ImageView) convertView
                    .findViewById(R.id.cover_url_tu);
            viewHolder.price_min = (TextView) convertView
                    .findViewById(R.id.price_min);
            viewHolder.price_max = (TextView) convertView
                    .findViewById(R.id.price_max);

            viewHolder.sales_volume_yishou = (TextView) convertView
                    .findViewById(R.id.sales_volume_yishou);
            viewHolder.goods_name_pinpai = (TextView) convertView
                    .findViewById(R.id.goods_name_pinpai);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.itemly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The default car is read again on every tap, so a car added after the list was
                // built takes effect at once.
                if (app.getDefaultCar() == null) {

                    tankuang();

                } else if (app.getDefaultCar() != null) {
                    // Values are cast to String. The goods id is sent under the extra key "id_",
                    // not "goods_id".
                    goods_id = (String) data.get(position).get("goods_id");
                    cover_url = (String) data.get(position).get("cover_url");
                    goods_name = (String) data.get(position).get("goods_name");
                    price_min = (String) data.get(position).get("price_min");
                    price_max = (String) data.get(position).get("price_max");
                    Intent intent = new Intent(context, MenDianActivity.class);
                    intent.putExtra("id_", goods_id);
                    intent.putExtra("cover_url", cover_url);
                    intent.putExtra("goods_name", goods_name);
                    intent.putExtra("price_min", price_min);
                    intent.putExtra("price_max", price_max);
                    context.startActivity(intent);


                }

            }
        });

        // The name, prices and sales count are read straight from the map on every bind.
        viewHolder.goods_name_pinpai.setText((String) data.get(position)
                .get("goods_name"));

        viewHolder.price_min.setText((String) data.get(position).get(
                "price_min"));
        viewHolder.price_max
                .setText((String) data.get(position).get("price_max"));

        viewHolder.sales_volume_yishou.setText((String) data.get(position)
                .get("sales_volume"));

        // A missing "cover_url" shows an empty image.
        Object cover = data.get(position).get("cover_url");
        imageLoader.displayImage(cover == null ? null : cover.toString(),
                viewHolder.cover_url_tu);

        return convertView;
    }

    /**
     * Builds and shows a two-button dialog from context. Cancel only dismisses it. Confirm
     * dismisses it and opens Me_chexing_pinpaiActivity so that the user can add a car model.
     */
    public void tankuang() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setMessage("添加车型后，会方便您更精准的找到商品");
        builder.setTitle("提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismissed first so that the dialog does not stay behind the new screen.
                Intent intent = new Intent(context, Me_chexing_pinpaiActivity.class);
                context.startActivity(intent);
            }
        });
        builder.create().show();

    }

    /**
     * Caches this row layout's views so that binding skips findViewById.
     */
    class ViewHolder {

        private LinearLayout itemly;
        private ImageView cover_url_tu;
        private TextView price_min;
        private TextView price_max;
        private TextView sales_volume_yishou;
        private TextView goods_name_pinpai;

    }
}
