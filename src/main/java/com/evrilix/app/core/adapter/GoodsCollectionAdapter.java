/*
 * Shows a list of collected goods, one row per GoodsCollection, and gives each row a popup menu to
 * cancel the collection or open its detail page. getView fills a row through a ViewHolder and
 * wires the row's more button to build a GoodsCollectionPopupWindow, whose click handler
 * dispatches by view id to delete or goods_info. delete posts through the shared PushData instance
 * with this adapter as the callback, so results arrive in OnMessageResponse. That method tells
 * requests apart by URL and, after a successful cancel, calls the owning
 * ShoppingTrolleyCollectionActivity's all() and getList(). The data list is held by reference, not
 * copied, so the caller and the adapter see the same items.
 */
package com.evrilix.app.core.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.GoodsCollection;
import com.evrilix.app.core.ui.common.ParaGetterSetter;
import com.evrilix.app.core.ui.home.vehicle.XiangQing_xinbanActivity;
import com.evrilix.app.core.ui.store.SPXQActivity;
import com.evrilix.app.core.ui.store.XiangQing1Activity;
import com.evrilix.app.core.ui.trolley.ShoppingTrolleyCollectionActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.GoodsCollectionPopupWindow;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCollectionAdapter extends BaseAdapter implements BusinessResponse{
	/**
	 * Typed as the concrete activity rather than Context because the popup is anchored to its
	 * R.id.full view and the response handler calls its all() and getList().
	 */
	public ShoppingTrolleyCollectionActivity context;
    private ImageLoader imageLoader;// 图片缓存
    protected PushData pushData;
    /**
     * Holds the most recently opened popup; the inner click handler reads this field to dismiss
     * it, so only one menu is tracked at a time.
     */
    GoodsCollectionPopupWindow menuWindow;// 弹出功能菜单

    /**
     * Row positions index straight into this list, so after changing it the caller must call
     * notifyDataSetChanged for the ListView to stay consistent.
     */
    private List<GoodsCollection> data;

    public GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity context,
                                  List<GoodsCollection> data) {
        this.context = context;
        this.data = data;
        // The loader must be ready before any row is bound, since getView calls displayImage on
        // every row.
        initImageLoader();
        pushData = PushData.getInstance();
    }

    /**
     * Builds display options with disc caching, exact stretched scaling and RGB_565 bitmaps (2
     * bytes per pixel instead of 4 for ARGB_8888), plus a weak-reference memory cache, and passes
     * that configuration to the process-wide ImageLoader singleton.
     */
    private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
		.defaultDisplayImageOptions(options)
		.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader=ImageLoader.getInstance();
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
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Child views are looked up only when a row is first inflated; a recycled row gets its
        // holder back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.goodscollection, null);
            viewHolder = new ViewHolder();
            viewHolder.product_image = (ImageView) convertView
                    .findViewById(R.id.product_image);
            viewHolder.product_name = (TextView) convertView
                    .findViewById(R.id.product_name);
            viewHolder.price = (TextView) convertView
                    .findViewById(R.id.price);
            viewHolder.original_price = (TextView) convertView
                    .findViewById(R.id.original_price);
            viewHolder.brand = (TextView) convertView
                    .findViewById(R.id.brand);
            viewHolder.series = (TextView) convertView
                    .findViewById(R.id.series);
            viewHolder.model = (TextView) convertView
                    .findViewById(R.id.model);
            viewHolder.type = (TextView) convertView
                    .findViewById(R.id.type);
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.moreDetail = (ImageView) convertView.findViewById(R.id.moreDetail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, recycled row or not, so a reused row never keeps
        // the previous item's values.
        imageLoader.displayImage(data.get(position).getProduct_image(), viewHolder.product_image);
        viewHolder.product_name.setText(data.get(position).getProduct_name());
        // Prices get a yuan sign in front, e.g. a price of "58" shows as "￥58".
        viewHolder.price.setText("￥"+data.get(position).getPrice());
        viewHolder.original_price.setText("￥"+data.get(position).getOriginal_price());
        viewHolder.brand.setText(data.get(position).getBrand());
        viewHolder.series.setText(data.get(position).getSeries());
        viewHolder.model.setText(data.get(position).getModel());
        viewHolder.type.setText(data.get(position).getType());
        viewHolder.store_name.setText(data.get(position).getStore_name());
        // A fresh listener is set on each bind, and the final position it captures makes the menu
        // act on the row that was tapped.
        viewHolder.moreDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One listener serves every button in the popup; it dismisses the menu first and
				// then switches on the id of the clicked view.
				menuWindow = new GoodsCollectionPopupWindow(context, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						menuWindow.dismiss();
						switch (v.getId()) {
						case R.id.delete_collection:
							// The list is not refreshed here; that happens in OnMessageResponse
							// once the server confirms the cancel.
							delete(data.get(position).getProduct_id(),data.get(position).getStore_id(),data.get(position).getType_id());
							break;
						case R.id.check_detail:
							goods_info(data.get(position).getProduct_id(),data.get(position).getStore_id(),data.get(position).getIs_wash(),data.get(position).getIs_preference());							
						default:
							break;
						}
					}
					
				});
				// Shown at the bottom centre of the activity's R.id.full view with no offset.
				menuWindow.showAtLocation((View) context.findViewById(R.id.full),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
        return convertView;
    }
    
    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        private ImageView product_image;
        private TextView product_name;
        private TextView price;
        private TextView original_price;
        private TextView brand;
        private TextView series;
        private TextView model;
        private TextView store_name;
        private TextView type;
        private ImageView moreDetail;
    }
    
    /**
     * Posts product, store and type ids with "empty" fixed at "0" to GOODSCOLLECTION_CANCEL. A
     * JSONException while building is only printed, and the request is still sent with whatever
     * keys were added.
     */
    private void delete(String product_id,String store_id,String type_id){
    	
        JSONObject params = new JSONObject();
        try {
            params.put("product_id", product_id);
            params.put("store_id", store_id);
            params.put("type_id", type_id);
            params.put("empty", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server2.GOODSCOLLECTION_CANCEL, this);
    }

    /**
     * Picks the detail screen from two string flags. If is_wash is "1", it opens
     * XiangQing_xinbanActivity with the id under "product_id". If is_wash is "0", is_preference
     * "0" opens SPXQActivity and "1" opens XiangQing1Activity, both with the id under "id_". Any
     * other combination starts nothing. Each branch stores the store id, goods id and a page label
     * in ParaGetterSetter before starting the activity.
     */
    private void goods_info(String product_id,String store_id,String is_wash,String is_preference){
			// 其他页面进入洗车详情页
			if (is_wash.equals("1")) {
				Intent intent = new Intent(context, XiangQing_xinbanActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("product_id", product_id);
				ParaGetterSetter.setStore_id(store_id);
				ParaGetterSetter.setGoods_id(product_id);
				ParaGetterSetter.setWhich_aty("洗车详情页");
				context.startActivity(intent);
			}
			// 其他页面进入保养详情页
			else if (is_wash.equals("0")) {
				// 无促销活动
				if (is_preference.equals("0")) {
					Intent intent = new Intent(context, SPXQActivity.class);
					intent.putExtra("store_id", store_id);
					intent.putExtra("id_", product_id);
					ParaGetterSetter.setStore_id(store_id);
					ParaGetterSetter.setGoods_id(product_id);
					ParaGetterSetter.setWhich_aty("保养详情页");
					context.startActivity(intent);

				}
				// 带促销
				else if (is_preference.equals("1")) {
					Intent intent = new Intent(context, XiangQing1Activity.class);
					intent.putExtra("store_id", store_id);
					intent.putExtra("id_", product_id);
					ParaGetterSetter.setStore_id(store_id);
					ParaGetterSetter.setGoods_id(product_id);
					ParaGetterSetter.setWhich_aty("保养详情页");
					context.startActivity(intent);
				}

			}
	}
    
    /**
     * Posts the product id under "goods_id", with count fixed at "1", to SHOPPINGADD; the result
     * is handled by the SHOPPINGADD branch of OnMessageResponse.
     */
    private void trolley(String product_id,String store_id,String car_type){
    	
        JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			params.put("goods_id", product_id);
			params.put("car_type", car_type);
			params.put("count", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server2.SHOPPINGADD, this);
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (jo == null) {
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("jo收藏删除", jo.toString());
            Object code = jo.get("code");
            if (code.equals("200")) {
                if (url.equals(Constant.Server2.GOODSCOLLECTION_CANCEL)) {
                	Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                	context.all();
                	context.getList();
                }
                else if (url.equals(Constant.Server2.SHOPPINGADD)) {
                	Toast.makeText(context, "添加购物车成功！", Toast.LENGTH_SHORT).show();
				}
            } else if (code.equals("403")) {
                Toast.makeText(context, jo.getString("message"), Toast.LENGTH_SHORT)
                        .show();
            }
        }
		
	}

}
