/*
 * Lists job requirements, one row per map, showing the job type, headcount, years of seniority and
 * a description under the keys jobs, count, seniority and description. Every value is cast to
 * String, so each map must hold strings under those keys. A description stored as the text "null"
 * is shown as a blank space instead.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;

import java.util.List;
import java.util.Map;

/**
 * 类功能描述:工种、人数、年限及说明的适配器
 *
 */
public class CommodityAdapter extends BaseAdapter{
private Context context;
private List<Map<String,Object>> data;
public  CommodityAdapter(Context  context,List<Map<String,Object>> data){
    this.context=context;
    this.data=data;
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
public View getView(final int i, View view, ViewGroup parent) {
    ViewHolder viewHolder;
    if(view==null){
        view=LayoutInflater.from(context).inflate(R.layout.commodity7, null);
        viewHolder=new ViewHolder();
        viewHolder.gongzhong=(TextView)view.findViewById(R.id.gongzhong);
        viewHolder.renshu=(TextView)view.findViewById(R.id.renshu);
        viewHolder.nianshu=(TextView)view.findViewById(R.id.nianshu);
        viewHolder.fanwei=(TextView)view.findViewById(R.id.fanwei);
        view.setTag(viewHolder);
    }else{
        viewHolder=(ViewHolder)view.getTag();
    }
    // Each value must be a String or the cast throws ClassCastException; a missing key gives null
    // and a blank TextView.
    viewHolder.gongzhong.setText((String)data.get(i).get("jobs"));
    viewHolder.renshu.setText((String)data.get(i).get("count"));
    viewHolder.nianshu.setText((String)data.get(i).get("seniority"));
    String cc = (String)data.get(i).get("description");
    // Catches the literal four-letter text "null", which JSON text can carry for an empty field,
    // and shows a single space; a real null here would make equals throw.
    if(cc.equals("null")){
        viewHolder.fanwei.setText(" ");
    }else{
        viewHolder.fanwei.setText((String)data.get(i).get("description"));
    }

    return view;
}
class ViewHolder{
   private TextView gongzhong,renshu,nianshu,fanwei;
}
}
