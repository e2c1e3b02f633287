/*
 * Binds SmallGridViewData items to grid cells that show a picture, name, activity and market
 * prices, and a buy button whose label, color and click action come from the adapter-wide
 * isStarted flag combined with each item's sale flag and inventory. The constructors store the
 * context and list and configure the app-wide ImageLoader singleton that getView later uses to
 * load pictures. isStarted is fixed at construction, so it picks one layout for every inflated
 * cell and one branch of rules for every bind. Only buyable cells open ChoiceActivity, passing the
 * product id, picture, name and activity price as extras; unavailable cells show a toast instead.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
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
 * 类功能描述:gridview的适配器
 *
 */
public class BigGridViewAdapter extends BaseAdapter {
private  Context context;
private List<SmallGridViewData> data;
/**
 * Null selects the plain layout and the sale-flag-only rules; "0" and "1" are the values the
 * head-layout rules recognize.
 */
private String isStarted;
public BigGridViewAdapter(Context conctext,List<SmallGridViewData> data){
    this.context=conctext;
    this.data=data;
    initImageLoader();
}
    /**
     * isStarted is assigned after initImageLoader, which does not read it, so the order of these
     * steps does not matter.
     */
    public BigGridViewAdapter(Context conctext,List<SmallGridViewData> data,String isStarted){
        this.context=conctext;
        this.data=data;
        initImageLoader();
        this.isStarted=isStarted;
    }
    /**
     * Applies to the ImageLoader singleton, so the options are shared with every other user of it:
     * downloaded images are kept on disk, scaled to fill the target view, decoded as RGB_565 at 2
     * bytes per pixel with no alpha, and held in a memory cache the garbage collector may clear.
     */
    private void initImageLoader(){
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());//弱引用
        ImageLoaderConfiguration config =builder.build();
        // Stores the singleton in the field declared below so getView can reach it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }
@Override
public int getCount() {
    return data.size();
}


@Override
public Object getItem(int i) {
    return data.get(i);
}


@Override
public long getItemId(int i) {
    // The position doubles as the id, so ids follow list order rather than the items themselves.
    return i;
}

@Override
public View getView(final int position, View view, ViewGroup parent) {
    ViewHolder viewHolder;
    // A cell is inflated only once, and recycled cells reuse their holder; because isStarted never
    // changes after construction, a recycled cell always has the layout the current rules expect.
    if(view==null){
        viewHolder=new ViewHolder();
        Log.e("活动是否开始1",isStarted == null ? "null" : isStarted);
        if(isStarted == null){
            view=LayoutInflater.from(context).inflate(R.layout.biggridview, null);
        }else{
            view=LayoutInflater.from(context).inflate(R.layout.biggridview_head, null);
            // Only the head layout has an inventory view, so in the plain layout this holder field
            // stays null; the null-flag branch below never touches it.
            viewHolder.inventoryTextview=(TextView)view.findViewById(R.id.inventoryTextview);
        }
        viewHolder.productPic=(ImageView)view.findViewById(R.id.productPic);
        viewHolder.productName=(TextView)view.findViewById(R.id.productName);
        viewHolder.activityPrice=(TextView)view.findViewById(R.id.activityPrice);
        viewHolder.marketPrice=(TextView)view.findViewById(R.id.marketPrice);
        viewHolder.toBuy=(TextView)view.findViewById(R.id.toBuy);
        viewHolder.buyLayout=(LinearLayout)view.findViewById(R.id.buyLayout);
        // Set once at inflation because it is the same for every cell, unlike the button text and
        // color, which are set on every bind.
        viewHolder.buyLayout.setBackgroundResource(R.drawable.bigactivity_style);
        view.setTag(viewHolder);
    }else{
        viewHolder=(ViewHolder)view.getTag();
    }
    // A null picture skips the load and clears whatever image the recycled view last held.
    if(data.get(position).getProductPic()!=null){
        imageLoader.displayImage(data.get(position).getProductPic().toString(), viewHolder.productPic);
    }else{
        imageLoader.cancelDisplayTask(viewHolder.productPic);
        viewHolder.productPic.setImageDrawable(null);
    }
    viewHolder.productName.setText(data.get(position).getProductName());
    // The price is concatenated as it is stored, e.g. "99" becomes "￥99"; no formatting or
    // rounding is applied.
    viewHolder.activityPrice.setText("￥"+data.get(position).getActivityPrice());
    viewHolder.marketPrice.setText("￥"+data.get(position).getMarketPrice());
    Log.e("活动是否开始2",isStarted == null ? "null" : isStarted);
    if(isStarted != null){
        // With the activity not started, every cell shows its remaining count, a grey "not started
        // yet" button and a toast on tap, whatever the item's own sale flag.
        if(isStarted.equals("0")){
            viewHolder.inventoryTextview.setText("剩余:"+data.get(position).getInventory()+"个");
            viewHolder.toBuy.setText("暂未开始");
            viewHolder.toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
            viewHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"您好,活动还未开始!",Toast.LENGTH_SHORT).show();
                }
            });
        }else if(isStarted.equals("1")){
            // getIsSale must be non-null here or equals throws; "0" means the item's own sale time
            // has not come.
            if(data.get(position).getIsSale().equals("0")){
                viewHolder.inventoryTextview.setText("剩余:"+data.get(position).getInventory()+"个");
                viewHolder.toBuy.setText("暂未开始");
                viewHolder.toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
                viewHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context,"您好,商品售卖时间未到!",Toast.LENGTH_SHORT).show();
                    }
                });
            };
            if(data.get(position).getIsSale().equals("1")){
                // Inventory must parse as an int or parseInt throws; "3" gives 3 > 0 and a buyable
                // cell, while "0" gives the sold-out state.
                if(Integer.parseInt(data.get(position).getInventory())>0){
                    viewHolder.inventoryTextview.setText("剩余:"+data.get(position).getInventory()+"个");
                    viewHolder.toBuy.setBackgroundColor(Color.parseColor("#fd793d"));
                    viewHolder.toBuy.setText("限量购买");
                    //点击购买
                    viewHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item is read with data.get(position) when the click happens, so
                            // it reflects whatever the list holds at that index at that moment.
                            Intent intent =new Intent(context,ChoiceActivity.class);
                            intent.putExtra("id_",data.get(position).getProductId());
                            intent.putExtra("cover",data.get(position).getProductPic());
                            intent.putExtra("goods_name",data.get(position).getProductName());
                            intent.putExtra("discount_price",data.get(position).getActivityPrice());
                            context.startActivity(intent);
                        }
                    });
                }else{
                    // A sold-out cell shows "sold out" in the inventory view instead of a count.
                    viewHolder.toBuy.setText("今日售完");
                    viewHolder.toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
                    viewHolder.inventoryTextview.setText("已售完");
                    viewHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(context,"您来晚了!商品已抢光!",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }
    }else if(isStarted == null){
        if(data.get(position).getIsSale().equals("0")){
            viewHolder.toBuy.setText("暂未开始");
            viewHolder.toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
            viewHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"您好,商品售卖时间未到!",Toast.LENGTH_SHORT).show();
                }
            });
        }else if(data.get(position).getIsSale().equals("1")){
            viewHolder.toBuy.setBackgroundColor(Color.parseColor("#5d1a1a"));
            viewHolder.toBuy.setText("立即购买");
            //点击购买
            viewHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(context,ChoiceActivity.class);
                    intent.putExtra("id_",data.get(position).getProductId());
                    intent.putExtra("cover",data.get(position).getProductPic());
                    intent.putExtra("goods_name",data.get(position).getProductName());
                    intent.putExtra("discount_price",data.get(position).getActivityPrice());
                    context.startActivity(intent);
                }
            });
        }
    }
    return view;
}
private ImageLoader imageLoader;
/**
 * Caches the view lookups of one cell; it is attached with setTag and read back when the cell is
 * recycled.
 */
class ViewHolder{
     private LinearLayout buyLayout;
     private ImageView productPic;
     private TextView productName,activityPrice,marketPrice,toBuy,inventoryTextview;

    }
}
