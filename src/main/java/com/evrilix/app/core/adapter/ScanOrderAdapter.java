/*
 * Shows each card as a checkbox labelled with its name and remaining balance. Checking or
 * unchecking writes "true" or "false" into that card's model and then calls the listener given to
 * setOnCardSelectedListening, which must be set before the user toggles any box because the
 * callback calls it without a null check.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.CardModel;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;
import java.util.List;

public class ScanOrderAdapter extends BaseAdapter {
    private List<CardModel> data;
    private Context context;
    public interface OnCardSelectedListener{
        public void cardSelectedListener();
    }
    /**
     * Null until setOnCardSelectedListening is called.
     */
    OnCardSelectedListener mOnCardSelectedListening = null;
    public ScanOrderAdapter(Context context, List<CardModel> data){
        super();
        this.context = context;
        this.data = data;
    }
    public void setOnCardSelectedListening(OnCardSelectedListener onCardSelectedListening){
        this.mOnCardSelectedListening = onCardSelectedListening;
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopping_car_list, null);
            viewHolder = new ViewHolder();
            viewHolder.is_check= (CheckBox) convertView.findViewById(R.id.is_check);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Double moneyDouble = Double.valueOf(data.get(position).getAvailable_times())-Double.valueOf(data.get(position).getUsed_times());
        // new BigDecimal(double) takes the exact binary value, which the rounding to two places
        // half up then trims, so 10 minus 3.5 shows 6.50.
        BigDecimal bd = new BigDecimal(moneyDouble).setScale(2, BigDecimal.ROUND_HALF_UP);
        viewHolder.is_check.setText(" "+ data.get(position).getName() + " (余额：" +bd +")");
        // Clearing the listener first stops setChecked on a recycled row from firing the previous
        // row's listener and rewriting another card's state.
        viewHolder.is_check.setOnCheckedChangeListener(null);
        // Only the exact lowercase text "true" checks the box.
        viewHolder.is_check.setChecked("true".equals(data.get(position).getIs_check()));
        viewHolder.is_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("是否选中",isChecked+"");
                data.get(position).setIs_check(isChecked + "");
                mOnCardSelectedListening.cardSelectedListener();

            }
        });
        return convertView;
    }
    /**
     * Caches the row's checkbox for reuse.
     */
    class ViewHolder {
        private CheckBox is_check;
    }
}
