/*
 * Shows the user's own reviews as list rows and lets them post one follow-up comment on a review.
 * getView fills a recycled row from one AppraisalListBean: avatar, score, tags, up to three photos
 * that open BlowUpPicActivity, the store and its services, any follow-up and any reply. Tapping
 * the follow-up button reveals an editor, and send posts it through DataRequest with request code
 * 111. The handler receives the response and, on success, marks the row at position_check as
 * followed up with the text in child_content, then refreshes the list. Those two fields carry
 * state from the send click to the response.
 */
package com.evrilix.app.core.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.AppraisalListBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.bean.StoreServiceItemBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.mine.BlowUpPicActivity;
import com.evrilix.app.core.ui.mine.MyCommentActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are built from the data list it is given; it reads the list and, after a
 * successful follow-up, changes the bean at the row that was sent.
 */
public class MyCommentAdapter extends BaseAdapter {
	/**
	 * Held as MyCommentActivity rather than a plain Context because showLoading and closeLoading
	 * are called on it around each follow-up request.
	 */
	private MyCommentActivity context;
	private List<AppraisalListBean> data;
	private AsyncImageLoader loader;
	/**
	 * Text of the last follow-up sent; the handler copies it into the bean on success, so it must
	 * still hold the sent text when the response arrives.
	 */
	private String child_content = "";
	/**
	 * Index of the row whose follow-up is in flight, set on send and read by the handler to choose
	 * which bean to update.
	 */
	private int position_check;

	/**
	 * Builds one image loader for the whole adapter, so every row's avatar and photos share it.
	 */
	public MyCommentAdapter(MyCommentActivity context,
			List<AppraisalListBean> data) {
		this.context = context;
		this.data = data;
		this.loader = new AsyncImageLoader(context);
		loader.setImageLocationType(2);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The row index doubles as the item id, so ids are only stable while the list is unchanged.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds a row in a fixed order: reuse or inflate the view, fill the review fields, rebuild
	 * tags and photos, set follow-up and reply visibility, and attach click handlers. Because rows
	 * are recycled, each branch below sets the visibility of every optional view it touches so no
	 * state is left from the previous row.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is made once per inflated view and kept in its tag, so findViewById runs only
		// on first inflation.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_mycomment_listview, null);
			viewHolder.textview_username = (TextView) convertView
					.findViewById(R.id.textview_username);
			viewHolder.textview_comment_time = (TextView) convertView
					.findViewById(R.id.textview_comment_time);
			viewHolder.textview_comment_score = (TextView) convertView
					.findViewById(R.id.textview_comment_score);
			viewHolder.textview_comment_content = (TextView) convertView
					.findViewById(R.id.textview_comment_content);

			viewHolder.imageview_user_logo = (ImageView) convertView
					.findViewById(R.id.imageview_user_logo);
			viewHolder.ratingbar_comment = (RatingBar) convertView
					.findViewById(R.id.ratingbar_comment);

			viewHolder.linearlayout_feature = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_feature);

			viewHolder.linearlayout_pic = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_pic);
			viewHolder.imageview_one = (ImageView) convertView
					.findViewById(R.id.imageview_one);
			viewHolder.imageview_two = (ImageView) convertView
					.findViewById(R.id.imageview_two);
			viewHolder.imageview_three = (ImageView) convertView
					.findViewById(R.id.imageview_three);

			viewHolder.textview_store_name = (TextView) convertView
					.findViewById(R.id.textview_store_name);
			viewHolder.textview_order_detail = (TextView) convertView
					.findViewById(R.id.textview_order_detail);

			viewHolder.textview_comment_again = (TextView) convertView
					.findViewById(R.id.textview_comment_again);
			viewHolder.textview_comment_again_content = (TextView) convertView
					.findViewById(R.id.textview_comment_again_content);
			viewHolder.textview_customer_services_content = (TextView) convertView
					.findViewById(R.id.textview_customer_services_content);
			viewHolder.linearlayout_comment_again = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_comment_again);
			viewHolder.linearlayout_customer_services = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_customer_services);
			viewHolder.linearlayout_comment_again_button = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_comment_again_button);

			viewHolder.edittext_comment_again_content = (EditText) convertView
					.findViewById(R.id.edittext_comment_again_content);
			viewHolder.linearlayout_comment_again_content = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_comment_again_content);

			viewHolder.textview_comment_send = (TextView) convertView
					.findViewById(R.id.textview_comment_send);
			viewHolder.textview_customer_services_content1 = (TextView) convertView
					.findViewById(R.id.textview_customer_services_content1);
			viewHolder.linearlayout_customer_services1 = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_customer_services1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The loader fills the avatar from the bean's image path on its own schedule, not inside
		// this call.
		loader.loadBitmap(this.context, false, data.get(position)
				.getMember_image(), viewHolder.imageview_user_logo);
		viewHolder.textview_username.setText(data.get(position)
				.getMember_name());
		viewHolder.textview_comment_time.setText(data.get(position)
				.getAppraisal_date());
		// The score string is parsed as a float for the stars, e.g. "4.5" gives 4.5 stars, and the
		// same string is shown as text.
		viewHolder.ratingbar_comment.setRating(Float.valueOf(data
				.get(position).getAppraisal_score()));
		viewHolder.textview_comment_score.setText(data.get(position)
				.getAppraisal_score());
		viewHolder.textview_comment_content.setText(data.get(position)
				.getAppraisal_content());
		// Clears the tag views first; without it a recycled row would add this review's tags after
		// the previous row's.
		viewHolder.linearlayout_feature.removeAllViews();
		// One TextView per tag, each with a 20 px right margin so chips sit side by side in the
		// horizontal layout.
		for (int i = 0; i < data.get(position).getAppraisal_tags().length; i++) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 20, 0);

			TextView textView = new TextView(context);
			textView.setText(data.get(position).getAppraisal_tags()[i]);
			textView.setPadding(30, 10, 30, 10);
			textView.setTextSize(10);
			textView.setTextColor(context.getResources().getColor(
					R.color.color_text_gray));
			textView.setBackgroundResource(R.drawable.corner_bg_fragment_store_listview_item);
			viewHolder.linearlayout_feature.addView(textView, lp);
		}

		// The photo count picks the layout: none hides the strip, one to three fill that many
		// slots, and extra images past the third are not shown.
		if (data.get(position).getAppraisal_image().length == 0) {
			viewHolder.linearlayout_pic.setVisibility(View.GONE);
		} else if (data.get(position).getAppraisal_image().length == 1) {
			viewHolder.linearlayout_pic.setVisibility(View.VISIBLE);
			loader.loadBitmap(this.context, false, data.get(position)
					.getAppraisal_image()[0], viewHolder.imageview_one);
			viewHolder.imageview_two.setVisibility(View.GONE);
			viewHolder.imageview_three.setVisibility(View.GONE);

			// Each click listener reads the image path from data at click time and passes it to
			// the viewer under the "order_wechat_url" extra; a null path starts the viewer without
			// the extra.
			viewHolder.imageview_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentBlowUpPic = new Intent(context,
							BlowUpPicActivity.class);
					if (data.get(position).getAppraisal_image()[0] != null) {
						intentBlowUpPic
								.putExtra(
										"order_wechat_url",
										data.get(position)
												.getAppraisal_image()[0]);
					}
					context.startActivity(intentBlowUpPic);
				}
			});
		} else if (data.get(position).getAppraisal_image().length == 2) {
			viewHolder.linearlayout_pic.setVisibility(View.VISIBLE);
			viewHolder.imageview_two.setVisibility(View.VISIBLE);
			loader.loadBitmap(this.context, false, data.get(position)
					.getAppraisal_image()[0], viewHolder.imageview_one);
			loader.loadBitmap(this.context, false, data.get(position)
					.getAppraisal_image()[1], viewHolder.imageview_two);
			viewHolder.imageview_three.setVisibility(View.GONE);

			viewHolder.imageview_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentBlowUpPic = new Intent(context,
							BlowUpPicActivity.class);
					if (data.get(position).getAppraisal_image()[0] != null) {
						intentBlowUpPic
								.putExtra(
										"order_wechat_url",
										data.get(position)
												.getAppraisal_image()[0]);
					}
					context.startActivity(intentBlowUpPic);
				}
			});
			viewHolder.imageview_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentBlowUpPic = new Intent(context,
							BlowUpPicActivity.class);
					if (data.get(position).getAppraisal_image()[1] != null) {
						intentBlowUpPic
								.putExtra(
										"order_wechat_url",
										data.get(position)
												.getAppraisal_image()[1]);
					}
					context.startActivity(intentBlowUpPic);
				}
			});
		} else if (data.get(position).getAppraisal_image().length >= 3) {
			// Both later slots are made visible again here because the one-image branch may have
			// hidden them on this recycled view.
			viewHolder.linearlayout_pic.setVisibility(View.VISIBLE);
			viewHolder.imageview_two.setVisibility(View.VISIBLE);
			viewHolder.imageview_three.setVisibility(View.VISIBLE);
			loader.loadBitmap(this.context, false, data.get(position)
					.getAppraisal_image()[0], viewHolder.imageview_one);
			loader.loadBitmap(this.context, false, data.get(position)
					.getAppraisal_image()[1], viewHolder.imageview_two);
			loader.loadBitmap(this.context, false, data.get(position)
					.getAppraisal_image()[2], viewHolder.imageview_three);
			viewHolder.imageview_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentBlowUpPic = new Intent(context,
							BlowUpPicActivity.class);
					if (data.get(position).getAppraisal_image()[0] != null) {
						intentBlowUpPic
								.putExtra(
										"order_wechat_url",
										data.get(position)
												.getAppraisal_image()[0]);
					}
					context.startActivity(intentBlowUpPic);
				}
			});
			viewHolder.imageview_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentBlowUpPic = new Intent(context,
							BlowUpPicActivity.class);
					if (data.get(position).getAppraisal_image()[1] != null) {
						intentBlowUpPic
								.putExtra(
										"order_wechat_url",
										data.get(position)
												.getAppraisal_image()[1]);
					}
					context.startActivity(intentBlowUpPic);
				}
			});
			viewHolder.imageview_three.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentBlowUpPic = new Intent(context,
							BlowUpPicActivity.class);
					if (data.get(position).getAppraisal_image()[2] != null) {
						intentBlowUpPic
								.putExtra(
										"order_wechat_url",
										data.get(position)
												.getAppraisal_image()[2]);
					}
					context.startActivity(intentBlowUpPic);
				}
			});
		}
		// The order line joins each service as its parent name in 【】 followed by its list, e.g.
		// items A with "x" and B with "y" give "【A】x【B】y"; an empty list leaves it blank.
		viewHolder.textview_store_name.setText(data.get(position)
				.getAppraisal_store_name());
		String str = "";
		for (int j = 0; j < data.get(position).getStore_service_item().size(); j++) {
			str = str + "【"
					+ data.get(position).getStore_service_item().get(j)
							.getService_parent_name() + "】";
			str = str
					+ data.get(position).getStore_service_item().get(j)
							.getService_list();
		}
		viewHolder.textview_order_detail.setText(str);

		// Is_children "1" means a follow-up already exists, so its text is shown and the follow-up
		// button is hidden; any other value offers the button. A successful send sets this to "1".
		if (data.get(position).getIs_children().equals("1")) {
			viewHolder.linearlayout_comment_again_button.setVisibility(View.GONE);
			viewHolder.linearlayout_comment_again.setVisibility(View.VISIBLE);
			viewHolder.textview_comment_again_content.setText(data.get(position)
					.getChildren_content());
		} else {
			viewHolder.linearlayout_comment_again_button.setVisibility(View.VISIBLE);
			viewHolder.linearlayout_comment_again.setVisibility(View.GONE);
		}

		// Is_reply "2" and "1" show the reply text in two different containers; any other value
		// hides both.
		if (data.get(position).getIs_reply().equals("2")) {
			viewHolder.linearlayout_customer_services.setVisibility(View.VISIBLE);
			viewHolder.linearlayout_customer_services1.setVisibility(View.GONE);
			viewHolder.textview_customer_services_content.setText(data
					.get(position).getReply_content());
		} else if (data.get(position).getIs_reply().equals("1")) {
			viewHolder.linearlayout_customer_services1.setVisibility(View.VISIBLE);
			viewHolder.textview_customer_services_content1.setText(data.get(
					position).getReply_content());
			viewHolder.linearlayout_customer_services.setVisibility(View.GONE);
		} else {
			viewHolder.linearlayout_customer_services.setVisibility(View.GONE);
			viewHolder.linearlayout_customer_services1.setVisibility(View.GONE);
		}
		// A final copy so the click listeners can reach this row's views.
		final ViewHolder holder = viewHolder;
		// Resets the editor to closed and empty on every bind, so a recycled row never shows
		// another row's open editor or typed text; an unsent draft is lost when its row is
		// rebound.
		viewHolder.linearlayout_comment_again_content.setVisibility(View.GONE);
		viewHolder.textview_comment_send.setVisibility(View.GONE);
		viewHolder.textview_comment_again.setVisibility(View.VISIBLE);
		viewHolder.edittext_comment_again_content.setText("");
		// Opening the editor only changes visibility; nothing is sent until send is tapped.
		viewHolder.textview_comment_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.linearlayout_comment_again_content
						.setVisibility(View.VISIBLE);
				holder.textview_comment_send.setVisibility(View.VISIBLE);
				holder.textview_comment_again.setVisibility(View.GONE);
				position_check = position;
			}
		});

		// Reads the typed text into child_content before validating, so the handler later stores
		// exactly what was sent.
		viewHolder.textview_comment_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				child_content = holder.edittext_comment_again_content.getText()
						.toString();
				// Blank or whitespace-only text is rejected with a toast and no request is made.
				if (child_content.trim().equals("")) {
					Toast.makeText(context, "追评内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Records the target row just before the request; the handler relies on this
					// index, not on the position captured here.
					position_check = position;
					context.showLoading();
					List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
					basicNameValuePair.add(new OBasicNameValuePair(
							"appraise_id", data.get(position)
									.getAppraisal_id()));
					basicNameValuePair.add(new OBasicNameValuePair("content",
							child_content));
					// The stored login token goes with the review id and content; a token the
					// server rejects comes back as TokenError and is handled below.
					basicNameValuePair.add(new OBasicNameValuePair("token",
							DataRequest.getValueByKey(context, "token")));

					// Tells DataRequest how to parse the response body; the handler then casts the
					// result to a single ResponseTokenBean.
					Type type1 = new TypeToken<List<ResponseTokenBean>>() {
					}.getType();
					// Posts to the stored server address plus the append path; the reply comes
					// back on handler with what = 111, and the loading indicator stays up until
					// then.
					DataRequest.dataRequestForPost(
							DataRequest.getValueByKey(context, "serverIp")
									+ HttpRequestURL.Server1.MyComment.MyCommentAppend,
							basicNameValuePair, handler, 111, type1,
							ResponseTokenBean.class);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no lookups.
	 */
	class ViewHolder {
		private TextView textview_username;
		private TextView textview_comment_time;
		private TextView textview_comment_score;
		private TextView textview_comment_content;
		private ImageView imageview_user_logo;
		private RatingBar ratingbar_comment;
		private LinearLayout linearlayout_feature;
		private LinearLayout linearlayout_pic;
		private ImageView imageview_one;
		private ImageView imageview_two;
		private ImageView imageview_three;
		private TextView textview_store_name;
		private TextView textview_order_detail;
		private TextView textview_comment_again;
		private TextView textview_comment_again_content;
		private TextView textview_customer_services_content;
		private LinearLayout linearlayout_comment_again;
		private LinearLayout linearlayout_customer_services;
		private LinearLayout linearlayout_comment_again_button;
		private EditText edittext_comment_again_content;
		private LinearLayout linearlayout_comment_again_content;
		private TextView textview_comment_send;
		private TextView textview_customer_services_content1;
		private LinearLayout linearlayout_customer_services1;
	}

	/**
	 * Runs on the thread whose looper was current when the adapter was built; UI calls here assume
	 * that is the main thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Loading is closed before the code is checked, so the indicator goes away for every
			// message, whatever the outcome.
			context.closeLoading();
			switch (msg.what) {
			case 111:// follow-up comment result
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					// A missing code is treated as a transport or parse failure and only the
					// message is shown.
					if (dataBean.getCode() == null) {
						Toast.makeText(context, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						// An empty code or message ends handling silently, with no toast and no
						// data change.
						if (dataBean.getCode() == null
								|| dataBean.getCode().equals("")
								|| dataBean.getMessage() == null
								|| dataBean.getMessage().equals("")) {

						} else {
							// On token failure the stored token is cleared and the login screen
							// opens with isTokenError set; the row is left unchanged, so the user
							// can send again after logging in.
							if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
								Toast.makeText(context, "用户信息已失效，请重新登录！",
										Toast.LENGTH_SHORT).show();
								DataRequest.saveValueByKey(context, "token", "");
								Intent intent = new Intent(context,
										LoginActivity.class);
								intent.putExtra("isTokenError", true);
								context.startActivity(intent);
							} else {
								// Only an OK code with a non-null data object counts as success;
								// any other code shows the server's message.
								if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
									if (dataBean.getData() != null) {
										ResponseTokenBean data = (ResponseTokenBean) dataBean
												.getData();
										Toast.makeText(context, "发表追评成功",
												Toast.LENGTH_SHORT).show();
										// Updates the bean at position_check instead of
										// refetching, so the new follow-up appears without another
										// request.
										MyCommentAdapter.this.data
												.get(position_check)
												.setIs_children("1");
										MyCommentAdapter.this.data
												.get(position_check)
												.setChildren_content(child_content);
										// Refreshing reruns getView for visible rows, which now
										// sees Is_children "1", hides the follow-up button and
										// shows the new text.
										notifyDataSetChanged();
									}
								} else {
									Toast.makeText(context,
											dataBean.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				break;
			}
		}
	};
}
