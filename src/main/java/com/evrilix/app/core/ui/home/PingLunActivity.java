/*
 * Collects and submits a review of one ordered product: three 1-to-5 star ratings (service,
 * technology, quality), a text comment and optional photos. The order, product and store details
 * arrive as Intent extras in onCreate and are shown at the top of the screen. On submit, shuju
 * either sends the review straight away or first uploads the chosen photos on a worker thread; the
 * upload result comes back through handler, which passes the server's string on to sendPingLun.
 * PushData posts the review and reports back through OnMessageResponse, which closes the progress
 * dialog and routes to the order list, the login screen or a toast. selectBitmap is shared by the
 * photo grid adapter, onActivityResult and the upload path.
 */
package com.evrilix.app.core.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.OrderEvaluationGVAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.ui.user.order.Me_orderformActivity;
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
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every clickable view by id, and OnMessageResponse receives the PushData
 * reply for the review post.
 */
public class PingLunActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	public static final int PHOTO_REQUEST = 1;
	/**
	 * Request code for viewing a chosen photo; a RESULT_DELETE reply removes that photo.
	 */
	protected static final int TAG_SHOW_IMAGE = 201;
	/**
	 * Request code for picking a new photo; a RESULT_OK reply adds it to the grid.
	 */
	protected static final int TO_SELECT_PHOTO = 909;

	private LinearLayout shouyetiaozhuan;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout fabiaopinglun;
	private EditText fabiaopinglunneirong;
	private Context ctx;
	private LinearLayout xiaoxixx;
	private LinearLayout xxxy;
	/**
	 * Tracks whether xiaoxixx is shown. Each tap on linearlayout_cardmanage_more flips it; it
	 * starts false to match the GONE set in onCreate.
	 */
	boolean flag = false;

	private LinearLayout service1;
	private LinearLayout service2;
	private LinearLayout service3;
	private LinearLayout service4;
	private LinearLayout service5;

	private LinearLayout technology1;
	private LinearLayout technology2;
	private LinearLayout technology3;
	private LinearLayout technology4;
	private LinearLayout technology5;

	private LinearLayout quality1;
	private LinearLayout quality2;
	private LinearLayout quality3;
	private LinearLayout quality4;
	private LinearLayout quality5;

	private String goods_id;// 商品ID
	private String goods_name;// 商品名字
	private String store_id;// 门店ID
	private String price;// 单价
	private String store_name;// 门店名字

	private String goods_pic;// 商品图片
	private String order_id;// 订单ID
	private LinearLayout layout48;
	private GridView noScrollgridview = null;
	private OrderEvaluationGVAdapter adapter = null;
	/**
	 * The same list object is handed to the grid adapter, so changing it and calling
	 * notifyDataSetChanged updates the grid. Its order also gives each photo's upload index
	 * (fileItem0, fileItem1, ...).
	 */
	private List<ImageItem> selectBitmap = new ArrayList<ImageItem>();// 存放选中要上传的样片
	/**
	 * Remembers which photo was opened for viewing, so a later delete reply knows which entry to
	 * remove.
	 */
	private ImageItem isDeleteItem = null;

	protected PushData pushData;
	/**
	 * Each rating holds "1" to "5" once its star group is tapped and stays null until then; the
	 * three are sent as service_rank, employee_rank and goods_rank.
	 */
	private String service_String;
	private String technology_String;
	private String quality_String;
	private String neirong;
	/**
	 * A single non-cancelable dialog covers the whole submit: it is shown in shuju and dismissed
	 * on upload failure or in OnMessageResponse.
	 */
	private ProgressDialog proDialog = null;

	private ImageView service_one;
	private ImageView service_two;
	private ImageView service_three;
	private ImageView service_four;
	private ImageView service_five;

	private ImageView technology_one;
	private ImageView technology_two;
	private ImageView technology_three;
	private ImageView technology_four;
	private ImageView technology_five;

	private ImageView quality_one;
	private ImageView quality_two;
	private ImageView quality_three;
	private ImageView quality_four;
	private ImageView quality_five;

	private TextView store_namey;
	private TextView store_pricey;
	private TextView store_wash_typey;

	private ImageView goods_pics;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pinglun);
		ctx = this;
		// Touching the root layout hides the soft keyboard. With no focused view there is no
		// window token to use, so the touch is not consumed.
		findViewById(R.id.pinglunlayout).setOnTouchListener
		(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				InputMethodManager imm =
				(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		});
		// Created before any click can reach shuju, which shows it.
		proDialog = new ProgressDialog(ctx);
		proDialog.setCancelable(false);
		proDialog.setMessage("正在提交, 请稍后...");
		// Must run before imageLoader.displayImage further down, which relies on the configured
		// singleton.
		initImageLoader();
        layout48 = (LinearLayout)findViewById(R.id.layout48);
		layout48.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Hidden at start, matching flag == false.
		xiaoxixx.setVisibility(View.GONE);
		fabiaopinglun = (LinearLayout) findViewById(R.id.fabiaopinglun);
		fabiaopinglun.setOnClickListener(this);
		fabiaopinglunneirong = (EditText) findViewById(R.id.fabiaopinglunneirong);

		// 服务星级
		service1 = (LinearLayout) findViewById(R.id.service1);
		service_one = (ImageView) findViewById(R.id.service_one);
		service1.setOnClickListener(this);
		service2 = (LinearLayout) findViewById(R.id.service2);
		service_two = (ImageView) findViewById(R.id.service_two);
		service2.setOnClickListener(this);
		service3 = (LinearLayout) findViewById(R.id.service3);
		service_three = (ImageView) findViewById(R.id.service_three);
		service3.setOnClickListener(this);
		service4 = (LinearLayout) findViewById(R.id.service4);
		service_four = (ImageView) findViewById(R.id.service_four);
		service4.setOnClickListener(this);
		service5 = (LinearLayout) findViewById(R.id.service5);
		service_five = (ImageView) findViewById(R.id.service_five);
		service5.setOnClickListener(this);

		// 技术星级
		technology1 = (LinearLayout) findViewById(R.id.technology1);
		technology_one = (ImageView) findViewById(R.id.technology_one);
		technology1.setOnClickListener(this);
		technology2 = (LinearLayout) findViewById(R.id.technology2);
		technology_two = (ImageView) findViewById(R.id.technology_two);
		technology2.setOnClickListener(this);
		technology3 = (LinearLayout) findViewById(R.id.technology3);
		technology_three = (ImageView) findViewById(R.id.technology_three);
		technology3.setOnClickListener(this);
		technology4 = (LinearLayout) findViewById(R.id.technology4);
		technology_four = (ImageView) findViewById(R.id.technology_four);
		technology4.setOnClickListener(this);
		technology5 = (LinearLayout) findViewById(R.id.technology5);
		technology_five = (ImageView) findViewById(R.id.technology_five);
		technology5.setOnClickListener(this);

		// 质量星级
		quality1 = (LinearLayout) findViewById(R.id.quality1);
		quality_one = (ImageView) findViewById(R.id.quality_one);
		quality1.setOnClickListener(this);
		quality2 = (LinearLayout) findViewById(R.id.quality2);
		quality_two = (ImageView) findViewById(R.id.quality_two);
		quality2.setOnClickListener(this);
		quality3 = (LinearLayout) findViewById(R.id.quality3);
		quality_three = (ImageView) findViewById(R.id.quality_three);
		quality3.setOnClickListener(this);
		quality4 = (LinearLayout) findViewById(R.id.quality4);
		quality_four = (ImageView) findViewById(R.id.quality_four);
		quality4.setOnClickListener(this);
		quality5 = (LinearLayout) findViewById(R.id.quality5);
		quality_five = (ImageView) findViewById(R.id.quality_five);
		quality5.setOnClickListener(this);

		store_namey = (TextView) findViewById(R.id.store_namey);
		store_pricey = (TextView) findViewById(R.id.store_pricey);
		store_wash_typey = (TextView) findViewById(R.id.store_wash_typey);
		
		goods_pics = (ImageView) findViewById(R.id.goods_pic);

		// Every value comes from the launching Intent; a missing extra leaves its field null, and
		// that null reaches both the labels and the review parameters.
		Intent intent = getIntent();
		// 门店ID
		store_id = intent.getStringExtra("store_id");
		// 商品ID
		goods_id = intent.getStringExtra("goods_id");
		// 门店名字
		store_name = intent.getStringExtra("store_name");
		// 商品名字
		goods_name = intent.getStringExtra("goods_name");
		// 图片
		goods_pic = intent.getStringExtra("goods_pic");
		// 订单ID
		order_id = intent.getStringExtra("order_id");
		// 单价
		price = intent.getStringExtra("price");

		store_namey.setText(store_name);
		// This label shows the product name, and the next one shows the price with a currency sign
		// in front.
		store_pricey.setText(goods_name);
		store_wash_typey.setText("￥" + price);
		imageLoader.displayImage(goods_pic, goods_pics);

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// Must follow the findViewById above, since initImageGridView uses noScrollgridview.
		initImageGridView();

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
	}

	/**
	 * 选择图片初始化
	 */
	private void initImageGridView() {
		// A transparent selector hides the default highlight on grid cells.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter shares selectBitmap instead of copying it, so later add and remove calls
		// only need notifyDataSetChanged.
		adapter = new OrderEvaluationGVAdapter(ctx, selectBitmap);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions 0 to size-1 are photos; position size is the cell after the last photo
				// and opens the picker. With two photos, position 2 opens SelectPicActivity and
				// positions 0 and 1 open the viewer.
				if (position == selectBitmap.size()) {
					Intent intent = new Intent(ctx, SelectPicActivity.class);
					startActivityForResult(intent, TO_SELECT_PHOTO);
				} else {
					Intent intent = new Intent(ctx, EvaluationShowPhotoActivity.class);
					// Saved before the viewer starts so onActivityResult can remove this exact
					// item if the viewer replies RESULT_DELETE.
					isDeleteItem = selectBitmap.get(position);
					intent.putExtra("isShowItemUrl", isDeleteItem.getImagePath());
					startActivityForResult(intent, TAG_SHOW_IMAGE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled pick adds nothing. The picked path is kept for
		// the upload, and the reduced bitmap is kept for the grid thumbnail.
		if (resultCode == -1 && requestCode == TO_SELECT_PHOTO) {
			// 压缩图片
			String picPath = data.getStringExtra("photo_path");
			Bitmap bm = PictureUtil.getSmallBitmap(picPath);

			ImageItem item = new ImageItem();
			item.setImagePath(picPath);
			item.setBitmap(bm);
			// Appended at the end, so the new photo takes the next upload index.
			selectBitmap.add(item);

			adapter.notifyDataSetChanged();
		}
		else if (requestCode == TAG_SHOW_IMAGE && resultCode == EvaluationShowPhotoActivity.RESULT_DELETE) {
			// Removes by object identity the item saved when the viewer was opened.
			selectBitmap.remove(isDeleteItem);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * All listeners registered in onCreate lead here; the switch picks the action from the clicked
	 * view's id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId())
		{
		case R.id.linearlayout_cardmanage_more:
			if (flag == false)
			{
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else
			{
				xiaoxixx.setVisibility(View.GONE);
				flag = false;

			}
			break;
			
		case R.id.layout48:
			
			// Goes to the order list with "staus" set to "0" and closes this screen, the same as
			// the back key does.
			Intent intent_consumed = new Intent(this, Me_orderformActivity.class);
			intent_consumed.putExtra("staus", "0");
			startActivity(intent_consumed);
			finish();
			break;

		// Each star tap fills stars 1 to N with minebtcommenttarclickx and shows pinglun_2x_07 on
		// the rest, then stores N as a string. For example, tapping service3 fills stars one to
		// three, clears four and five and sets service_String to "3". The technology and quality
		// groups below follow the same pattern.
		case R.id.service1:
			service_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_two.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_three.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_String = "1";
			break;
		case R.id.service2:

			service_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));

			service_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_three.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_String = "2";
			break;
		case R.id.service3:

			service_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_String = "3";

			break;
		case R.id.service4:

			service_four.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));

			service_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			service_String = "4";

			break;
		case R.id.service5:

			service_five.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_four.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			service_String = "5";

			break;

		// Same pattern as the service group, stored in technology_String.
		case R.id.technology1:
			technology_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_two.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_three.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_String = "1";
			break;

		case R.id.technology2:
			technology_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));

			technology_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_three.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_String = "2";
			break;
		case R.id.technology3:

			technology_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_String = "3";

			break;
		case R.id.technology4:

			technology_four.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));

			technology_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			technology_String = "4";

			break;
		case R.id.technology5:

			technology_five.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_four.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			technology_String = "5";

			break;

		// Same pattern as the service group, stored in quality_String.
		case R.id.quality1:
			quality_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_two.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_three.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_String = "1";
			break;

		case R.id.quality2:
			quality_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));

			quality_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_three.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_String = "2";
			break;
		case R.id.quality3:

			quality_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_four.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_String = "3";

			break;
		case R.id.quality4:

			quality_four.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));

			quality_five.setImageDrawable(getResources().getDrawable(
					R.drawable.pinglun_2x_07));
			quality_String = "4";

			break;
		case R.id.quality5:

			quality_five.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_four.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_three.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_two.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_one.setImageDrawable(getResources().getDrawable(
					R.drawable.minebtcommenttarclickx));
			quality_String = "5";

			break;

		case R.id.fabiaopinglun:
			
			// Checks the trimmed text, so a comment made only of spaces is refused with a toast
			// and nothing is sent.
			String text = fabiaopinglunneirong.getText().toString().trim();
			if(text == null || "".equals(text)){
				Toast.makeText(getApplicationContext(), "评论内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			

			// Reached only with non-blank text; star ratings are not checked, so an untapped group
			// sends null.
			shuju();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;

		case R.id.shouyetiaozhuan:

			// Goes home through huidaoshouye, which also closes this screen.
			huidaoshouye();
			break;
		}

	}

	/**
	 * Closes this screen, opens MainActivity and sends a broadcast with action
	 * android.intent.action.MY_BROADCAST to any receivers registered for it.
	 */
	public void huidaoshouye()
	{
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	/**
	 * 拍照上传图片的方法
	 */
	private void picture() {
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, PHOTO_REQUEST);
	}
	/**
	 * 确定文件路径的方法
	 */
	private File getSavePath() {
		String filePath = Environment.getExternalStorageDirectory() + "/"
				+ System.currentTimeMillis() + ".jpg";
		return new File(filePath);
	}

	/**
	 * 拍照完毕后保存拍摄的照片
	 */
	private void accessPhoto(Intent data) {
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		File filePath = getSavePath();
		try {
			FileOutputStream fileSave = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileSave);
			fileSave.flush();
			fileSave.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts a submit. With photos, their paths are copied into an array and uploaded off the main
	 * thread, and the review is sent later from handler. Without photos, the review is sent at
	 * once with no image field.
	 */
	public void shuju()
	{

		if(selectBitmap.size() != 0){
			proDialog.show();
			// The array is filled in selectBitmap order, so index i here becomes the upload field
			// fileItem i.
			String[] imgPaths = new String[selectBitmap.size()];
		
			int i = 0;
			
			for(ImageItem item : selectBitmap){
			    imgPaths[i] = item.getImagePath();
				i++;
			}
			
			// Runs uploadFile on a separate thread, so setting up the request and opening the
			// files does not block the UI thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					uploadFile(imgPaths);
				}
			}).start();
		}else{
			// The dialog is shown in both branches, so every path ends in a dismiss from the
			// response handler.
			proDialog.show();
			sendPingLun(null);
		}

	}
	
	/**
	 * Builds the review JSON from the intent fields, the comment text and the three ratings, and
	 * posts it with the saved token; the reply arrives in OnMessageResponse. imgs is the raw
	 * upload response string, or null when there are no photos.
	 */
	private void sendPingLun(String imgs){
		
		pushData = PushData.getInstance();

		JSONObject params = new JSONObject();
		try
		{
			params.put("store_id", store_id);
			params.put("goods_id", goods_id);
			params.put("order_id", order_id);
			// 评论内容
			neirong = fabiaopinglunneirong.getText().toString();
			params.put("content", neirong);
			// The imageurl key is added only when photos were uploaded.
			if(imgs != null){
				params.put("imageurl", imgs);
			}
			params.put("service_rank", service_String);// 服务星级
			params.put("goods_rank", quality_String); // 质量星级
			params.put("employee_rank", technology_String); // 技术星级
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Passing this as the callback sends the result to OnMessageResponse.
		pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENT_ADD, this);
	}

	/**
	 * Values for msg.what that tell handler whether the photo upload succeeded or failed.
	 */
	protected static final int MSG_UPLOAD_SUCCESS = 2;
	protected static final int MSG_UPLOAD_FAIL = 1;

	/**
	 * Created as a field while the activity is built, so its messages are handled on that thread,
	 * where sendPingLun can read the EditText and PushData can be started.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// On success msg.obj is the server's response string. That same string is sent on as
			// the imageurl field of the review.
			if (msg.what == MSG_UPLOAD_SUCCESS)
			{
				String resStr = (String)msg.obj;
				String[] urlsArray = resStr.split(",");
				List<String> results = new ArrayList<String>();
				for(String url : urlsArray){
					results.add(url);
				}
				sendPingLun(resStr);

			} else if (msg.what == MSG_UPLOAD_FAIL)
			{
				// On failure the dialog closes and no review is sent; the user stays on the screen
				// with the form filled in and can tap submit again.
				proDialog.dismiss();
			}
		}
	};

	/**
	 * Builds one multipart POST holding every picked file plus a count, then sends it with xUtils.
	 * The result goes to handler as MSG_UPLOAD_SUCCESS carrying the response body, or as
	 * MSG_UPLOAD_FAIL.
	 */
	private void uploadFile(String[] picUrl)
	{
		RequestParams params = new RequestParams();
		// Each file gets its own numbered field; for two photos the fields are fileItem0 and
		// fileItem1.
		for(int i = 0; i < picUrl.length; i++){
			params.addBodyParameter("fileItem" + i, new File(picUrl[i]));
		}
		// The file count is sent as a decimal string, "2" in the example above.
		params.addBodyParameter("filesize", picUrl.length + "");

		HttpUtils http = new HttpUtils();
		// The upload address is Constant.POLICY_ROOT joined with a fixed path. It is separate from
		// the Constant.Server1 address used for the review itself.
		http.send(HttpRequest.HttpMethod.POST, Constant.POLICY_ROOT
				+ "/evrilix/admin/app/upload/profile/androidUpload.jhtml",
				params, new RequestCallBack<String>()
				{

					public void onStart()
					{
					}

					public void onLoading(long total, long current,
							boolean isUploading)
					{
					}

					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						// The body is passed on without parsing.
						String resposeUrls = responseInfo.result;

						Message msg = new Message();
						msg.what = MSG_UPLOAD_SUCCESS;
						msg.obj = resposeUrls;
						handler.sendMessage(msg);
					}

					public void onFailure(HttpException error, String msg)
					{
						System.out.println("原因" + error + "msg:" + msg);
						// The failure text goes into msg1.obj, but the handler only uses what and
						// dismisses the dialog.
						Message msg1 = new Message();
						msg1.what = MSG_UPLOAD_FAIL;
						msg1.obj = "原因" + error + "msg:" + msg;
						handler.sendMessage(msg1);

					}
				});
	}

	/**
	 * Handles the reply to the review post. The dialog is closed first so it never stays up,
	 * whatever the result.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (proDialog != null) {
			proDialog.dismiss();
		}
		// A null object is treated as a network failure and only shows a toast; the form stays on
		// screen.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else if (jo.getString("code").equals("10001")) {
			// 掉线
			Intent intent = new Intent(this, LoginActivity.class);
			// Code 10001 opens the login screen without finishing this one.
			startActivity(intent);
		} else if (jo.getString("code").equals("200")) {
			// Code 200 returns to the order list with "staus" set to "0", closes this screen and
			// confirms with a toast.
			Intent intent = new Intent(this, Me_orderformActivity.class);
			intent.putExtra("staus", "0");
			startActivity(intent);
			finish();
			Toast.makeText(this, "发表评论成功！", Toast.LENGTH_SHORT).show();
		} else if (jo.getString("code").equals("403")) {
			// Code 403 shows the server's message field. Any other code only dismisses the dialog.
			Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the order list with "staus" set to "0" instead of the previous screen, and
		// this screen is finished.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent intent_consumed = new Intent(this, Me_orderformActivity.class);
			intent_consumed.putExtra("staus", "0");
			startActivity(intent_consumed);
			finish();
			// Returns false after finishing, so the superclass never handles this back press.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化图片加载框架
	 */
	private void initImageLoader(){
		
		// Defaults for every load: disk caching, stretching to the exact target size, and RGB_565
		// bitmaps, which use two bytes per pixel.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// A weak-reference memory cache lets the system reclaim cached bitmaps under memory
		// pressure.
		ImageLoaderConfiguration.Builder config =
		new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());
		
		ImageLoaderConfiguration build = config.build();
		// ImageLoader is a process-wide singleton, so this configuration is used by every caller
		// of getInstance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(build);
		
	}
	
}
