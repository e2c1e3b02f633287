/*
 * Binds a list of AppraisalListBean store reviews to list rows, one row per review, sharing one
 * AsyncImageLoader across all rows. getView inflates a row only when no recycled view is offered
 * and caches its child views in a ViewHolder stored as the row's tag. On every call it then
 * refills the avatar, name, date, star rating, score text, content, tag chips, up to three review
 * pictures, a follow-up comment and one of two reply panels. Because rows are recycled, each
 * visibility and each dynamic child set is reset or decided again on every bind, so state from an
 * earlier item cannot leak into the row. Tapping a shown picture starts BlowUpPicActivity with
 * that picture's string under the "order_wechat_url" extra.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.AppraisalListBean;
import com.evrilix.app.core.ui.mine.BlowUpPicActivity;
import com.evrilix.app.core.view.CircleImageView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

import java.util.List;

/**
 *
 * @info ${门店点评数据显示适配器}
 */
public class StoreCommentListAdapter extends BaseAdapter {
    /**
     * Review list held by reference and read by every adapter method; it must be non-null, since
     * getCount calls size() on it without a check.
     */
    private List<AppraisalListBean> data;
    private Context context;
    private AsyncImageLoader loader;

    public StoreCommentListAdapter(Context context, List<AppraisalListBean> data) {
        this.context = context;
        this.data = data;
        // One loader serves every row and is set to location type 2 once here, before any getView
        // call can use it.
        loader=new AsyncImageLoader(context);
        loader.setImageLocationType(2);
    }

    @Override
    public int getCount() {
        // A null list throws NullPointerException here rather than yielding zero rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation happens only for a fresh row; passing a null root means the item layout's own
        // root layout parameters are not applied against the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_storecommentlist_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.imageview_user_logo = (CircleImageView) convertView.findViewById(R.id.imageview_user_logo);
            viewHolder.textview_username = (TextView) convertView.findViewById(R.id.textview_username);
            viewHolder.textview_comment_time = (TextView) convertView.findViewById(R.id.textview_comment_time);
            viewHolder.ratingbar_comment = (RatingBar) convertView.findViewById(R.id.ratingbar_comment);
            viewHolder.textview_comment_score = (TextView) convertView.findViewById(R.id.textview_comment_score);
            viewHolder.textview_comment_content = (TextView) convertView.findViewById(R.id.textview_comment_content);
            viewHolder.textview_comment_again_content = (TextView) convertView.findViewById(R.id.textview_comment_again_content);
            viewHolder.textview_customer_services_content = (TextView) convertView.findViewById(R.id.textview_customer_services_content);
            viewHolder.linearlayout_feature = (LinearLayout) convertView.findViewById(R.id.linearlayout_feature);
            viewHolder.linearlayout_pic = (LinearLayout) convertView.findViewById(R.id.linearlayout_pic);
            viewHolder.linearlayout_comment_again = (LinearLayout) convertView.findViewById(R.id.linearlayout_comment_again);
            viewHolder.linearlayout_customer_services = (LinearLayout) convertView.findViewById(R.id.linearlayout_customer_services);
            viewHolder.imageview_one = (ImageView) convertView.findViewById(R.id.imageview_one);
            viewHolder.imageview_two = (ImageView) convertView.findViewById(R.id.imageview_two);
            viewHolder.imageview_three = (ImageView) convertView.findViewById(R.id.imageview_three);
            viewHolder.linearlayout_customer_services1 = (LinearLayout) convertView.findViewById(R.id.linearlayout_customer_services1);
            viewHolder.textview_customer_services_content1 = (TextView) convertView.findViewById(R.id.textview_customer_services_content1);
            // Storing the holder as the tag lets recycled rows skip every findViewById lookup in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar is requested on every bind, so a recycled row gets this item's image rather
        // than the previous one.
        loader.loadBitmap(context, false, data.get(position).getMember_image(),viewHolder.imageview_user_logo);
        viewHolder.textview_username.setText(data.get(position).getMember_name());
        viewHolder.textview_comment_time.setText(data.get(position).getAppraisal_date());
        // The score string is parsed to a float, so it must be numeric text: "4.5" shows four and
        // a half stars here and the same "4.5" in the label below; a null score throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        viewHolder.ratingbar_comment.setRating(Float.valueOf(data.get(position).getAppraisal_score()));
        viewHolder.textview_comment_score.setText(data.get(position).getAppraisal_score());
        viewHolder.textview_comment_content.setText(data.get(position).getAppraisal_content());
        // A recycled row still holds the previous item's tag chips; without clearing them, chips
        // would pile up on every rebind.
        viewHolder.linearlayout_feature.removeAllViews();
        // The tag array must be non-null. Each tag becomes a new TextView chip with a 20 px right
        // margin, 30/10 px padding and 10 sp text, so tags {"A","B"} yield two chips side by side.
        for (int i = 0; i < data.get(position).getAppraisal_tags().length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 20, 0);
            TextView textView = new TextView(context);
            textView.setText(data.get(position).getAppraisal_tags()[i]);
            textView.setPadding(30, 10, 30, 10);
            textView.setTextSize(10);
            textView.setTextColor(context.getResources().getColor(R.color.color_text_gray));
            textView.setBackgroundResource(R.drawable.corner_bg_fragment_store_listview_item);
            viewHolder.linearlayout_feature.addView(textView, lp);

        }
        // reset visibility of a recycled row before applying this item's pictures
        viewHolder.linearlayout_pic.setVisibility(View.VISIBLE);
        viewHolder.imageview_two.setVisibility(View.VISIBLE);
        viewHolder.imageview_three.setVisibility(View.VISIBLE);
        // The image count picks the branch: 0 hides the whole picture strip, 1 or 2 hide the
        // unused slots, and 3 or more show only indexes 0 to 2, so a review with 5 images shows
        // its first three.
        if (data.get(position).getAppraisal_image().length == 0) {
            viewHolder.linearlayout_pic.setVisibility(View.GONE);
        } else if (data.get(position).getAppraisal_image().length == 1) {
            // The remaining slots were made visible by the reset above, so only the unused ones
            // need hiding here.
            loader.loadBitmap(context, false, data.get(position).getAppraisal_image()[0],viewHolder.imageview_one);
            viewHolder.imageview_two.setVisibility(View.GONE);
            viewHolder.imageview_three.setVisibility(View.GONE);
            // Each bind replaces the slot's earlier listener. The listener captures the final
            // position and reads data again at click time, so it opens whatever image is at that
            // index when tapped; for a null image the activity still starts, just without the
            // extra.
            viewHolder.imageview_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentBlowUpPic=new Intent(context, BlowUpPicActivity.class);
                    if(data.get(position).getAppraisal_image()[0]!=null) {
                        intentBlowUpPic.putExtra("order_wechat_url", data.get(position).getAppraisal_image()[0]);
                    }
                    context.startActivity(intentBlowUpPic);
                }
            });
        } else if (data.get(position).getAppraisal_image().length == 2) {
            // With two images only the third slot is hidden, and both shown slots get their own
            // click listener below.
            loader.loadBitmap(context, false, data.get(position).getAppraisal_image()[0],viewHolder.imageview_one);
            loader.loadBitmap(context, false, data.get(position).getAppraisal_image()[1],viewHolder.imageview_two);
            viewHolder.imageview_three.setVisibility(View.GONE);
            viewHolder.imageview_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentBlowUpPic=new Intent(context, BlowUpPicActivity.class);
                    if(data.get(position).getAppraisal_image()[0]!=null) {
                        intentBlowUpPic.putExtra("order_wechat_url", data.get(position).getAppraisal_image()[0]);
                    }
                    context.startActivity(intentBlowUpPic);
                }
            });
            // The second slot's listener opens image index 1, following the same null check as the
            // first slot.
            viewHolder.imageview_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentBlowUpPic=new Intent(context, BlowUpPicActivity.class);
                    if(data.get(position).getAppraisal_image()[1]!=null) {
                        intentBlowUpPic.putExtra("order_wechat_url", data.get(position).getAppraisal_image()[1]);
                    }
                    context.startActivity(intentBlowUpPic);
                }
            });
        } else if (data.get(position).getAppraisal_image().length >= 3) {
            // Any images beyond index 2 are never loaded or shown.
            loader.loadBitmap(context, false, data.get(position).getAppraisal_image()[0],viewHolder.imageview_one);
            loader.loadBitmap(context, false, data.get(position).getAppraisal_image()[1],viewHolder.imageview_two);
            loader.loadBitmap(context, false, data.get(position).getAppraisal_image()[2],viewHolder.imageview_three);
            viewHolder.imageview_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentBlowUpPic=new Intent(context, BlowUpPicActivity.class);
                    if(data.get(position).getAppraisal_image()[0]!=null) {
                        intentBlowUpPic.putExtra("order_wechat_url", data.get(position).getAppraisal_image()[0]);
                    }
                    context.startActivity(intentBlowUpPic);
                }
            });
            viewHolder.imageview_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentBlowUpPic=new Intent(context, BlowUpPicActivity.class);
                    if(data.get(position).getAppraisal_image()[1]!=null) {
                        intentBlowUpPic.putExtra("order_wechat_url", data.get(position).getAppraisal_image()[1]);
                    }
                    context.startActivity(intentBlowUpPic);
                }
            });
            // The third slot's listener opens image index 2; listeners left on slots hidden by a
            // later bind cannot fire, because hidden views receive no clicks.
            viewHolder.imageview_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentBlowUpPic=new Intent(context, BlowUpPicActivity.class);
                    if(data.get(position).getAppraisal_image()[2]!=null) {
                        intentBlowUpPic.putExtra("order_wechat_url", data.get(position).getAppraisal_image()[2]);
                    }
                    context.startActivity(intentBlowUpPic);
                }
            });
        }
        // Only the exact string "1" shows the follow-up comment; the flag must be non-null or
        // equals throws NullPointerException.
        if (data.get(position).getIs_children().equals("1")) {
            viewHolder.linearlayout_comment_again.setVisibility(View.VISIBLE);
            viewHolder.textview_comment_again_content.setText(data.get(position).getChildren_content());
        } else {
            viewHolder.linearlayout_comment_again.setVisibility(View.GONE);
        }
        // The reply flag picks one of two panels that both show getReply_content: "2" uses the
        // first panel, "1" uses the second, and any other value hides both, so at most one reply
        // panel is ever visible. The flag must be non-null.
        if (data.get(position).getIs_reply().equals("2")) {
            viewHolder.linearlayout_customer_services.setVisibility(View.VISIBLE);
            viewHolder.textview_customer_services_content.setText(data.get(position).getReply_content());
            viewHolder.linearlayout_customer_services1.setVisibility(View.GONE);
        } else if (data.get(position).getIs_reply().equals("1")) {
            viewHolder.linearlayout_customer_services1.setVisibility(View.VISIBLE);
            viewHolder.textview_customer_services_content1.setText(data.get(position).getReply_content());
            viewHolder.linearlayout_customer_services.setVisibility(View.GONE);
        } else {
            viewHolder.linearlayout_customer_services.setVisibility(View.GONE);
            viewHolder.linearlayout_customer_services1.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row cache of the child views found once at inflation; it lives in the row's tag and is
     * reused for every later bind of that row.
     */
    class ViewHolder {
        private TextView textview_username;
        private TextView textview_comment_time;
        private RatingBar ratingbar_comment;
        private TextView textview_comment_score;
        private TextView textview_comment_content;
        private TextView textview_comment_again_content;
        private TextView textview_customer_services_content;
        private TextView textview_customer_services_content1;
        private CircleImageView imageview_user_logo;
        private LinearLayout linearlayout_feature;
        private LinearLayout linearlayout_pic;
        private LinearLayout linearlayout_comment_again;
        private LinearLayout linearlayout_customer_services;
        private LinearLayout linearlayout_customer_services1;
        private ImageView imageview_one;
        private ImageView imageview_two;
        private ImageView imageview_three;
    }
}
