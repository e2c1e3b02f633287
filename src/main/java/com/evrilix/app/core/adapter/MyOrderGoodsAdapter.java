/*
 * Lists the goods of one order as rows showing picture, name, combined price and count, and opens
 * an order detail screen when any row is tapped. The constructor takes the goods from the order,
 * turns the passed price and count into strings, and configures the shared image loader that
 * getView then uses for pictures. Every row's click sends the same order-level extras, so which
 * row is tapped does not change the screen opened or its data.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Goods;
import com.evrilix.app.core.bean.Order;
import com.evrilix.app.core.ui.user.order.CardOrderDetailActivity;
import com.evrilix.app.core.ui.user.order.OrderDetailActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyOrderGoodsAdapter extends BaseAdapter {
    private ArrayList<Goods> data;
    private Context context;
    private Order order;
    private String priceDouble,counts;
    private ImageLoader imageLoader;
    public MyOrderGoodsAdapter(Context context, Order order,Double priceDouble,int counts){
        super();
        this.context = context;
        data = order.getGoods_list();
        this.order = order;
        // String concatenation turns the boxed values into text for the intent extras: 12.5
        // becomes "12.5", a count of 3 becomes "3", and a null Double becomes "null".
        this.priceDouble = priceDouble+"";
        this.counts = counts+"";
        initImageLoader();
    }
    /**
     * Sets up the process-wide ImageLoader singleton: images are cached on disk, stretched to fill
     * the view exactly, decoded as RGB_565 (two bytes per pixel, no alpha), and held in memory
     * only through weak references that the garbage collector may clear.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration configuration = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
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
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder = null;
        final Goods goods = data.get(position);
        // A new row is inflated and its views looked up once; a recycled row reuses the ViewHolder
        // stored in its tag, so the text and image set below must overwrite every field.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_goods_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.order_goods_pic = (ImageView) convertView.findViewById(R.id.order_goods_pic);
            viewHolder.order_goods_price = (TextView) convertView.findViewById(R.id.order_goods_price);
            viewHolder.order_goods_name = (TextView) convertView.findViewById(R.id.order_goods_name);
            viewHolder.order_goods_count = (TextView) convertView.findViewById(R.id.order_goods_count);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(data.get(position).getGoods_pic(), viewHolder.order_goods_pic);
        viewHolder.order_goods_name.setText(data.get(position).getGoods_name());
        // The shown price is the goods price plus the service price, each parsed as a Double; for
        // example "10" and "2.5" display "12.5". Text that is not a number throws
        // NumberFormatException here.
        viewHolder.order_goods_price.setText(Double.valueOf(data.get(position).getPrice())+Double.valueOf(data.get(position).getService_price()) + "");
        viewHolder.order_goods_count.setText(data.get(position).getCount());
        // A new listener is attached on every bind, replacing the one from the row's previous use.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Type "1" opens the card order screen; every other type opens the general detail
                // screen, with extra flags only for types "0" and "2".
                if(order.getType().equals("1")){
                    Intent intent = new Intent(context,CardOrderDetailActivity.class);
                    // The name comes from the order's first goods, not from the tapped row.
                    intent.putExtra("goods_name",order.getGoods_list().get(0).getGoods_name());
                    intent.putExtra("card_scope",order.getStore_name());
                    intent.putExtra("order_id",order.getOrder_id());
                    intent.putExtra("counts", counts);
                    intent.putExtra("priceDouble", priceDouble);
                    intent.putExtra("batch",order.getBatch());
                    intent.putExtra("order_sn",order.getOrder_id());
                    intent.putExtra("total_sn",order.getTotal_sn());
                    intent.putExtra("online_amount",order.getOnline_amount());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,OrderDetailActivity.class);
                    if (order.getType().equals("0")) {
                        intent.putExtra("shopping_type","1");
                        // The goods type is likewise taken from the first item of the list.
                        intent.putExtra("goods_type",data.get(0).getGoods_type());
                    }else if (order.getType().equals("2")) {
                        intent.putExtra("isWash",true);
                    }
                    intent.putExtra("order_id",order.getOrder_id());
                    Log.e("store_id",order.getStore_id());
                    intent.putExtra("counts", counts);
                    intent.putExtra("priceDouble", priceDouble);
                    intent.putExtra("store_id",order.getStore_id());
                    intent.putExtra("store_name",order.getStore_name());
                    intent.putExtra("type_refund",order.getRefund_state());
                    intent.putExtra("order_type",order.getType());
                    intent.putExtra("batch",order.getBatch());
                    intent.putExtra("order_sn",order.getOrder_id());
                    intent.putExtra("total_sn",order.getTotal_sn());
                    intent.putExtra("online_amount",order.getOnline_amount());
                    context.startActivity(intent);
                }
            }});
        return convertView;
    }
    /**
     * Caches the row's four views so a recycled row skips findViewById.
     */
    class ViewHolder {
        public ImageView order_goods_pic;
        public TextView order_goods_price;
        public TextView order_goods_name;
        public TextView order_goods_count;

    }
}
