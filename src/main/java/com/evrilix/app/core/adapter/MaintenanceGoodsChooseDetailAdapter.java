/*
 * Lists the products of one parent group, identified by positon_a, inside
 * MaintenanceGoodsChooseActivity. Each row shows the image, name, quantity, up to three
 * dynamically built tags and a corner badge. When goodsType is "3" and both change flags are "1",
 * plus and minus buttons edit the quantity stored in the bean, refresh the list and send a message
 * with what 20 to the activity's handler. The change button starts
 * MaintenanceGoodsChooseChangeActivity for result with request code 1, passing the parent and row
 * positions. Tapping the row opens GoodsDetailsWebViewActivity for that product.
 */
package com.evrilix.app.core.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseproduct_listBean;
import com.evrilix.app.core.ui.home.GoodsDetailsWebViewActivity;
import com.evrilix.app.core.ui.home.MaintenanceGoodsChooseActivity;
import com.evrilix.app.core.ui.home.MaintenanceGoodsChooseChangeActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

public class MaintenanceGoodsChooseDetailAdapter extends BaseAdapter {

	private List<MaintenanceGoodsChooseproduct_listBean> data;
	/**
	 * Kept as the concrete activity, because the click handlers use its handler field and its
	 * startActivityForResult.
	 */
	private MaintenanceGoodsChooseActivity context;
	/**
	 * Flags are compared with the strings "0" and "1". goodsType must be non-null, and the two
	 * flags must be non-null whenever goodsType is "3" or "4", because equals is called on them.
	 */
	private String store_id , is_changed, is_changed_quantity;
    /**
     * Index of the parent group; forwarded unchanged as the positon_a extra.
     */
    private int positon_a;//父级的position
    private String goodsType;
    private AsyncImageLoader imageloader;
	
	public MaintenanceGoodsChooseDetailAdapter(MaintenanceGoodsChooseActivity context,List<MaintenanceGoodsChooseproduct_listBean> data,String store_id,int positon_a,String goodsType,String is_changed,String is_changed_quantity){
		this.context = context;
		this.data = data;
        this.store_id = store_id;
        this.positon_a = positon_a;
        this.goodsType = goodsType;
        this.is_changed = is_changed;
        this.is_changed_quantity = is_changed_quantity;
        
        imageloader = new AsyncImageLoader(context); // 异步加载图片
        imageloader.setImageLocationType(2);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return data !=null?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The id is the position itself.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_children, null);
            viewHolder.textview_goodsname = (TextView) convertView.findViewById(R.id.textview_goodsname);
            viewHolder.textview_count = (TextView) convertView.findViewById(R.id.textview_count);
            viewHolder.textview_change = (TextView) convertView.findViewById(R.id.textview_change);
            viewHolder.imageview_logo = (ImageView) convertView.findViewById(R.id.imageview_logo);
            viewHolder.linearlayout_feature = (LinearLayout) convertView.findViewById(R.id.linearlayout_feature);
            viewHolder.imageview_corner_mark_left_top = (ImageView) convertView.findViewById(R.id.imageview_corner_mark_left_top);
            viewHolder.linearlayout_add_reduce = (LinearLayout) convertView.findViewById(R.id.linearlayout_add_reduce);
            viewHolder.textview_add = (TextView) convertView.findViewById(R.id.textview_add);
            viewHolder.textview_number = (TextView) convertView.findViewById(R.id.textview_number);
            viewHolder.textview_reduce = (TextView) convertView.findViewById(R.id.textview_reduce);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        imageloader.loadBitmap(context, true, data.get(position).getProduct_image(), viewHolder.imageview_logo);
        viewHolder.textview_goodsname.setText(data.get(position).getProduct_name());
        // Shown as "X" plus the stored quantity string, for example "X2".
        viewHolder.textview_count.setText("X" + data.get(position).getProduct_quantity());
        // Tags are added anew on every bind, so clearing first keeps a recycled row from piling up
        // tags from earlier positions.
        viewHolder.linearlayout_feature.removeAllViews();
        
        
        // Only goodsType "3" with both flags "1" shows the quantity stepper.
        if(goodsType.equals("3")&&is_changed.equals("1")&&is_changed_quantity.equals("1")){//可换货可修改数量
            // Template message; each click sends a copy made with Message.obtain, because one
            // Message instance cannot be queued twice.
            final Message message = new Message();
            message.what = 20;
            
            viewHolder.linearlayout_add_reduce.setVisibility(View.VISIBLE);
            viewHolder.textview_number.setText(data.get(position).getProduct_quantity());
            // Final copy so the anonymous listeners can reach this row's views.
            final ViewHolder holder = viewHolder;
            viewHolder.textview_add.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The count is read back from the text view, so that text must hold a plain
                    // integer or parseInt throws.
                    int number = Integer.parseInt(holder.textview_number.getText().toString());
                    number++;
                    holder.textview_number.setText(number+"");
                    
                    // Written back to the bean as a string so the rebind triggered next shows the
                    // new value; for example "2" becomes "3".
                    data.get(position).setProduct_quantity(number+"");
                    
                    notifyDataSetChanged();
                    context.handler.sendMessage(Message.obtain(message));
                }
            });
            
            viewHolder.textview_reduce.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int number = Integer.parseInt(holder.textview_number.getText().toString());
                    // The quantity never goes below 1; at 1 a tap does nothing and sends no
                    // message.
                    if(number>1){
                        number--;
                        holder.textview_number.setText(number+"");
                        
                        data.get(position).setProduct_quantity(number+"");
                        notifyDataSetChanged();
                        context.handler.sendMessage(Message.obtain(message));
                    }
                    
                }
            });
            
        }else if(goodsType.equals("3")&&is_changed.equals("0")&&is_changed_quantity.equals("0")){
            // The stepper is gone, and the change button is INVISIBLE so it still keeps its place
            // in the layout.
            viewHolder.linearlayout_add_reduce.setVisibility(View.GONE);
            viewHolder.textview_change.setVisibility(View.INVISIBLE);
        }else if(goodsType.equals("4")&&is_changed.equals("0")&&is_changed_quantity.equals("0")){
            viewHolder.linearlayout_add_reduce.setVisibility(View.GONE);
            viewHolder.textview_change.setVisibility(View.INVISIBLE);
        }else{
            // Every other combination only hides the stepper; textview_change's visibility is not
            // set here.
            viewHolder.linearlayout_add_reduce.setVisibility(View.GONE);
        }
        
        
        
        // Only the first three tags get views; later ones are skipped.
        for (int i = 0; i < data.get(position).getCommodity_tags().size(); i++) {
            if (i < 3) {
                TextView textview_tag = new TextView(context);
                textview_tag.setTextSize(10f);
                textview_tag.setSingleLine();
                textview_tag.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margin and padding values are in pixels, not dp.
                lp.setMargins(10, 0, 0, 0);// 4个参数按顺序分别是左上右下
                textview_tag.setText(data.get(position).getCommodity_tags().get(i).getTags_name());
                ColorStateList csl= context.getResources().getColorStateList(R.color.color_white);  
                textview_tag.setTextColor(csl);
                // Color.parseColor throws IllegalArgumentException if the tag color string cannot
                // be parsed.
                textview_tag.setBackgroundColor(Color.parseColor(data.get(position).getCommodity_tags().get(i).getTags_color()));
                textview_tag.setPadding(10, 10, 10, 10);// 4个参数按顺序分别是左上右下
                viewHolder.linearlayout_feature.addView(textview_tag, lp);
            }
        }
        
        // Badge choice matches the change list adapter: "1", "2" and "3" each pick a drawable, and
        // anything else clears it. The state must be non-null.
        if(data.get(position).getProduct_state().equals("1")){
            viewHolder.imageview_corner_mark_left_top.setImageResource(R.drawable.activity_pic);
        }else if(data.get(position).getProduct_state().equals("2")){
            viewHolder.imageview_corner_mark_left_top.setImageResource(R.drawable.platform_recommend_pic);
        }else if(data.get(position).getProduct_state().equals("3")){
            viewHolder.imageview_corner_mark_left_top.setImageResource(R.drawable.original_factory_pic);
        }else{
            viewHolder.imageview_corner_mark_left_top.setImageDrawable(null);
        }
        
        viewHolder.textview_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // Sums the product attribute of every product in this group, with an empty
                // attribute counted as 0; attributes "1", "" and "4" give 5. A non-numeric
                // attribute throws NumberFormatException.
                int is_four = 0;
                for (int i = 0; i < data.size(); i++) {
                    is_four += Integer.valueOf(data.get(i).getProduct_attribute()
                            .equals("") ? "0" : data.get(i)
                            .getProduct_attribute());
                }

                Intent intent = new Intent(context,MaintenanceGoodsChooseChangeActivity.class);
                intent.putExtra("product_category_id", data.get(position).getProductCategory_id());
                intent.putExtra("store_id", store_id);
                intent.putExtra("is_four", is_four+"");
                // This row's own attribute; the key name matches the one_or_four_click parameter
                // of MaintenanceGoodsChooseChangeAdapter.
                intent.putExtra("one_or_four_click", data.get(position).getProduct_attribute());
                // Both the parent position and this row's position travel with the request.
                intent.putExtra("positon_a", positon_a);
                intent.putExtra("positon_b", position);
                // The solar film extra is added only when the bean has one.
                if(data.get(position).getProduct_solar_film()!=null){
                    intent.putExtra("product_solar_film", data.get(position).getProduct_solar_film());
                }
                // Started for result with request code 1 on the hosting activity.
                context.startActivityForResult(intent, 1);
            }
        });
        
        // The whole row opens the detail page for its product_id, with is_pjw set to the int 1.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                String product_id = data.get(position).getProduct_id();
                Intent intent_GoodsDetailsWebView = new Intent(context,GoodsDetailsWebViewActivity.class);
                intent_GoodsDetailsWebView.putExtra("product_id", product_id);
                intent_GoodsDetailsWebView.putExtra("is_pjw", 1);
                context.startActivity(intent_GoodsDetailsWebView);
            }
        });
		return convertView;
	}
	
    /**
     * Caches each row's views; stored as the row view's tag in getView.
     */
    class ViewHolder {
        private TextView textview_goodsname;
        private TextView textview_count;
        private TextView textview_change;
        private TextView textview_number;
        private ImageView imageview_logo;
        private LinearLayout linearlayout_feature;
        private ImageView imageview_corner_mark_left_top;
        private LinearLayout linearlayout_add_reduce;//增加或者减少数量
        private TextView textview_add, textview_reduce;//增加，减少数量
        
    }

}
