/*
 * Collects a written reason and optional photos for a return request on an order, then submits
 * them to the server. Tapping the refund view runs doback. With no photos it posts the request at
 * once; otherwise it uploads every selected image on a worker thread, and the upload callback
 * passes the returned string through handler to sendTuiHuo on the main thread. The image grid is
 * backed by selectBitmap, which onActivityResult adds to from the picker or removes from after the
 * photo viewer. OnMessageResponse receives the server reply, closes the progress dialog and opens
 * Me_order_detailed5Activity when the code is "200".
 */
package com.evrilix.app.core.ui.user.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.OrderEvaluationGVAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.uploadimage.EvaluationShowPhotoActivity;
import com.evrilix.app.core.widget.uploadimage.ImageItem;
import com.evrilix.app.core.widget.uploadimage.PictureUtil;
import com.evrilix.app.core.widget.uploadimage.SelectPicActivity;
import com.lidroid.xutils.BusinessResponse;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待评价的退货页面
 */
public class Me_order_detailed4Activity extends BaseActivity implements
		OnClickListener,BusinessResponse {

	/**
	 * Request code for opening a selected photo in EvaluationShowPhotoActivity; onActivityResult
	 * uses it to tell a delete result apart from a picker result.
	 */
	protected static final int TAG_SHOW_IMAGE = 201;// 图片显示
	private Context ctx;
	private LinearLayout layout8;// 返回键
	private LinearLayout shouyetiaozhuan, xxxy;// 跳转首页,消息浮框
	private LinearLayout xiaoxitiaozhuan;//跳转消息设置
	private LinearLayout xiaoxixx;// 消息选项
	private String order_id;//订单ID
	private LinearLayout refund;// 退款
	private EditText refund_reason;
	private String content;

    private GridView noScrollgridview = null;
	private OrderEvaluationGVAdapter adapter = null;
	/**
	 * Shared with the grid adapter, so each add or remove here must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<ImageItem> selectBitmap = new ArrayList<ImageItem>();
	/**
	 * Remembers which item was opened in the viewer, so that a delete result removes exactly that
	 * item.
	 */
	private ImageItem isDeleteItem = null;
	private ProgressDialog proDialog = null;
	protected PushData pushData;
	/**
	 * True while the xiaoxixx message menu is visible; onClick flips it together with the menu's
	 * visibility.
	 */
	boolean flag = false;//判断
	protected static final int MSG_UPLOAD_FAIL = 1;
	protected static final int MSG_UPLOAD_SUCCESS = 2;
	protected static final int TO_SELECT_PHOTO = 909;
	/**
	 * Built on the main thread during construction, so it delivers upload results there, where
	 * sendTuiHuo and the dialog calls run.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_UPLOAD_SUCCESS) {
				String resStr=(String) msg.obj;
				String link = new String(resStr);
				String[] urlsArray = link.split(",");
				List<String> results = new ArrayList<String>();
				for (String url : urlsArray) {
					results.add(url);
				}
				// The whole server string goes on as imageurl; the split list above is not passed
				// along.
				sendTuiHuo(resStr);
			} else if (msg.what == MSG_UPLOAD_FAIL) {
				// On a failed upload only the dialog is closed, so the user can tap refund again.
				proDialog.dismiss();
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_order_waitpay_detailed4);
		ctx = this;
		proDialog = new ProgressDialog(ctx);
		// Not cancelable, so the user cannot close it while an upload or request is in progress.
		proDialog.setCancelable(false);
		proDialog.setMessage("正在提交, 请稍后...");
		// Touching the page background hides the soft keyboard; it returns false when nothing has
		// focus, so the touch is not consumed.
		findViewById(R.id.orderwaitlayout).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = Me_order_detailed4Activity.this.getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		});
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		layout8 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardactive);
		layout8.setOnClickListener(this);

		// Sent as order_id with the refund request; it is null if the caller supplied no extra.
		order_id = getIntent().getStringExtra("order_id");

		refund = (LinearLayout) findViewById(R.id.refund);
		refund.setOnClickListener(this);
		refund_reason = (EditText) findViewById(R.id.refund_reason);

		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);

		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);// 隐藏消息选项

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		
		shouyetiaozhuan=(LinearLayout)findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// Must run after noScrollgridview is found, because it sets that view's adapter and
		// listener.
		initImageGridView();
	}
	
	private void initImageGridView() {
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new OrderEvaluationGVAdapter(Me_order_detailed4Activity.this ,selectBitmap);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A position equal to the list size is the cell after the last image. For example,
				// with two images, position 2 opens SelectPicActivity and positions 0–1 open the
				// viewer.
				if(arg2 == selectBitmap.size()) {
					Intent intent = new Intent(Me_order_detailed4Activity.this, SelectPicActivity.class);
					startActivityForResult(intent, TO_SELECT_PHOTO);
				} else {
					Intent intent = new Intent(Me_order_detailed4Activity.this ,
							EvaluationShowPhotoActivity.class);
					isDeleteItem = selectBitmap.get(arg2);
					intent.putExtra("isShowItemUrl", isDeleteItem.getImagePath());
					startActivityForResult(intent , TAG_SHOW_IMAGE);
				}
			}
		});
	}
	
	/* 
	 * 处理图片删除返回刷新adapter.notifyDataSetChanged();
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects the picker to return the file path as "photo_path"; the bitmap is reduced
		// through PictureUtil before it is stored.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			String picPath = data.getStringExtra("photo_path");
			Bitmap bm = PictureUtil.getSmallBitmap(picPath);
			ImageItem item = new ImageItem();
			item.setImagePath(picPath);
			item.setBitmap(bm);
			selectBitmap.add(item);
			adapter.notifyDataSetChanged();
		}else if (requestCode == TAG_SHOW_IMAGE && resultCode == EvaluationShowPhotoActivity.RESULT_DELETE){
			// Removes by object reference, so the item stored in isDeleteItem when the viewer
			// opened is the one dropped.
			selectBitmap.remove(isDeleteItem);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 提交退货申请
	 */
	private void doback() {
		content = refund_reason.getText().toString();
		// Only an exactly empty reason is rejected; a reason of only spaces still passes.
		if (content.equals("")) {
			Toast.makeText(this, "理由不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			if (selectBitmap.size() != 0) {
				// Copies the paths out of the list first, so the worker thread uploads a fixed
				// array instead of the shared list.
				String[] imgPaths = new String[selectBitmap.size()] ; 
				int i = 0;
				for(ImageItem item : selectBitmap) {
					imgPaths[i] = item.getImagePath();
					i++;
				}
				// Shown before the thread starts; it is closed by OnMessageResponse or by a
				// MSG_UPLOAD_FAIL message.
				proDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadFile(imgPaths);
					}
				}).start();
			}else{
				// Without photos the request is sent directly and carries no imageurl key.
				sendTuiHuo(null);
			}
		}
	}
	/**
	 * 发送退货
	 * @param resStr
	 */
	protected void sendTuiHuo(String resStr){
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			if (resStr!=null) {
				params.put("imageurl", resStr);
			}
			params.put("order_id", order_id);
			// content is set by doback, so this method must only run after doback has read the
			// reason field.
			params.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Passes this activity as the BusinessResponse, so the reply arrives in OnMessageResponse.
		pushData.httpClientPostSendWithToken(params, Constant.Server3.ORDER_REFUND, Me_order_detailed4Activity.this);
	}
	/**
	 * 上传多个文件
	 */
	private void uploadFile(String[] picUrl) {
		RequestParams params = new RequestParams();
		// Each file gets an indexed field name; for three paths these are fileItem0, fileItem1 and
		// fileItem2, with filesize "3".
		for(int i=0; i<picUrl.length; i++) {
			params.addBodyParameter("fileItem"+i, new File(picUrl[i]));
		}
		params.addBodyParameter("filesize", picUrl.length + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Constant.POLICY_ROOT+"/evrilix/admin/app/upload/profile/androidUpload.jhtml",
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resposeUrls = responseInfo.result;
						Message msg = new Message();
						msg.what = MSG_UPLOAD_SUCCESS;
						msg.obj = resposeUrls;
						// Hands the response string to handler, which continues the submission on
						// the main thread.
						handler.sendMessage(msg);
					}


					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("原因" + error + "msg:" + msg);
						Message msgfail = new Message();
						msgfail.what = MSG_UPLOAD_FAIL;
						msgfail.obj = "原因" + error + "msg:" + msg;
						handler.sendMessage(msgfail);

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:// 消息选项框
			// Toggles the message menu: the first tap shows it, the next tap hides it.
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.linearlayout_cardmanage_cardactive:
			finish();
			break;
		case R.id.refund:// 提交退货
			doback();
			break;

		case R.id.xiaoxitiaozhuan:// 跳转消息推送页面
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
			
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;

		default:
			break;
		}
	}
	/**
	 * 返回首页页面
	 */
	public void huidaoshouye(){
		// Finishes this screen before opening MainActivity, so pressing back will not return here.
		finish();
		Intent intent_toHomepage = new Intent(this,MainActivity.class);
		startActivity(intent_toHomepage);
		//发送广播
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");  
		intent.putExtra("msg", "hello receiver.");  
		sendBroadcast(intent);		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// The dialog is closed on every reply, including a null one, so a failed request does not
		// leave the screen blocked.
		proDialog.dismiss();
		if (jo != null) {
			Log.e("jo", jo.toString());
			// Code "200" closes this screen and opens the completion page; "403" shows the server
			// message; other codes do nothing visible.
			if (jo.getString("code").equals("200")) {
				
					finish();
					startActivity(new Intent(Me_order_detailed4Activity.this, Me_order_detailed5Activity.class));
				
			}else if(jo.getString("code").equals("403")){
				Toast.makeText(Me_order_detailed4Activity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
