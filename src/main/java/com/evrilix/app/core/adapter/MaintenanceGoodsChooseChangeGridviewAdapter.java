/*
 * Grid of brand names taken from a single brands bean. The cell whose position equals the bean's
 * current position is marked selected, and every other cell is unselected. The current position is
 * read only while binding, so a change to it shows once the grid rebinds its views.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangebrandsBean;

public class MaintenanceGoodsChooseChangeGridviewAdapter extends BaseAdapter {
    private Context context;
    private MaintenanceGoodsChooseChangebrandsBean data;
	
	public MaintenanceGoodsChooseChangeGridviewAdapter(Context context, MaintenanceGoodsChooseChangebrandsBean data){
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The bean and its brands list must be non-null; one cell per brand.
		return data.getBrands().size();
	}

	@Override
	public Object getItem(int position) {
		return data.getBrands().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder;
		if (convertView == null) {
		    viewHolder = new ViewHolder();
		    convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_maintenancegoodschoosechange_gridview, null);
		    viewHolder.textview_brand = (TextView) convertView.findViewById(R.id.textview_brand);
		    convertView.setTag(viewHolder);
		} else {
		    viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled cell would otherwise keep the selected state
		// from its previous position.
		if(data.getCurrentPosition()==position){
		    viewHolder.textview_brand.setSelected(true);
		}else{
		    viewHolder.textview_brand.setSelected(false);
		}
		
		viewHolder.textview_brand.setText(data.getBrands().get(position).getBrand_name());
		return convertView;
	}
	class ViewHolder {
        private TextView textview_brand;
    }
	
}
