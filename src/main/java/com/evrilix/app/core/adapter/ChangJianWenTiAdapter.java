/*
 * Lists FAQ categories, one row per Faq, each showing the category name above a nested
 * DynamicGridView that ChangJianWenTiAdapter1 fills from that category's articles. Tapping the
 * name row opens Me_help2Activity with the category's type id, so the chosen category's full list
 * can be shown there. The rows recycle their views, but the nested adapter is rebuilt on every
 * bind, so nothing from one category's grid carries over into another.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Faq;
import com.evrilix.app.core.ui.user.help.Me_help2Activity;
import com.evrilix.app.core.widget.DynamicGridView;

import java.util.List;

/**
 * 类功能描述:常见问题适配器
 *
 */
public class ChangJianWenTiAdapter extends BaseAdapter{
private Context context;
private List<Faq> data;
public ChangJianWenTiAdapter(Context context,List<Faq> data){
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
        view=LayoutInflater.from(context).inflate(R.layout.me_help4, null);
        viewHolder=new ViewHolder();
        viewHolder.wenti=(TextView)view.findViewById(R.id.wenti);
        viewHolder.more=(TextView)view.findViewById(R.id.more);
        viewHolder.tv=(TextView)view.findViewById(R.id.tv);
        viewHolder.changjian=(DynamicGridView)view.findViewById(R.id.changjian);
        viewHolder.mingchengLayout=(LinearLayout)view.findViewById(R.id.mingchengLayout);
        view.setTag(viewHolder);
        }else{
        viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.wenti.setText(data.get(i).getType_name());
    // A new child adapter is built on every bind, including recycled rows, so the nested grid
    // always shows this category's articles and never those of the row's previous category.
    ChangJianWenTiAdapter1 changJianWenTiAdapter1 = new ChangJianWenTiAdapter1(context,data.get(i).getArticle());
    viewHolder.changjian.setAdapter(changJianWenTiAdapter1);
    changJianWenTiAdapter1.notifyDataSetChanged();
        viewHolder.mingchengLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        Intent intent = new Intent(context,Me_help2Activity.class);
            // The type id is read at click time from the current list entry at index i.
            intent.putExtra("id",data.get(i).getType_id());

        context.startActivity(intent);
    }
    });
        return view;
        }
class ViewHolder{
    private TextView wenti,more,tv;
    private DynamicGridView changjian;
    private LinearLayout mingchengLayout;
}
}
