/*
 * Lets a user review an order. It fetches the rating tags and collects review text, a star score,
 * chosen tags, an anonymity flag and up to three cropped photos, then posts them. Both server
 * calls go through DataRequest.dataRequestForPost and come back to the shared handler with what
 * 111 (tags) or 112 (submit); a local what 113 redraws the photo slots after a crop. Photo picking
 * runs dialog → startSystemIntent → camera or gallery → startPhotoZoom → onActivityResult, with
 * savePath and storepic_list shared along the way. A path is appended to storepic_list before the
 * picker starts and is dropped again if a step is cancelled or the crop returns no data.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.PublishCommentBean;
import com.evrilix.app.core.bean.PublishCommentTagsListBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.imageloader.SDDataUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishCommentActivity extends BaseActivity implements OnClickListener{

	private LinearLayout linearlayout_back,linearlayout_activity_publishcomment_tag;
	private TextView textview_titleName,textview_activity_publishcomment_store_name,textview_activity_publishcomment_service_name,
		textview_activity_publishcomment_content_hint,textview_hint_one,textview_hint_two,textview_hint_three,textview_activity_publishcomment_choose,
		textview_activity_publishcomment_submit;
	private RatingBar ratingbar_publishcomment;
	private EditText edittext_activity_publishcomment_content;
	private RelativeLayout relativelayout_one,relativelayout_two,relativelayout_three;
	private ImageView imageview_photo_one,imageview_photo_two,imageview_photo_three;
	private ImageView imageview_delete_one,imageview_delete_two,imageview_delete_three;
	/**
	 * Tag beans from the tags response; the tag views look beans up by their position i, so their
	 * order must match the order in which the views were added.
	 */
	private List<PublishCommentTagsListBean> publishbean = new ArrayList<PublishCommentTagsListBean>();
	/**
	 * Path of the photo currently being taken or picked; startSystemIntent sets it, and the camera
	 * intent, startPhotoZoom and onActivityResult all read it, so only one pick can be in progress
	 * at a time.
	 */
	private String savePath;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    protected static final int INTENT_TAKE_PHOTO = 100;
    protected static final int INTENT_GET_PHOTO = 101;
    protected static final int INTENT_CUT_PHOTO = 102;
    /**
     * Local paths of the chosen photos in slot order; show_pic lays out sizes 0 to 3, and submit
     * sends each entry as an appraise_images value.
     */
    private List<String> storepic_list = new ArrayList<String>();
    private AsyncImageLoader imageLoader;
    /**
     * Selected tags as objects of the form {"tag": tag_id}; the tag views' click listeners add and
     * remove entries, and submit sends the whole array as the tags parameter.
     */
    private JSONArray tags;
    
    @Override
	protected void setContentView() {
		setContentView(R.layout.activity_publishcomment);
		// imageLoader must exist before show_pic runs, because show_pic draws every photo through
		// it.
		imageLoader = new AsyncImageLoader(self);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText("评价晒单");
		
		ratingbar_publishcomment = (RatingBar) findViewById(R.id.ratingbar_publishcomment);
		edittext_activity_publishcomment_content = (EditText) findViewById(R.id.edittext_activity_publishcomment_content);
		linearlayout_activity_publishcomment_tag = (LinearLayout) findViewById(R.id.linearlayout_activity_publishcomment_tag);
		textview_activity_publishcomment_store_name = (TextView) findViewById(R.id.textview_activity_publishcomment_store_name);
		textview_activity_publishcomment_service_name = (TextView) findViewById(R.id.textview_activity_publishcomment_service_name);
		textview_activity_publishcomment_content_hint = (TextView) findViewById(R.id.textview_activity_publishcomment_content_hint);
		
		relativelayout_one = (RelativeLayout) findViewById(R.id.relativelayout_one);
		imageview_photo_one = (ImageView) findViewById(R.id.imageview_photo_one);
		imageview_delete_one = (ImageView) findViewById(R.id.imageview_delete_one);
		textview_hint_one = (TextView) findViewById(R.id.textview_hint_one);
		
		relativelayout_two = (RelativeLayout) findViewById(R.id.relativelayout_two);
		imageview_photo_two = (ImageView) findViewById(R.id.imageview_photo_two);
		imageview_delete_two = (ImageView) findViewById(R.id.imageview_delete_two);
		textview_hint_two = (TextView) findViewById(R.id.textview_hint_two);
		
		relativelayout_three = (RelativeLayout) findViewById(R.id.relativelayout_three);
		imageview_photo_three = (ImageView) findViewById(R.id.imageview_photo_three);
		imageview_delete_three = (ImageView) findViewById(R.id.imageview_delete_three);
		textview_hint_three = (TextView) findViewById(R.id.textview_hint_three);
		
		textview_activity_publishcomment_choose = (TextView) findViewById(R.id.textview_activity_publishcomment_choose);
		// The anonymity toggle starts selected; onClick flips this state, and submit sends
		// anonymous as "0" while it is selected and "1" otherwise.
		textview_activity_publishcomment_choose.setSelected(true);
		textview_activity_publishcomment_submit = (TextView) findViewById(R.id.textview_activity_publishcomment_submit);
		
	}

	@Override
	protected void initData() {
		// tags starts empty on each load, so the submit checks only see choices made on this
		// screen.
		tags = new JSONArray();
		textview_activity_publishcomment_store_name.setText(getIntent().getStringExtra("store_name"));
		textview_activity_publishcomment_service_name.setText(getIntent().getStringExtra("service_name"));
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		Type type = new TypeToken<List<PublishCommentBean>>(){}.getType();
		// Fetches the tag list with an empty parameter list; the reply is parsed as
		// PublishCommentBean and delivered to handler with what 111, which also closes the loading
		// indicator shown above.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.MyComment.MyCommentTags, basicNameValuePair, handler, 111, type, PublishCommentBean.class);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_activity_publishcomment_choose.setOnClickListener(this);
		textview_activity_publishcomment_submit.setOnClickListener(this);
		relativelayout_one.setOnClickListener(this);
		relativelayout_two.setOnClickListener(this);
		relativelayout_three.setOnClickListener(this);
		imageview_delete_one.setOnClickListener(this);
		imageview_delete_two.setOnClickListener(this);
		imageview_delete_three.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves the back button, the anonymity toggle, submit, the three photo slots
		// and their delete icons.
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.textview_activity_publishcomment_choose:
			boolean anonymity = textview_activity_publishcomment_choose.isSelected();
			if(anonymity){
				textview_activity_publishcomment_choose.setSelected(false);
			}else{
				textview_activity_publishcomment_choose.setSelected(true);
			}
			break;
		case R.id.textview_activity_publishcomment_submit:
			// The checks run in this order, and the first failure shows a toast and leaves the
			// switch without sending anything. For example, empty text is reported before a zero
			// rating, and four chosen tags pass every check but the last.
			String contentStr = edittext_activity_publishcomment_content.getText().toString().trim();
			if(contentStr.equals("")){
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(ratingbar_publishcomment.getRating() == 0){
				Toast.makeText(this, "评分不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(tags.length() == 0){
				Toast.makeText(this, "请选择评分标签", Toast.LENGTH_SHORT).show();
				break;
			}
			if(tags.length() > 3){
				Toast.makeText(this, "评分标签最多选择三个", Toast.LENGTH_SHORT).show();
				break;
			}
			showLoading();
			List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
			basicNameValuePair.add(new OBasicNameValuePair("store_id", getIntent().getStringExtra("store_id")));
			basicNameValuePair.add(new OBasicNameValuePair("order_id", getIntent().getStringExtra("order_id")));
			basicNameValuePair.add(new OBasicNameValuePair("content", contentStr));
			// if_picture is "1" whenever at least one path is held, and "0" otherwise.
			basicNameValuePair.add(new OBasicNameValuePair("if_picture", storepic_list.size() > 0 ? "1":"0"));
			// Each photo is sent as its own appraise_images pair under the same key, giving one to
			// three pairs for one to three paths.
			if(storepic_list != null && storepic_list.size() != 0){
				if(storepic_list.size() == 1){
					basicNameValuePair.add(new OBasicNameValuePair("appraise_images", storepic_list.get(0)));
				}else if(storepic_list.size() == 2){
					basicNameValuePair.add(new OBasicNameValuePair("appraise_images", storepic_list.get(0)));
					basicNameValuePair.add(new OBasicNameValuePair("appraise_images", storepic_list.get(1)));
				}else if(storepic_list.size() == 3){
					basicNameValuePair.add(new OBasicNameValuePair("appraise_images", storepic_list.get(0)));
					basicNameValuePair.add(new OBasicNameValuePair("appraise_images", storepic_list.get(1)));
					basicNameValuePair.add(new OBasicNameValuePair("appraise_images", storepic_list.get(2)));
				}
			}
			// The float rating is turned into text, so four stars becomes "4.0" and four and a
			// half becomes "4.5".
			basicNameValuePair.add(new OBasicNameValuePair("score", ratingbar_publishcomment.getRating()+""));
			// The whole tags array goes in as one value, holding one object per chosen tag.
			basicNameValuePair.add(new OBasicNameValuePair("tags", tags));
			basicNameValuePair.add(new OBasicNameValuePair("anonymous", textview_activity_publishcomment_choose.isSelected() ? "0":"1"));
			basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
			Type type = new TypeToken<List<ResponseTokenBean>>(){}.getType();
			// The reply comes back to handler as what 112, parsed as ResponseTokenBean.
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.MyComment.MyCommentAdd, basicNameValuePair, handler, 112, type, ResponseTokenBean.class);
			break;
		case R.id.relativelayout_one:
			// All three slots open the same source dialog, and a new photo is always appended to
			// the end of storepic_list, whichever slot was tapped.
			onCreateDialog(0);
			break;
		case R.id.relativelayout_two:
			onCreateDialog(0);
			break;
		case R.id.relativelayout_three:
			onCreateDialog(0);
			break;
		case R.id.imageview_delete_one:
			// Each delete icon passes its slot index, which is also that photo's index in
			// storepic_list.
			delete_pic(0);
			break;
		case R.id.imageview_delete_two:
			delete_pic(1);
			break;
		case R.id.imageview_delete_three:
			delete_pic(2);
			break;
		default:
			break;
		}
	}
	
	/** 
	 * 创建选择图片方式dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds and shows the two-item source picker at once: item 0 starts the camera and item 1
		// the gallery, while Cancel closes it without touching storepic_list. The id argument is
		// not read, and onClick calls this method directly, so the returned dialog is already
		// showing.
		return new AlertDialog.Builder(self).setIcon(
				android.R.drawable.ic_dialog_info).setItems(
						new String[] { "拍照", "本地上传" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							startSystemIntent(INTENT_TAKE_PHOTO);
							break;

						case 1:
							startSystemIntent(INTENT_GET_PHOTO);
							break;

						}
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
	
	private void startSystemIntent(int type) {
		// 获得新的图片路径
		savePath = SDDataUtil.getPicturePath(self);
		storepic_list.add(savePath);
		// 照相
		if (type == INTENT_TAKE_PHOTO) {
			Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is told to write its picture to the reserved file, which the crop step
			// then reads back through the same savePath.
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(savePath)));

			startActivityForResult(takePhotoIntent, INTENT_TAKE_PHOTO);
			// 选择图片
		} else {
			Intent getPhotoIntent = new Intent();
			// The gallery picker is opened for any image type, and the chosen image's URI arrives
			// in the result data.
			getPhotoIntent.setType("image/*");
			getPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(getPhotoIntent, INTENT_GET_PHOTO);
		}
	}
	
	/** 拍照或选择图片后返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result removes the last path, undoing the entry that startSystemIntent
		// appended. An OK camera or gallery result moves on to cropping, and an OK crop with data
		// asks the handler to redraw the slots.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case INTENT_TAKE_PHOTO:
				// 用户点击了从照相机获取
				startPhotoZoom(Uri.fromFile(new File(savePath)));
				break;
			case INTENT_GET_PHOTO:
				// 在相册里面选择好相片之后调转到裁剪功能
				Uri uri1 = data.getData();
				startPhotoZoom(uri1);
				break;
			case INTENT_CUT_PHOTO:
				// 让刚才选择裁剪得到的图片显示在界面上
				if (data != null) {
					// Redrawing goes through the handler as what 113; like every message there, it
					// also triggers closeLoading.
					Message msg = new Message();
					msg.what = 113;
					handler.sendMessage(msg);
				} else {
					// An OK crop without data also drops the reserved path, just as a cancelled
					// step does.
					storepic_list.remove(storepic_list.size()-1);
					return;
				}
				break;
			default:
				break;
			}
		}else{
			storepic_list.remove(storepic_list.size()-1);
		}
	}
	
	/** * 打开截图界面 */
	private void startPhotoZoom(Uri uri) {
		// Requests a 4:3 crop scaled to 280 by 210 pixels (280 / 4 = 70, and 70 × 3 = 210), with
		// return-data set and savePath given as output; the result arrives as INTENT_CUT_PHOTO.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 210);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		startActivityForResult(intent, INTENT_CUT_PHOTO);
	}
	
	private void delete_pic(final int position){
		// Asks for confirmation before removing the photo at position; Cancel leaves the list
		// unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle("提示");
		builder.setMessage("确定删除？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removal is by value, so the first entry equal to this path goes. Later photos
				// then shift down one slot, and show_pic redraws them.
				storepic_list.remove(storepic_list.get(position));
				show_pic();
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	@SuppressLint("NewApi")
	private void show_pic(){
		// Lays out the slots from the list size: n photos fill the first n slots with delete
		// icons, and the slot after them shows its hint. For example, size 1 shows photo one, an
		// empty slot two and a hidden slot three; size 3 fills every slot, size 0 shows only the
		// empty first slot, and any other size leaves the views as they were.
		if(storepic_list.size() == 1){
			textview_hint_one.setVisibility(View.GONE);
			imageview_photo_one.setVisibility(View.VISIBLE);
			imageview_delete_one.setVisibility(View.VISIBLE);
			imageLoader.loadBitmap(self, storepic_list.get(0), imageview_photo_one);
			relativelayout_two.setVisibility(View.VISIBLE);
			textview_hint_two.setVisibility(View.VISIBLE);
			imageview_delete_two.setVisibility(View.GONE);
			imageview_photo_two.setVisibility(View.GONE);
			imageview_photo_two.setBackground(null);
			relativelayout_three.setVisibility(View.GONE);
		}else if(storepic_list.size() == 2){
			textview_hint_one.setVisibility(View.GONE);
			imageview_photo_one.setVisibility(View.VISIBLE);
			imageview_delete_one.setVisibility(View.VISIBLE);
			imageLoader.loadBitmap(self, storepic_list.get(0), imageview_photo_one);
			textview_hint_two.setVisibility(View.GONE);
			imageview_photo_two.setVisibility(View.VISIBLE);
			imageview_delete_two.setVisibility(View.VISIBLE);
			imageLoader.loadBitmap(self, storepic_list.get(1),imageview_photo_two);
			relativelayout_three.setVisibility(View.VISIBLE);
			textview_hint_three.setVisibility(View.VISIBLE);
			imageview_delete_three.setVisibility(View.GONE);
			imageview_photo_three.setVisibility(View.GONE);
			imageview_photo_three.setBackground(null);
		}else if(storepic_list.size() == 3){
			textview_hint_one.setVisibility(View.GONE);
			imageview_photo_one.setVisibility(View.VISIBLE);
			imageview_delete_one.setVisibility(View.VISIBLE);
			imageLoader.loadBitmap(self, storepic_list.get(0), imageview_photo_one);
			textview_hint_two.setVisibility(View.GONE);
			imageview_photo_two.setVisibility(View.VISIBLE);
			imageview_delete_two.setVisibility(View.VISIBLE);
			imageLoader.loadBitmap(self, storepic_list.get(1),imageview_photo_two);
			textview_hint_three.setVisibility(View.GONE);
			imageview_photo_three.setVisibility(View.VISIBLE);
			imageview_delete_three.setVisibility(View.VISIBLE);
			imageLoader.loadBitmap(self, storepic_list.get(2),imageview_photo_three);
		}else if(storepic_list.size() == 0){
			textview_hint_one.setVisibility(View.VISIBLE);
			imageview_photo_one.setVisibility(View.GONE);
			imageview_delete_one.setVisibility(View.GONE);
			imageview_photo_one.setBackground(null);
			relativelayout_two.setVisibility(View.GONE);
			relativelayout_three.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Every message first closes the loading indicator. Messages 111 and 112 carry a
	 * MessageDataBean: a null code shows the server message, and an empty code or message is
	 * ignored. Otherwise the code is parsed as an integer, so a non-numeric code throws
	 * NumberFormatException, and it is compared against TokenError and OK.
	 */
	public Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			closeLoading();
			if (msg.what == 111) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() == null || dataBean.getCode().equals("") || dataBean.getMessage() == null
							|| dataBean.getMessage().equals("")) {

					} else {
						// On TokenError the saved token is blanked and the login screen is opened
						// with isTokenError set; this screen is not finished and stays beneath it.
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
							Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
							// 清空token值
							DataRequest.saveValueByKey(self, "token", "");
							// 启动登录页面
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							if (dataBean.getData() != null) {
								PublishCommentBean bean = (PublishCommentBean) dataBean.getData();
								if(bean.getTags_list() != null){
									// Tag views index publishbean by loop position i, which
									// matches this response's tags only while publishbean was
									// empty before this addAll.
									publishbean.addAll(bean.getTags_list());
									// Each tag becomes a small padded TextView with a 20-pixel
									// right margin, added in list order after any previous tag
									// views are cleared.
									LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
									lp.setMargins(0, 0, 20, 0);
									linearlayout_activity_publishcomment_tag.removeAllViews();
									for(int i = 0;i < bean.getTags_list().size();i++){
										final TextView textView = new TextView(PublishCommentActivity.this);
										// j keeps this tag's position for the click listener,
										// which can only capture an effectively final copy of i.
										final int j = i;
										textView.setText(publishbean.get(i).getTag_name());
										textView.setPadding(40, 20, 40, 20);
										textView.setTextSize(10);
										textView.setTextColor(getResources().getColor(R.color.color_text_gray));
										textView.setBackgroundResource(R.drawable.selector_activity_publishcomment_is_choose_bg);
										linearlayout_activity_publishcomment_tag.addView(textView,lp);
										textView.setSelected(false);
										textView.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// Deselecting removes the tag from tags by comparing
												// its tag_id with each item's "tag" as strings, so a
												// number and its text form still match; only the
												// first match is removed.
												if(textView.isSelected()){
													textView.setSelected(false);
													// 按标签id找到已选中的项并移除
													Object tagId = publishbean.get(j).getTag_id();
													for(int k = 0;k < tags.length();k++){
														JSONObject item = tags.optJSONObject(k);
														if(item != null && String.valueOf(tagId).equals(String.valueOf(item.opt("tag")))){
															tags.remove(k);
															break;
														}
													}
													publishbean.get(j).setIs_choose(false);
												}else{
													// Selecting appends a new {"tag": tag_id} object;
													// nothing caps the count here, and the limit of
													// three is checked only at submit.
													JSONObject jsonObject = new JSONObject();
													try {
														jsonObject.put("tag", publishbean.get(j).getTag_id());
													} catch (JSONException e) {
														e.printStackTrace();
													}
													tags.put(jsonObject);
													textView.setSelected(true);
													publishbean.get(j).setIs_choose(true);
												}
											}
										});
									}
								}
							}
						} else {
							Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else if (msg.what == 112) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() == null || dataBean.getCode().equals("") || dataBean.getMessage() == null
							|| dataBean.getMessage().equals("")) {
						
					} else {
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
							Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
							// 清空token值
							DataRequest.saveValueByKey(self, "token", "");
							// 启动登录页面
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						}else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							// Success needs both an OK code and non-null data, and then the screen
							// closes after a toast; an OK code with null data leaves the user on
							// this screen with no message.
							if(dataBean.getData() != null){
								ResponseTokenBean data = (ResponseTokenBean) dataBean.getData();
								Toast.makeText(self, "发表评论成功", Toast.LENGTH_SHORT).show();
								finish();
							}
						} else {
							Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else if(msg.what == 113){
				// Local message sent from onActivityResult after a crop returns data.
				show_pic();
			}
		}
	};

}
