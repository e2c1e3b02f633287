/*
 * Binds each Comment to a comment_item row. The avatar and the comment pictures are loaded through
 * a FinalBitmap made once in the constructor, and the text fields are copied straight from the
 * bean. The picture strip is rebuilt on every bind: one new ImageView per picture is added to the
 * row's LinearLayout, and then its image is requested.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Comment;
import com.evrilix.app.core.bean.ImageBean;
import com.evrilix.app.core.util.FinalLoad;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 评论列表: 每行一条评论, 头像、昵称、organ、时间、内容、所评商品, 下面一排评论图片.
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> data;
	private FinalBitmap fb;

	public CommentAdapter(Context context, List<Comment> data) {
		this.context = context;
		this.data = data;
		// One FinalBitmap, obtained from FinalLoad, serves every row of this adapter.
		fb = new FinalLoad().initFinalBitmap(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.avater = (ImageView) convertView.findViewById(R.id.avater);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.organ = (TextView) convertView.findViewById(R.id.organ);
			viewHolder.datetime = (TextView) convertView.findViewById(R.id.datetime);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			viewHolder.commentpic_list = (LinearLayout) convertView.findViewById(R.id.commentpic_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Comment comment = data.get(position);
		fb.display(viewHolder.avater, comment.getAvater());
		viewHolder.name.setText(comment.getName());
		viewHolder.organ.setText(comment.getOrgan());
		viewHolder.datetime.setText(comment.getDatetime());
		viewHolder.content.setText(comment.getContent());
		viewHolder.goods_name.setText(comment.getGoods_name());
		// 复用的行先清掉上一条评论的图片
		viewHolder.commentpic_list.removeAllViews();
		// Converts 60 dp to pixels: at density 2.0 this is 120 px, and the right margin below is a
		// tenth of that, 12 px. The int cast drops any fraction, so at density 1.5 the size is 90
		// px and the margin 9 px.
		int size = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The picture list must be non-null; an empty list leaves the strip empty.
		for (ImageBean image : comment.getCommentpic_list()) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = size / 10;
			imageView.setLayoutParams(lp);
			// CENTER_CROP fills the square and crops the overflow, so pictures of any shape line
			// up at the same size.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.commentpic_list.addView(imageView);
			fb.display(imageView, image.getImageUrl());
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView avater;
		private TextView name;
		private TextView organ;
		private TextView datetime;
		private TextView content;
		private TextView goods_name;
		// 评论图片
		private LinearLayout commentpic_list;
	}
}
