/*
 * Lists the user's cards on the order submission screen as check boxes labelled with name and
 * remaining balance. Each card's selected state is kept in its CardModel as the string "true" or
 * "false". Every toggle writes that state back and asks ShoppingSubmitActivity to recompute the
 * total. Whether a store list was given to the constructor decides which total_price overload
 * runs.
 */
package com.evrilix.app.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.CardModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.store.ShoppingSubmitActivity;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;

public class ShoppingCardListAdapter extends BaseAdapter{

    private ShoppingSubmitActivity mActivity;
    private List<CardModel> data;
    private List<StoreModel> list_StoreModels;
    private String coupon_money;
    private String e_money;
    private List<CardModel> cardModels;
    public ShoppingCardListAdapter(ShoppingSubmitActivity mActivity, List<CardModel> data, List<StoreModel> list,String coupon_money,String e_money, List<CardModel> cardModels) {
        this.mActivity = mActivity;
        this.data = data;
        this.list_StoreModels = list;
        this.coupon_money = coupon_money;
        this.e_money = e_money;
        this.cardModels = cardModels;
    }
    /**
     * Leaves list_StoreModels null, which makes a toggle call the total_price overload without a
     * store list.
     */
    public ShoppingCardListAdapter(ShoppingSubmitActivity mActivity, List<CardModel> data,String coupon_money,String e_money, List<CardModel> cardModels) {
        this.mActivity = mActivity;
        this.data = data;
        this.coupon_money = coupon_money;
        this.e_money = e_money;
        this.cardModels = cardModels;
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == convertView) {

            convertView = LayoutInflater.from(mActivity).inflate(R.layout.shopping_car_list, null);
            holder = new ViewHolder();
            holder.is_check = (CheckBox) convertView.findViewById(R.id.is_check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
         // The balance is available times minus used times, both parsed from strings; for example
         // "10" and "2.5" give 7.5, shown as 7.50 after half-up rounding to two places.
         Double moneyDouble = Double.valueOf(data.get(position).getAvailable_times())-Double.valueOf(data.get(position).getUsed_times());
        BigDecimal   bd=new BigDecimal(moneyDouble);
        bd=bd.setScale(2,BigDecimal.ROUND_HALF_UP);
        holder.is_check.setText(data.get(position).getName() + " (余额："+bd+")");
        // The old listener is detached before the checked state is restored; otherwise a recycled
        // row's listener would fire for its previous position and recompute totals.
        holder.is_check.setOnCheckedChangeListener(null);
        holder.is_check.setChecked("true".equals(data.get(position).getIs_check()));
        holder.is_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state as a string so the recalculation reads it from the same
                // list.
                data.get(position).setIs_check(isChecked + "");
                try {
                    if (list_StoreModels == null) {
                        // Coupon money and the store list are read from the activity's fields,
                        // while e_money comes from this adapter; a JSONException from the
                        // recalculation is only logged.
                        mActivity.total_price(mActivity.coupon_money, e_money, data);
                    } else {
                        mActivity.total_price(mActivity.list_StoreModels,mActivity.coupon_money, e_money, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private CheckBox is_check;
    }
}
