/*
 * Fills each list row from one product group: it scans the group's product list map for the entry
 * whose product attribute equals the one_or_four_click string given at construction. From that
 * entry it shows the name, the summed price, the image, a corner badge and up to three colored
 * tags. Each row's views are inflated once and kept in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookups. All rows share one AsyncImageLoader created in the constructor.
 * If no entry in a group matches, nothing in that row is set, so its views keep their current
 * content.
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
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangeproduct_listBean;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

public class MaintenanceGoodsChooseChangeAdapter extends BaseAdapter {
    private Context context;
	private List<MaintenanceGoodsChooseChangeproduct_listBean> data;
    private AsyncImageLoader imageloader;
    /**
     * Attribute value that selects which entry of each group is shown; the constructor always
     * replaces the default.
     */
    private String one_or_four_click="";
	
	public MaintenanceGoodsChooseChangeAdapter(Context context, List<MaintenanceGoodsChooseChangeproduct_listBean> data,String one_or_four_click){
		this.context = context;
		this.data = data;
		this.one_or_four_click = one_or_four_click;
		
		// One loader per adapter, shared by every row; location type 2 is set before any getView
		// call uses it.
		imageloader = new AsyncImageLoader(context); // 异步加载图片
	    imageloader.setImageLocationType(2);
	}

	@Override
	public int getCount() {
		// data must be non-null here; one row per group.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder;
		if (convertView == null) {
		    viewHolder = new ViewHolder();
		    // Inflated without a parent, and tagged with its holder below so a recycled view
		    // reuses the cached lookups.
		    convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_maintenancegoodschoosechange_listview, null);
		    viewHolder.textview_goodsname = (TextView) convertView.findViewById(R.id.textview_goodsname);
		    viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_price);
		    viewHolder.textview_feature_one = (TextView) convertView.findViewById(R.id.textview_feature_one);
		    viewHolder.textview_feature_second = (TextView) convertView.findViewById(R.id.textview_feature_second);
		    viewHolder.textview_feature_third = (TextView) convertView.findViewById(R.id.textview_feature_third);
		    viewHolder.linearlayout_feature = (LinearLayout) convertView.findViewById(R.id.linearlayout_feature);
		    viewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
		    viewHolder.imageview_corner_mark_left_top = (ImageView) convertView.findViewById(R.id.imageview_corner_mark_left_top);
		    convertView.setTag(viewHolder);
		} else {
		    viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every entry is checked; if several match, each overwrites the row, so the last matching
		// entry is what shows.
		for(int i = 0; i < data.get(position).getProduct_list_map().size(); i++){
		    if(data.get(position).getProduct_list_map().get(i).getProduct_attribute().equals(one_or_four_click)){
		        viewHolder.textview_goodsname.setText(data.get(position).getProduct_list_map().get(i).getProduct_name());
		        // Price is product price plus service price, both parsed as floats; for example
		        // "100" and "20.5" give "￥120.5", and "100" and "20" give "￥120.0". A non-numeric
		        // value throws NumberFormatException.
		        viewHolder.textview_price.setText("￥" + ( Float.valueOf(data.get(position).getProduct_list_map().get(i).getProduct_price()) + Float.valueOf(data.get(position).getProduct_list_map().get(i).getProduct_service_price())));
		        imageloader.loadBitmap(context, true, data.get(position).getProduct_list_map().get(i).getProduct_image(), viewHolder.imageview_logo);
		        
		        // States "1", "2" and "3" each pick a corner badge; any other state clears the
		        // image. The state must not be null.
		        if(data.get(position).getProduct_list_map().get(i).getProduct_state().equals("1")){
	                viewHolder.imageview_corner_mark_left_top.setImageResource(R.drawable.activity_pic);
	            }else if(data.get(position).getProduct_list_map().get(i).getProduct_state().equals("2")){
	                viewHolder.imageview_corner_mark_left_top.setImageResource(R.drawable.platform_recommend_pic);
	            }else if(data.get(position).getProduct_list_map().get(i).getProduct_state().equals("3")){
	                viewHolder.imageview_corner_mark_left_top.setImageResource(R.drawable.original_factory_pic);
	            }else{
	                viewHolder.imageview_corner_mark_left_top.setImageDrawable(null);
	            }
		        
		        // Visibility is reset first because a recycled row may have had these views hidden
		        // by an earlier bind.
		        viewHolder.linearlayout_feature.setVisibility(View.VISIBLE);
		        viewHolder.textview_feature_second.setVisibility(View.VISIBLE);
		        viewHolder.textview_feature_third.setVisibility(View.VISIBLE);
		        // One to three tags fill that many slots left to right, and unused slots are
		        // INVISIBLE so the slots keep their width. Color.parseColor throws
		        // IllegalArgumentException on a color string it cannot parse.
		        if(data.get(position).getProduct_list_map().get(i).getCommodity_tags().size()==1){
		            viewHolder.textview_feature_one.setText(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(0).getTags_name());
		            viewHolder.textview_feature_one.setBackgroundColor(Color.parseColor(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(0).getTags_color()));
		            viewHolder.textview_feature_second.setVisibility(View.INVISIBLE);
                    viewHolder.textview_feature_third.setVisibility(View.INVISIBLE);
		        }else if(data.get(position).getProduct_list_map().get(i).getCommodity_tags().size()==2){
		            viewHolder.textview_feature_one.setText(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(0).getTags_name());
                    viewHolder.textview_feature_one.setBackgroundColor(Color.parseColor(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(0).getTags_color()));
                    viewHolder.textview_feature_second.setText(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(1).getTags_name());
                    viewHolder.textview_feature_second.setBackgroundColor(Color.parseColor(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(1).getTags_color()));
                    viewHolder.textview_feature_third.setVisibility(View.INVISIBLE);
		        }else if(data.get(position).getProduct_list_map().get(i).getCommodity_tags().size()==3){
		            viewHolder.textview_feature_one.setText(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(0).getTags_name());
                    viewHolder.textview_feature_one.setBackgroundColor(Color.parseColor(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(0).getTags_color()));
                    viewHolder.textview_feature_second.setText(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(1).getTags_name());
                    viewHolder.textview_feature_second.setBackgroundColor(Color.parseColor(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(1).getTags_color()));
                    viewHolder.textview_feature_third.setText(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(2).getTags_name());
                    viewHolder.textview_feature_third.setBackgroundColor(Color.parseColor(data.get(position).getProduct_list_map().get(i).getCommodity_tags().get(2).getTags_color()));
		        }else{
		            // Zero tags, or more than three, hide the whole tag strip rather than showing
		            // a subset.
		            viewHolder.linearlayout_feature.setVisibility(View.INVISIBLE);
		        }
		        
		    }
		}
		return convertView;
	}
	/**
	 * Caches the row's child views; one instance lives in each inflated row's tag.
	 */
	class ViewHolder {
        private TextView textview_goodsname;
        private TextView textview_price;
        private TextView textview_feature_one;
        private TextView textview_feature_second;
        private TextView textview_feature_third;
        private LinearLayout linearlayout_feature;
        private ImageView imageview_logo;
        private ImageView imageview_corner_mark_left_top;
    }

}
