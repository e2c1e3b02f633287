/*
 * Shows the products of one order as a list. Each row has an image, a name, a quantity prefixed
 * with "x", and up to three coloured tag labels. The tag row is hidden when a product has no tags.
 * Otherwise exactly one, two or three tag views are made visible, each with its name as text and
 * its colour as background. Rows reuse views through a ViewHolder kept in the view's tag.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MyOrderDetailsProductBean;
import com.evrilix.app.core.bean.MyOrderDetailsProductTagBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

/**
 *  订单详情服务信息Adapter
 *
 */
public class MyOrderDetailAdapter extends BaseAdapter {

	private Context context;
	private List<MyOrderDetailsProductBean> data;
	private AsyncImageLoader imageLoader;

	public MyOrderDetailAdapter(Context context,List<MyOrderDetailsProductBean> data) {
		this.context = context;
		this.data = data;
		
		imageLoader = new AsyncImageLoader(context);
		// Sets the loader's location type once, before any image is requested. The value 2 is
		// passed as given.
		imageLoader.setImageLocationType(2);
	}
	
	@Override
	public int getCount() {
		// data must be non-null, since it is used here without a check.
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(null == convertView){
			// Only a new row inflates the layout and caches its seven views in the holder.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_activity_orderdetail_listview, null);
			viewHolder = new ViewHolder();
		
			viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
			viewHolder.linearlayout_characteristic = (LinearLayout) convertView.findViewById(R.id.linearlayout_characteristic);
			viewHolder.item_textview_activity_confirmorder_tag1 = (TextView) convertView.findViewById(R.id.item_textview_activity_confirmorder_tag1);
			viewHolder.item_textview_activity_confirmorder_tag2 = (TextView) convertView.findViewById(R.id.item_textview_activity_confirmorder_tag2);
			viewHolder.item_textview_activity_confirmorder_tag3 = (TextView) convertView.findViewById(R.id.item_textview_activity_confirmorder_tag3);
			viewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
			viewHolder.item_textview_activity_confirmorder_price = (TextView) convertView.findViewById(R.id.item_textview_activity_confirmorder_price);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		imageLoader.loadBitmap(context, true, data.get(position).getProduct_image(), viewHolder.imageview_logo);
		viewHolder.textview_name.setText(data.get(position).getProduct_name());
		// The quantity is shown with a prefix. For example, a quantity of "3" displays as "x3".
		viewHolder.item_textview_activity_confirmorder_price.setText("x" + data.get(position).getProduct_quantity());
		
		// A null or empty tag list hides the whole characteristic row. Any other size picks one of
		// three branches.
		if(data.get(position).getProduct_tag_list() != null && data.get(position).getProduct_tag_list().size() != 0){
			viewHolder.linearlayout_characteristic.setVisibility(View.VISIBLE);
			if(data.get(position).getProduct_tag_list().size() == 1){
				viewHolder.item_textview_activity_confirmorder_tag1.setVisibility(View.VISIBLE);
				viewHolder.item_textview_activity_confirmorder_tag2.setVisibility(View.GONE);
				viewHolder.item_textview_activity_confirmorder_tag3.setVisibility(View.GONE);
				viewHolder.item_textview_activity_confirmorder_tag1.setText(data.get(position).getProduct_tag_list().get(0).getTag_name());
				// Color.parseColor throws IllegalArgumentException when tag_color is not a colour
				// string it can parse.
				viewHolder.item_textview_activity_confirmorder_tag1.setBackgroundColor(Color.parseColor(data.get(position).getProduct_tag_list().get(0).getTag_color()));
			}else if(data.get(position).getProduct_tag_list().size() == 2){
				viewHolder.item_textview_activity_confirmorder_tag1.setVisibility(View.VISIBLE);
				viewHolder.item_textview_activity_confirmorder_tag2.setVisibility(View.VISIBLE);
				viewHolder.item_textview_activity_confirmorder_tag3.setVisibility(View.GONE);
				viewHolder.item_textview_activity_confirmorder_tag1.setText(data.get(position).getProduct_tag_list().get(0).getTag_name());
				viewHolder.item_textview_activity_confirmorder_tag1.setBackgroundColor(Color.parseColor(data.get(position).getProduct_tag_list().get(0).getTag_color()));
				viewHolder.item_textview_activity_confirmorder_tag2.setText(data.get(position).getProduct_tag_list().get(1).getTag_name());
				viewHolder.item_textview_activity_confirmorder_tag2.setBackgroundColor(Color.parseColor(data.get(position).getProduct_tag_list().get(1).getTag_color()));
			}else {
				viewHolder.item_textview_activity_confirmorder_tag1.setVisibility(View.VISIBLE);
				viewHolder.item_textview_activity_confirmorder_tag2.setVisibility(View.VISIBLE);
				viewHolder.item_textview_activity_confirmorder_tag3.setVisibility(View.VISIBLE);
				viewHolder.item_textview_activity_confirmorder_tag1.setText(data.get(position).getProduct_tag_list().get(0).getTag_name());
				viewHolder.item_textview_activity_confirmorder_tag1.setBackgroundColor(Color.parseColor(data.get(position).getProduct_tag_list().get(0).getTag_color()));
				viewHolder.item_textview_activity_confirmorder_tag2.setText(data.get(position).getProduct_tag_list().get(1).getTag_name());
				viewHolder.item_textview_activity_confirmorder_tag2.setBackgroundColor(Color.parseColor(data.get(position).getProduct_tag_list().get(1).getTag_color()));
				viewHolder.item_textview_activity_confirmorder_tag3.setText(data.get(position).getProduct_tag_list().get(2).getTag_name());
				viewHolder.item_textview_activity_confirmorder_tag3.setBackgroundColor(Color.parseColor(data.get(position).getProduct_tag_list().get(2).getTag_color()));
			}
		}else{
			// Only the container is hidden. The individual tag views keep whatever visibility they
			// had until a later bind with tags sets them again.
			viewHolder.linearlayout_characteristic.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView textview_name;
		private LinearLayout linearlayout_characteristic;
		private TextView item_textview_activity_confirmorder_tag1;
		private TextView item_textview_activity_confirmorder_tag2;
		private TextView item_textview_activity_confirmorder_tag3;
		private ImageView imageview_logo;
		private TextView item_textview_activity_confirmorder_price;
	}
}
