/*
 * Renders the shopping trolley grouped by store. Each row shows a store's logo and product
 * attributes and embeds a ListView of that store's goods, driven by a new
 * ShoppingTrolleyGoodAdapter. The row also totals the store's item count and discounted price.
 * Quantity changes inside the nested list go to the number-change listener supplied from outside,
 * and the pay button sends only that row's store to ShoppingSubmitActivity.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.store.ShoppingSubmitActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolleyAdapter  extends BaseAdapter{

    private List<StoreModel> data;
    private Context context;
    /**
     * Handed to each nested goods adapter during getView, so it affects only rows bound after it
     * is set.
     */
    private ShoppingTrolleyGoodAdapter.OnNumberChangerListener onNumberChangerListener;
    private ShoppingTrolleyGoodAdapter.OnDeleteListener onDeleteListener;

    private ImageLoader imageLoader;

    public ShoppingTrolleyAdapter(Context context, List<StoreModel> data) {
        this.context = context;
        this.data = data;
        initImageLoader();
    }

    public ShoppingTrolleyGoodAdapter.OnNumberChangerListener getOnNumberChangerListener() {
        return onNumberChangerListener;
    }

    public void setOnNumberChangerListener(ShoppingTrolleyGoodAdapter.OnNumberChangerListener onNumberChangerListener) {
        this.onNumberChangerListener = onNumberChangerListener;
    }

    public ShoppingTrolleyGoodAdapter.OnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setOnDeleteListener(ShoppingTrolleyGoodAdapter.OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    // 初始化ImageLoader
    private void initImageLoader() {
        // Disk caching, exact stretch scaling and RGB_565 bitmaps become the defaults for the
        // store logos loaded in getView.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        // The shared singleton is configured here, before any row loads a logo through it.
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
        // The position doubles as the id, so ids shift when stores are added or removed.
        return position;
    } @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The row is inflated without a parent, and its ViewHolder is cached in the tag for
            // reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.shopping_trolley_stores_item, null);
            viewHolder = new ViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
            viewHolder.brand = (TextView) convertView.findViewById(R.id.brand);
            viewHolder.series = (TextView) convertView.findViewById(R.id.series);
            viewHolder.model = (TextView) convertView.findViewById(R.id.model);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.toPay = (TextView) convertView.findViewById(R.id.toPay);
            viewHolder.goodsListview =(ListView) convertView.findViewById(R.id.goodsListview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定时重设，保证回收复用的行提交的是当前店铺
        viewHolder.toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShoppingSubmitActivity.class);
                // The single store is wrapped in an ArrayList and sent as the "list_all" extra, so
                // each pay button checks out only its own store.
                ArrayList<StoreModel> list = new ArrayList<StoreModel>();
                list.add(data.get(position));
                intent.putExtra("list_all",list);
                context.startActivity(intent);
            }
        });
        // A fresh goods adapter is built on every bind from the store's goods, store id and type
        // id, so nested rows never show a previous store's goods.
        ShoppingTrolleyGoodAdapter adapter = new ShoppingTrolleyGoodAdapter(context,data.get(position).getGoods_list(),data.get(position).getStore_id(),data.get(position).getType_id());
        // Only the number-change listener is passed down to the nested adapter.
        adapter.setOnNumberChangeListening(onNumberChangerListener);
        viewHolder.goodsListview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Totals start at zero, so a store with no goods shows 0 items and 0.0.
        int countString = 0;
        Double priceString = 0.00;

        StoreModel model = data.get(position);
        // Count and discount price are parsed for each good; for example, counts 2 and 1 at prices
        // 9.5 and 3 give 3 items and 22.0. A count that is not an integer, or a price that is not
        // a number, throws and stops the bind.
        for (int i=0;i<model.getGoods_list().size();i++){
            countString += Integer.parseInt(model.getGoods_list().get(i).getCount()) ;
            priceString +=  Integer.parseInt(model.getGoods_list().get(i).getCount()) *Double.valueOf(model.getGoods_list().get(i).getDiscount_price()) ;
        }
        // Loads the logo asynchronously into this row's ImageView.
        imageLoader.displayImage(data.get(position).getLogo(),viewHolder.logo );
        viewHolder.brand.setText(data.get(position).getBrand());
        viewHolder.series.setText(data.get(position).getSeries());
        viewHolder.model.setText(data.get(position).getModel());
        viewHolder.type.setText(data.get(position).getType());
        viewHolder.store_name.setText(data.get(position).getStore_name());
        viewHolder.count.setText("共计"+countString+"件");
        // Printed with Double's default formatting, so the total has no fixed two decimals.
        viewHolder.price.setText("合计："+priceString);

        return convertView;
    }
    class  ViewHolder{
        public ImageView logo;//货主logo
        public TextView brand;//厂商
        public TextView series;//系列
        public TextView model;//型号
        public TextView type;//类型
        public TextView store_name;//商家
        public TextView count;//数量
        public TextView price;//合计金额
        public TextView toPay;//立即支付
        public ListView goodsListview;//商品列表

    }
}
