/*
 * Adapts a list of StoreDetailsStoreAppraisalTagBean reviews for the store details screen, each
 * row showing the member name, date, content, an avatar loaded through AsyncImageLoader and up to
 * three tag labels. getView uses the same recycling pattern as StoreCommentListAdapter: it
 * inflates once, caches the views in a ViewHolder tag, then rebinds every field from
 * mList.get(position). Unlike that adapter, the tags go into three fixed TextViews that are
 * switched between VISIBLE and INVISIBLE, so unused slots keep their space in the layout.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.StoreDetailsStoreAppraisalTagBean;
import com.evrilix.app.core.view.CircleImageView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

/**
 *
 * @info ${门店详情，门店评论列表适配器}
 */

public  class StoreDetailsStoreAppraisalAdapter extends BaseAdapter {

    /**
     * The list may be null; getCount then reports zero rows, so getView is not asked for any
     * position.
     */
    private List<StoreDetailsStoreAppraisalTagBean> mList;
    private Context mContext;
    private AsyncImageLoader asyncImageLoader;

    public StoreDetailsStoreAppraisalAdapter(List<StoreDetailsStoreAppraisalTagBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
        // The loader is created once per adapter and set to location type 2 before any row binds.
        asyncImageLoader=new AsyncImageLoader(mContext);
        asyncImageLoader.setImageLocationType(2);
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null guard here; with a null list the count is 0, so a valid position is never
        // passed.
        return mList.get(position);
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
            // A fresh row is inflated only when no recycled view is supplied; the found views are
            // cached in the holder and set as the tag below.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_activity_storedetails_showall_listview_user_appraisal, null);
            viewHolder.textview_activivty_storedetails_appraisal_member_name = (TextView) convertView.findViewById(R.id.textview_activivty_storedetails_appraisal_member_name);
            viewHolder.textview_activivty_storedetails_appraisal_date = (TextView) convertView.findViewById(R.id.textview_activivty_storedetails_appraisal_date);
            viewHolder.textview_activivty_storedetails_appraisal_content = (TextView) convertView.findViewById(R.id.textview_activivty_storedetails_appraisal_content);
            viewHolder.imageview_activivty_storedetails_appraisal_member_image = (CircleImageView) convertView.findViewById(R.id.imageview_activivty_storedetails_appraisal_member_image);
            viewHolder.textview_activivty_storedetails_appraisal_first = (TextView) convertView.findViewById(R.id.textview_activivty_storedetails_appraisal_first);
            viewHolder.textview_activivty_storedetails_appraisal_second = (TextView) convertView.findViewById(R.id.textview_activivty_storedetails_appraisal_second);
            viewHolder.textview_activivty_storedetails_appraisal_three = (TextView) convertView.findViewById(R.id.textview_activivty_storedetails_appraisal_three);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is read again from the bean on each call, so a recycled row shows only this
        // item's data.
        StoreDetailsStoreAppraisalTagBean storeDetailsStoreAppraisalTagBean = mList.get(position);
        String appraisal_content =storeDetailsStoreAppraisalTagBean.getAppraisal_content();
        String appraisal_date = storeDetailsStoreAppraisalTagBean.getAppraisal_date();
        String appraisal_member_image = storeDetailsStoreAppraisalTagBean.getAppraisal_member_image();
        String appraisal_member_name =storeDetailsStoreAppraisalTagBean.getAppraisal_member_name();
        // The tag list must be non-null, since the branches below call size() on it directly.
        List<String> tagsCustomizeList = storeDetailsStoreAppraisalTagBean.getTagsCustomizeList();
        viewHolder.textview_activivty_storedetails_appraisal_member_name.setText(appraisal_member_name);
        viewHolder.textview_activivty_storedetails_appraisal_date.setText(appraisal_date);
        viewHolder.textview_activivty_storedetails_appraisal_content.setText(appraisal_content);
        // Unlike the other adapter, this call passes true as the second argument.
        asyncImageLoader.loadBitmap(mContext, true, appraisal_member_image,viewHolder.imageview_activivty_storedetails_appraisal_member_image);
        // Each branch sets the visibility of all three labels, so a recycled row cannot keep
        // labels from an earlier item. For example, a list of 2 tags shows the first two texts and
        // hides the third; 3 or more show only the first three; 0 hides all. Hidden labels keep
        // their old text but are INVISIBLE, so they still take up space.
        if (tagsCustomizeList.size() == 1) {
            viewHolder.textview_activivty_storedetails_appraisal_first.setVisibility(View.VISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_first.setText(tagsCustomizeList.get(0));
            viewHolder.textview_activivty_storedetails_appraisal_second.setVisibility(View.INVISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_three.setVisibility(View.INVISIBLE);
        } else if (tagsCustomizeList.size() == 2) {
            viewHolder.textview_activivty_storedetails_appraisal_first.setVisibility(View.VISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_first.setText(tagsCustomizeList.get(0));
            viewHolder.textview_activivty_storedetails_appraisal_second.setVisibility(View.VISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_second.setText(tagsCustomizeList.get(1));
            viewHolder.textview_activivty_storedetails_appraisal_three.setVisibility(View.INVISIBLE);
        } else if (tagsCustomizeList.size() >= 3) {
            viewHolder.textview_activivty_storedetails_appraisal_first.setVisibility(View.VISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_first.setText(tagsCustomizeList.get(0));
            viewHolder.textview_activivty_storedetails_appraisal_second.setVisibility(View.VISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_second.setText(tagsCustomizeList.get(1));
            viewHolder.textview_activivty_storedetails_appraisal_three.setVisibility(View.VISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_three.setText(tagsCustomizeList.get(2));
        } else if (tagsCustomizeList.size() == 0) {
            viewHolder.textview_activivty_storedetails_appraisal_first.setVisibility(View.INVISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_second.setVisibility(View.INVISIBLE);
            viewHolder.textview_activivty_storedetails_appraisal_three.setVisibility(View.INVISIBLE);
        }
            return convertView;
    }

    /**
     * View cache kept in each row's tag so that rebinding skips findViewById.
     */
    class ViewHolder {
        TextView textview_activivty_storedetails_appraisal_member_name;//评价的用户名称
        TextView textview_activivty_storedetails_appraisal_date;//评论的时间
        TextView textview_activivty_storedetails_appraisal_content;//评论内容
        CircleImageView imageview_activivty_storedetails_appraisal_member_image;//评论人的头像
        TextView textview_activivty_storedetails_appraisal_first;//评论内容的三个标签
        TextView textview_activivty_storedetails_appraisal_second;
        TextView textview_activivty_storedetails_appraisal_three;

    }

}
