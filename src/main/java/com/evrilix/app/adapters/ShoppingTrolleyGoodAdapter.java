/*
 * Binds a list of cart goods to rows that show a logo, name, quantity and two prices, and lets the
 * user raise or lower a quantity or remove a row. A tap on reduce or add first changes the
 * in-memory GoodsModel count and the row's text. It then posts the new count, with the store and
 * cart type ids, to the modify endpoint and calls the number-change listener. Delete posts to the
 * delete endpoint and then calls the delete listener if one is set. Server replies come back to
 * OnMessageResponse, because the adapter passes itself as the response receiver.
 */
package com.evrilix.app.adapters;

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
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingTrolleyGoodAdapter  extends BaseAdapter implements BusinessResponse{

	private Context context;
	private List<GoodsModel> data;
	private ImageLoader imageLoader;
	private String store_id;
	private String type_id;
	/**
	 * Called after every quantity change from reduce or add, with no null check, so it must be set
	 * through setOnNumberChangeListening before any row can be tapped.
	 */
	OnNumberChangerListener mOnTestListening = null;
    /**
     * Optional: the delete click handler checks it for null before calling it.
     */
    OnDeleteListener mOnTestListening1 = null;
    protected PushData pushData;
	/**
	 * store_id and type_id are fixed for the adapter's life and go into every modify and delete
	 * request as store_id and car_type.
	 */
	public ShoppingTrolleyGoodAdapter(Context context,
			List<GoodsModel> data,String store_id,String type_id) {
		this.context = context;
		this.data = data;
		this.store_id=store_id;
		this.type_id=type_id;
		pushData = PushData.getInstance();
		initImageLoader();
		
	}
	public void setOnNumberChangeListening(OnNumberChangerListener e) {
	    mOnTestListening = e;
	}
	public void setOnDeleteListening(OnDeleteListener e) {
	    mOnTestListening1 = e;
	}
	
	public interface OnNumberChangerListener {
	    public void numberChangerListener();
	}
	public interface OnDeleteListener {
	    public void deleteListener();
	}
	/**
	 * Configures the shared ImageLoader singleton with disc caching, exact stretching, RGB_565
	 * bitmaps (2 bytes per pixel instead of 4 for ARGB_8888) and a weak-reference memory cache.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).memoryCache(
				new WeakMemoryCache());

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
		// The row id is simply its position, so ids shift when items before it change.
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Listeners are attached only when a view is inflated. They read holder.position when
		// clicked rather than capturing position, so a recycled row acts on the item it currently
		// shows.
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.shopping_trolley_goods_item, null);
			holder = new ViewHolder();
			holder.logo=(ImageView) convertView.findViewById(R.id.logo);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.reduce=(TextView) convertView.findViewById(R.id.reduce);
			holder.number=(TextView) convertView.findViewById(R.id.number);
			holder.add=(TextView) convertView.findViewById(R.id.add);
			holder.discount_price=(TextView) convertView.findViewById(R.id.discount_price);
			holder.market_price=(TextView) convertView.findViewById(R.id.market_price);
			holder.delete=(ImageView) convertView.findViewById(R.id.delete);
			
			holder.reduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String countstr;
					// Reduce acts only above 1, so this button never takes the count below 1: "2"
					// becomes "1" and is sent, while at "1" nothing happens. A non-numeric count
					// makes parseInt throw NumberFormatException.
					if(Integer.parseInt(data.get(holder.position).getCount())>1){
						int count=Integer.parseInt(data.get(holder.position).getCount())-1;
						countstr=String.valueOf(count);
						data.get(holder.position).setCount(countstr);
						holder.number.setText(countstr);
						// The model and text change before the request is sent, and the response
						// handler does not alter them afterwards.
						alterCount(holder.position, countstr);
						mOnTestListening.numberChangerListener();
					}
					
					
					
				}
			});
			holder.add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String countstr;
					// Add acts from 1 upward, so "3" becomes "4". A count below 1 is left
					// unchanged.
					if(Integer.parseInt(data.get(holder.position).getCount())>=1){
						int count=Integer.parseInt(data.get(holder.position).getCount())+1;
						countstr=String.valueOf(count);
						data.get(holder.position).setCount(countstr);
						holder.number.setText(countstr);
						alterCount(holder.position, countstr);
						mOnTestListening.numberChangerListener();
						
					}
					
				}
			});
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The delete listener is notified right after the request is issued, not when
					// the server replies.
					delete(holder.position);
					if (mOnTestListening1 != null) {
						mOnTestListening1.deleteListener();
					}
					
				}
			});
			
			
		
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// recycled views must act on the item they currently show
		holder.position = position;
		imageLoader.displayImage(data.get(position).getLogo(),
				holder.logo);
		
		holder.name.setText(data.get(position).getName());
		holder.number.setText(data.get(position).getCount());
		// Both prices are shown as text with a yuan sign prefixed; no number formatting is
		// applied.
		holder.discount_price.setText("￥"+data.get(position).getDiscount_price());
		holder.market_price.setText("￥"+data.get(position).getMarket_price());
		
		return convertView;
	}
	/**
	 * Caches a row's views plus the position it is currently bound to, which getView overwrites on
	 * every bind.
	 */
	class ViewHolder {
		public ImageView logo;
		public TextView name;
		public TextView reduce;
		public TextView number;
		public TextView add;
		public TextView discount_price;
		public TextView market_price;
		public ImageView delete;
		public int position;
	}
	/**
	 * A JSONException while building params is only printed, and the request is still sent with
	 * whatever keys were put.
	 */
	public void alterCount(int position,String str){
		JSONObject params = new JSONObject();
				try {
					
					params.put("goods_id",  data.get(position).getId());
					params.put("store_id",  store_id);
					params.put("car_type",  type_id);
					params.put("count",  str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pushData.httpClientSendWithToken1(params, Constant.SHOPPINGMODIFY, this);
			
	}
	/**
	 * Same parameters as alterCount without count; the row's goods id, store and cart type
	 * identify the entry.
	 */
	public void delete(int position){
		JSONObject params = new JSONObject();
			try {
				
				params.put("goods_id",  data.get(position).getId());
				params.put("store_id",  store_id);
				params.put("car_type",  type_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushData.httpClientSendWithToken1(params, Constant.SHOPPINGDELETE, this);
		
	}
	/**
	 * A null reply shows a short toast. "code" is compared with equals against strings, so a
	 * numeric 200 in the JSON would match neither branch. Code 200 only logs, 403 shows the server
	 * message, and other codes are ignored. A missing "code" throws JSONException to the caller.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if(jo==null){
			Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();	

		}else{
			if (jo.get("code").equals("200")) {
				Log.e("jo", jo.toString());
				if (url.equals(Constant.SHOPPINGDELETE)) {
					
				}
			}else if (jo.get("code").equals("403")) {	
				Toast.makeText(context, jo.getString("message"), Toast.LENGTH_SHORT).show();	
			}
			
		}
	}
	
}
