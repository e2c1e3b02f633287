/*
 * Loads the wash cards offered for sale, shows one at a time with a drop-down to pick another, and
 * starts checkout for the chosen card. Each onResume posts a list request tagged 111, and handler
 * sends every reply through dataUpdate, which fills the card views from the first card and keeps
 * the list in data. Submit posts a price check tagged 112 for the card at currentItem. A passing
 * check builds a one-item order and opens ConfirmOrderActivity for result, and result code 2 for
 * request 2 closes this screen as well. The click handlers and dataUpdate share data and
 * currentItem, so the selection always indexes into the latest stored list.
 */
package com.evrilix.app.core.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.WashCarCardListPopupWindowAdapter;
import com.evrilix.app.core.bean.OrderGoodsDetailBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.bean.OrderTagBean;
import com.evrilix.app.core.bean.PriceVerifyCardBean;
import com.evrilix.app.core.bean.WashCarCardDetailsBean;
import com.evrilix.app.core.bean.WashCarCardListBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WashCarCardListActivity extends BaseActivity implements View.OnClickListener{
	private WashCarCardListActivity self;
	private LinearLayout linearlayout_back,bottom;
	private ImageView iamgeview_activity_washcarcardlist_cardimage;
	private TextView textview_titleName,textview_activity_washcarcardlist_cardname,textview_activity_washcarcardlist_cardnum,
	textview_activity_washcarcardlist_price,
	textview_activity_washcarcardlist_time,textview_activity_washcarcardlist_explain,
	textview_activity_washcarcardlist_submit,textview_activity_washcarcardlist_nocard;
	private RelativeLayout relativelayout_activity_washcarcardlist_cardnum;
	private AsyncImageLoader imageLoader;
	private WashCarCardListPopupWindowAdapter adapter;
	/**
	 * Card list from the latest non-empty reply to request 111; null until one arrives, and read
	 * by the drop-down, the submit click and the 112 reply.
	 */
	private List<WashCarCardDetailsBean> data;
	/**
	 * Index into data of the card now shown; set to 0 when a list loads and to the picked row's id
	 * in the drop-down.
	 */
	private int currentItem = 0;
	private ScrollView scrollview_activity_washcarcardlist;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_washcarcardlist);
		// The self field is used by the handler and the listeners as the Context.
		self = this;
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		iamgeview_activity_washcarcardlist_cardimage = (ImageView) findViewById(R.id.iamgeview_activity_washcarcardlist_cardimage);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_activity_washcarcardlist_cardname = (TextView) findViewById(R.id.textview_activity_washcarcardlist_cardname);
		textview_activity_washcarcardlist_cardnum = (TextView) findViewById(R.id.textview_activity_washcarcardlist_cardnum);
		textview_activity_washcarcardlist_price = (TextView) findViewById(R.id.textview_activity_washcarcardlist_price);
		textview_activity_washcarcardlist_time = (TextView) findViewById(R.id.textview_activity_washcarcardlist_time);
		textview_activity_washcarcardlist_explain = (TextView) findViewById(R.id.textview_activity_washcarcardlist_explain);
		textview_activity_washcarcardlist_submit = (TextView) findViewById(R.id.textview_activity_washcarcardlist_submit);
		relativelayout_activity_washcarcardlist_cardnum = (RelativeLayout) findViewById(R.id.relativelayout_activity_washcarcardlist_cardnum);
		textview_activity_washcarcardlist_nocard = (TextView) findViewById(R.id.textview_activity_washcarcardlist_nocard);
		scrollview_activity_washcarcardlist = (ScrollView) findViewById(R.id.scrollview_activity_washcarcardlist);
	}

	@Override
	protected void initData() {
		// Start in the empty state; the card views and bottom bar appear only once a reply holds
		// at least one card.
		textview_activity_washcarcardlist_nocard.setVisibility(View.VISIBLE);
		scrollview_activity_washcarcardlist.setVisibility(View.GONE);
		bottom.setVisibility(View.GONE);
		textview_titleName.setText("卡购买");
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		// Width is the default display width in pixels, e.g. 1080 gives an image height of
		// 1080*362/600 = 651 after integer division.
		int width=wm.getDefaultDisplay().getWidth();
		// keep the card image at a 600:362 aspect ratio
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width*362/600);
		iamgeview_activity_washcarcardlist_cardimage.setLayoutParams(layoutParams);
		imageLoader = new AsyncImageLoader(self);
		imageLoader.setImageLocationType(1);
	}

	@Override
	protected void onResume() {
		// The list is requested on every resume, so coming back from login or checkout reloads it
		// and moves the selection back to the first card; handler closes the loading indicator.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		Type type=new TypeToken<List<WashCarCardListBean>>(){}.getType();
		// No form fields are sent; the reply reaches handler with what 111 and is parsed into
		// WashCarCardListBean.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")
				+ HttpRequestURL.Server1.WashCar.WashCarCardList, basicNameValuePair, handler, 111,type, WashCarCardListBean.class);
		super.onResume();
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_activity_washcarcardlist_submit.setOnClickListener(this);
		relativelayout_activity_washcarcardlist_cardnum.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}

	/**
	 * Handles replies to both requests on the main thread, closing the loading indicator first for
	 * each message. It passes whether a token is stored so dataUpdate treats a token error as
	 * expired login only for a logged-in user.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeLoading();
			if (DataRequest.getValueByKey(self, "token").equals("")) {// 没有登陆
				dataUpdate(msg.obj, msg.what, false);
			} else {// 已经登陆
				dataUpdate(msg.obj, msg.what, true);
			}
		};
	};
	/**
	 * A null bean is ignored and a null code shows the message as a toast. A code or message that
	 * is empty produces no feedback. A token error with a token held forces re-login. OK with data
	 * is routed by msgWhat, and any other code shows the server message.
	 */
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null) {
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (dataBean.getCode() != null
					&& !dataBean.getCode().equals("")
					&& dataBean.getMessage() != null
					&& !dataBean.getMessage().equals("")) {
				if (hasToken && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {// token过期
					Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					// Clearing the stored token first makes later replies and submit clicks take
					// the logged-out path.
					DataRequest.saveValueByKey(self, "token", "");
					Intent intent = new Intent(self, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
					if (dataBean.getData() != null) {
						switch (msgWhat) {
						case 111:
							WashCarCardListBean washCarCardListBean = (WashCarCardListBean) dataBean.getData();
							// A null or empty list brings back the empty state and leaves data
							// holding whatever it held before.
							if(washCarCardListBean.getVirtual_card_list()==null||washCarCardListBean.getVirtual_card_list().size()==0){
								textview_activity_washcarcardlist_nocard.setVisibility(View.VISIBLE);
								scrollview_activity_washcarcardlist.setVisibility(View.GONE);
								bottom.setVisibility(View.GONE);
							}else{
								textview_activity_washcarcardlist_nocard.setVisibility(View.GONE);
								scrollview_activity_washcarcardlist.setVisibility(View.VISIBLE);
								bottom.setVisibility(View.VISIBLE);
								// The first card is shown by default, and currentItem is reset
								// to 0 to match it.
								currentItem = 0;
								WashCarCardDetailsBean washCarCardDetailsBean = washCarCardListBean.getVirtual_card_list().get(0);
								imageLoader.loadBitmap(self, true, washCarCardDetailsBean.getCard_image(), iamgeview_activity_washcarcardlist_cardimage);
								textview_activity_washcarcardlist_cardname.setText(washCarCardDetailsBean.getCard_type_name());
								textview_activity_washcarcardlist_cardnum.setText(washCarCardDetailsBean.getCard_count()+"次");
								textview_activity_washcarcardlist_price.setText("￥"+washCarCardDetailsBean.getCard_price());
								textview_activity_washcarcardlist_time.setText(washCarCardDetailsBean.getCard_start_date()+"至"+washCarCardDetailsBean.getCard_end_date());
								textview_activity_washcarcardlist_explain.setText(washCarCardDetailsBean.getCard_description());
								// data is replaced only here, after the views already show its
								// first card.
								data = washCarCardListBean.getVirtual_card_list();
							}
							break;
						case 112:
							PriceVerifyCardBean bean = (PriceVerifyCardBean) dataBean.getData();
							// On a passing check, the order is built from fixed store details plus
							// the card at currentItem, as a single item with quantity 1.
							if(bean.isCheck_result()){
								Intent intent = new Intent(self, ConfirmOrderActivity.class);
								OrderGoodsListBean orderGoodsListBean = new OrderGoodsListBean();
								orderGoodsListBean.setStorename("示例商家");
								orderGoodsListBean.setBusinesstime("09:00-17:00");
								orderGoodsListBean.setAddress("示例省示例市示例路1号");
								orderGoodsListBean.setServicename("自营卡服务");
								// The order price keeps the text of the price view including the
								// currency sign; the goods price below strips the sign, so "￥99"
								// gives "99".
								orderGoodsListBean.setPrice(textview_activity_washcarcardlist_price.getText().toString().trim());
								orderGoodsListBean.setOrderType("wash_card");
								ArrayList<OrderGoodsDetailBean> goods = new ArrayList<OrderGoodsDetailBean>();
								OrderGoodsDetailBean orderGoodsDetailBean = new OrderGoodsDetailBean();
								if(data.get(currentItem).getCard_image()!=null){
									orderGoodsDetailBean.setImageurl(data.get(currentItem).getCard_image());
								}
								orderGoodsDetailBean.setGoodsname(data.get(currentItem).getCard_type_name());
								orderGoodsDetailBean.setGoodsId(data.get(currentItem).getCard_id());
								orderGoodsDetailBean.setGoodsnum("1");
								orderGoodsDetailBean.setGoodsprice(textview_activity_washcarcardlist_price.getText().toString().trim().replace("￥", ""));
								List<OrderTagBean> tags = new ArrayList<OrderTagBean>();
								OrderTagBean orderTagBean = new OrderTagBean();
								orderTagBean.setTag("全城通洗");
								orderTagBean.setTag_color("#F5a600");
								tags.add(orderTagBean);
								orderGoodsDetailBean.setTags(tags);
								goods.add(orderGoodsDetailBean);
								orderGoodsListBean.setGoods(goods);
								intent.putExtra("goods", orderGoodsListBean);
								// Request code 2 is the one onActivityResult checks to close this
								// screen.
								startActivityForResult(intent,2);
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(self);
								builder.setTitle("提示");
								builder.setMessage("该商品已过期，请重新操作！");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// OK both closes the dialog and finishes the
												// activity, and because the dialog cannot be
												// cancelled that button is the only way out.
												finish();
											}
										});
								builder.setCancelable(false);
								builder.show();
							}
							break;
						default:
							break;
						}
					}
				} else {
					Toast.makeText(self, dataBean.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.textview_activity_washcarcardlist_submit:
			// Without a stored token the user is sent to login with isTokenError set instead of
			// posting the check.
			if (DataRequest.getValueByKey(self, "token").equals("")) {// 没有登陆
				Intent intent = new Intent(self, LoginActivity.class);
				intent.putExtra("isTokenError", true);
				self.startActivity(intent);
			} else {// 已经登陆
				showLoading();
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				// The shown card's id is sent as bonus_id together with the token; the reply comes
				// back with what 112.
				basicNameValuePair.add(new OBasicNameValuePair("bonus_id", data.get(currentItem).getCard_id()));
				basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self,"token")));
				Type type = new TypeToken<List<PriceVerifyCardBean>>() {}.getType();
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")
						+ HttpRequestURL.Server1.Order.PriceVerifyCard, basicNameValuePair, handler, 112, type, PriceVerifyCardBean.class);
			}
			break;
		case R.id.relativelayout_activity_washcarcardlist_cardnum:
			final View contentView = LayoutInflater.from(self).inflate(R.layout.popupwindow_activity_confirmorder_coupon, null);
			// The popup is as wide as the card-count text and is created focusable, anchored below
			// that view at 278.
			final  PopupWindow	popupWindow = new PopupWindow(contentView,textview_activity_washcarcardlist_cardnum.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			ListView listview_popupwindow_activity_washcar_areas = (ListView) contentView.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
			// A new adapter over the current data is built each time the drop-down opens.
			adapter = new WashCarCardListPopupWindowAdapter(self, data);
			listview_popupwindow_activity_washcar_areas.setAdapter(adapter);
			listview_popupwindow_activity_washcar_areas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row id, not the position argument, is taken as the index into data and
					// stored as the selection used by submit.
					currentItem = (int) id;
					imageLoader.loadBitmap(self, true,data.get((int) id).getCard_image(),iamgeview_activity_washcarcardlist_cardimage);
					textview_activity_washcarcardlist_cardname.setText(data.get((int) id).getCard_type_name());
					textview_activity_washcarcardlist_cardnum.setText(data.get((int) id).getCard_count()+"次");
					textview_activity_washcarcardlist_price.setText("￥"+data.get((int) id).getCard_price());
					textview_activity_washcarcardlist_time.setText(data.get((int) id).getCard_start_date()+"至"+data.get((int) id).getCard_end_date());
					textview_activity_washcarcardlist_explain.setText(data.get((int) id).getCard_description());
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
				
			});
			// The background drawable is set before the popup is shown.
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
			popupWindow.showAsDropDown(textview_activity_washcarcardlist_cardnum, 0, 0);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 on request 2 closes this screen too; any other result leaves it open and
		// onResume reloads the list.
		if(requestCode==2&&resultCode==2){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
