/*
 * Lists the main-maintenance categories inside TeHueiActivity, one row per Category_1, showing the
 * category name above a nested DynamicGridView. DaBaoYangFenLeiTwoAdapter fills that grid from the
 * category's articles. The activity is passed down to the child adapter as its context, so each
 * nested grid can use it too.
 */
package com.evrilix.app.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Category_1;
import com.evrilix.app.core.ui.home.TeHueiActivity;
import com.evrilix.app.core.widget.DynamicGridView;

import java.util.List;

/**
 * 类功能描述:大保养
 *
 */
public class DaBaoYangFenLeiAdapter extends BaseAdapter{
private TeHueiActivity tactivity;
private List<Category_1> data;
/**
 * The activity is kept both for inflating rows and for handing to each nested adapter.
 */
public DaBaoYangFenLeiAdapter(TeHueiActivity tactivity, List<Category_1> data){
    this.tactivity=tactivity;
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
        view=LayoutInflater.from(tactivity).inflate(R.layout.baoyang3, null);
        viewHolder=new ViewHolder();
        viewHolder.baoyang=(TextView)view.findViewById(R.id.baoyang);
        viewHolder.changjianwenti=(DynamicGridView)view.findViewById(R.id.changjianwenti);
        view.setTag(viewHolder);
    }else{
        viewHolder=(ViewHolder)view.getTag();
    }
    viewHolder.baoyang.setText(data.get(i).getcategory_name1());
    // A new child adapter is created on every bind, including recycled rows, so the nested grid
    // always holds the articles of the category at index i.
    DaBaoYangFenLeiTwoAdapter changJianWenTiAdapter1 = new DaBaoYangFenLeiTwoAdapter(tactivity,data.get(i).getArticle());
    viewHolder.changjianwenti.setAdapter(changJianWenTiAdapter1);
    changJianWenTiAdapter1.notifyDataSetChanged();
    return view;
}
/**
 * Holds the name view and nested grid found at inflation, reused through setTag when the row is
 * recycled.
 */
class ViewHolder{
    private TextView baoyang;
    private DynamicGridView changjianwenti;
}
}
