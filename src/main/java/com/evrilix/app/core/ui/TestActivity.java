/*
 * Hand-tests server endpoints. Button2 opens a list dialog whose choice saves an endpoint path
 * under "testurl". Button1 collects up to eleven name/value rows plus optional extras and sends a
 * GET request to the stored "serverIp" joined with that path. Each non-empty row goes either into
 * the plain parameter list or, when its checkbox is ticked, into a JSON array sent under the name
 * typed in editText10000. The handler takes a message with what 999, runs its data field through
 * CodeUtils.decryptInfo, copies the result to the clipboard and shows the whole reply indented by
 * format.
 */
package com.evrilix.app.core.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.CodeUtils;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so both buttons share one onClick that branches on the
 * clicked view's id.
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static handle on the live instance, used as the Context in the handler, the request code and
	 * the dialog. It is set in setContentView and cleared in onDestroy only while it still points
	 * at this instance, so an older instance being destroyed cannot wipe a newer one's reference.
	 */
	public static TestActivity self;

	/**
	 * Rows come in pairs: editTextN holds a parameter name and the matching editTextNN holds its
	 * value (editText10/editText100 and editText12/editText120 follow the same scheme).
	 */
	private EditText editText1;
	private EditText editText11;
	private EditText editText2;
	private EditText editText22;
	private EditText editText3;
	private EditText editText33;
	private EditText editText4;
	private EditText editText44;
	private EditText editText5;
	private EditText editText55;
	private EditText editText6;
	private EditText editText66;
	private EditText editText7;
	private EditText editText77;
	private EditText editText8;
	private EditText editText88;
	private EditText editText9;
	private EditText editText99;
	private EditText editText10;
	private EditText editText100;
	private EditText editText12;
	private EditText editText120;
	/**
	 * Holds the parameter name under which the JSON array of ticked rows is sent; left empty, that
	 * array is not sent.
	 */
	private EditText editText10000;
	
	private Button button1;
	private Button button2;
	/**
	 * Shows the last reply, indented by format.
	 */
	private TextView textView111;
	
	/**
	 * checkBox1 to checkBox10 switch rows 1 to 10 into the JSON array; checkBox11 does this for
	 * the editText12 row; checkBox12 adds the stored token as a parameter.
	 */
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;
	private CheckBox checkBox6;
	private CheckBox checkBox7;
	private CheckBox checkBox8;
	private CheckBox checkBox9;
	private CheckBox checkBox10;
	private CheckBox checkBox11;
	private CheckBox checkBox12;
	
	/**
	 * Reassigned each time button2 builds a new dialog.
	 */
	private ListView listview1;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_test);
		// Assigned after the layout is set, so any code reaching the activity through self finds
		// its views already inflated.
		self = this;
	}

	@Override
	protected void initElement() {
		// findViewById returns null for an id absent from activity_test, which would only fail
		// later when the field is first used.
		editText1 = (EditText) findViewById(R.id.editText1);
		editText11 = (EditText) findViewById(R.id.editText11);
		editText2 = (EditText) findViewById(R.id.editText2);
		editText22 = (EditText) findViewById(R.id.editText22);
		editText3 = (EditText) findViewById(R.id.editText3);
		editText33 = (EditText) findViewById(R.id.editText33);
		editText4 = (EditText) findViewById(R.id.editText4);
		editText44 = (EditText) findViewById(R.id.editText44);
		editText5 = (EditText) findViewById(R.id.editText5);
		editText55 = (EditText) findViewById(R.id.editText55);
		editText6 = (EditText) findViewById(R.id.editText6);
		editText66 = (EditText) findViewById(R.id.editText66);
		editText7 = (EditText) findViewById(R.id.editText7);
		editText77 = (EditText) findViewById(R.id.editText77);
		editText8 = (EditText) findViewById(R.id.editText8);
		editText88 = (EditText) findViewById(R.id.editText88);
		editText9 = (EditText) findViewById(R.id.editText9);
		editText99 = (EditText) findViewById(R.id.editText99);
		editText10 = (EditText) findViewById(R.id.editText10);
		editText100 = (EditText) findViewById(R.id.editText100);
		editText12 = (EditText) findViewById(R.id.editText12);
		editText120 = (EditText) findViewById(R.id.editText120);
		editText10000 = (EditText) findViewById(R.id.editText10000);
		
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		textView111 = (TextView) findViewById(R.id.textView111);
		
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
		checkBox8 = (CheckBox) findViewById(R.id.checkBox8);
		checkBox9 = (CheckBox) findViewById(R.id.checkBox9);
		checkBox10 = (CheckBox) findViewById(R.id.checkBox10);
		checkBox11 = (CheckBox) findViewById(R.id.checkBox11);
		checkBox12 = (CheckBox) findViewById(R.id.checkBox12);
		
		
	}

	@Override
	protected void initData() {

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Only clears self if no newer instance has replaced it.
		if (self == this) {
			self = null;
		}
		super.onDestroy();
	}
	

	/**
	 * Indents a JSON text one character at a time. A newline is added after each '{', '[' and ','.
	 * A newline and the outer indent are put before each '}' and ']'. Every line inside a bracket
	 * starts with one tab per open level. It does not track quoted strings, so a comma or bracket
	 * inside a value is treated the same way. Example: {"a":1,"b":[2]} becomes {, then a tab and
	 * "a":1, then a tab and "b":[, then two tabs and 2, then a tab and ], then } on separate
	 * lines. An empty input returns an empty string.
	 */
	public static String format(String jsonStr) {
		int level = 0;
		StringBuffer jsonForMatStr = new StringBuffer();
		for(int i=0;i<jsonStr.length();i++){
			char c = jsonStr.charAt(i);
			// Indent is added lazily, just before the first character that follows a newline.
			// level > 0 means at least one bracket has already been appended, so the buffer is
			// never empty when charAt is read.
			if(level>0&&'\n'==jsonForMatStr.charAt(jsonForMatStr.length()-1)){
				jsonForMatStr.append(getLevelStr(level));
			}
			switch (c) {
		case '{':
		case '[':
			jsonForMatStr.append(c+"\n");
			level++;
			break;
		case ',':
			jsonForMatStr.append(c+"\n");
			break;
		case '}':
		case ']':
			// The closing bracket goes on its own line, indented to the level it returns to. An
			// unmatched closer drives level below zero, which getLevelStr turns into no indent.
			jsonForMatStr.append("\n");
			level--;
			jsonForMatStr.append(getLevelStr(level));
			jsonForMatStr.append(c);
			break;
		default:
			jsonForMatStr.append(c);
			break;
		}
		}
		return jsonForMatStr.toString(); 
	}
	
	/**
	 * Returns one tab per level; zero or a negative level gives an empty string.
	 */
	private static String getLevelStr(int level){
		StringBuffer levelStr = new StringBuffer();
		for(int levelI = 0;levelI<level ; levelI++){
			levelStr.append("\t");
		}
		return levelStr.toString();
	}
	
	/**
	 * Built with the no-argument Handler constructor while the activity object is created, so it
	 * binds to that thread's Looper. It is passed to DataRequest with each request.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is closed for every message, including those with a what value
			// that is not handled below.
			closeLoading();
			switch (msg.what) {
			case 999:
				try {
					// Parsing and getString throw when the reply is not a JSON object or lacks
					// "code", "message" or "data". The catch then skips both the clipboard and the
					// display.
					JSONObject dataObject = new JSONObject((String)msg.obj);
					String code = dataObject.getString("code");
					String message = dataObject.getString("message");
					String data = dataObject.getString("data");
					ClipboardManager cmb = (ClipboardManager) self.getSystemService("clipboard");
					// The clipboard gets the processed data, trimmed, before the display is built.
					// If decryptInfo throws, neither is updated.
					data = CodeUtils.decryptInfo(data);
					cmb.setText(data.trim());
					// Rebuilds a JSON text by concatenation: code is inserted unquoted, message in
					// quotes and data as raw text, so the indented output is only well-formed when
					// data is itself JSON.
					textView111.setText(format("{\"code\":"+code+",\"message\":\""+message+"\",\"data\":"+data+"}"));
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				break;
			}
		};
	};
	@Override
	protected void setListeners() {
		// Both buttons go to onClick, which branches on the view id.
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}

	@Override
	public void onClick(View v) {
		// Final so the item click listener below can dismiss the dialog created in the button2
		// branch.
		final Dialog dialog;
		switch (v.getId()) {
		case R.id.button1:
			
			  // Plain rows go into basicNameValuePairs as separate parameters. Ticked rows each
			  // become a one-key object in jsonArray, which is later sent as a single parameter.
			  List<OBasicNameValuePair> basicNameValuePairs=new
			  ArrayList<OBasicNameValuePair>();
			  JSONArray jsonArray = new JSONArray();
			  // A row is used only when its trimmed name is non-empty; an empty value is still
			  // sent. Duplicate names are all kept, in both the list and the array.
			  if(!editText1.getText().toString().trim().equals("")){
				 if(checkBox1.isChecked()){
					 JSONObject jsonObject = new JSONObject();
					try {
						// put declares JSONException. If it were thrown, the row's object would
						// still be appended to the array, just without its key.
						jsonObject.put(editText1.getText().toString().trim(), editText11.getText().toString().trim());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(jsonObject);
				 }else{
					 basicNameValuePairs.add(new OBasicNameValuePair(editText1.getText().toString().trim(), editText11.getText().toString().trim()));
				 }
			  }
			  if(!editText2.getText().toString().trim().equals("")){
					if(checkBox2.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText2.getText().toString().trim(), editText22.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText2.getText().toString().trim(),
								editText22.getText().toString().trim())); 
					}
			   }
			  if(!editText3.getText().toString().trim().equals("")){
					if(checkBox3.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText3.getText().toString().trim(), editText33.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText3.getText().toString().trim(),
								editText33.getText().toString().trim())); 
					}
			  }
			  if(!editText4.getText().toString().trim().equals("")){
					if(checkBox4.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText4.getText().toString().trim(), editText44.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText4.getText().toString().trim(),
								editText44.getText().toString().trim())); 
					}
			  }
			  if(!editText5.getText().toString().trim().equals("")){
					if(checkBox5.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText5.getText().toString().trim(), editText55.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText5.getText().toString().trim(),
								editText55.getText().toString().trim())); 
					}
			  }
			  if(!editText6.getText().toString().trim().equals("")){
					if(checkBox6.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText6.getText().toString().trim(), editText66.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText6.getText().toString().trim(),
								editText66.getText().toString().trim())); 
					}
			  }
			  if(!editText7.getText().toString().trim().equals("")){
					if(checkBox7.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText7.getText().toString().trim(), editText77.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText7.getText().toString().trim(),
								editText77.getText().toString().trim())); 
					}
			  }
			  if(!editText8.getText().toString().trim().equals("")){
					if(checkBox8.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText8.getText().toString().trim(), editText88.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText8.getText().toString().trim(),
								editText88.getText().toString().trim())); 
					}
			  }
			  if(!editText9.getText().toString().trim().equals("")){
					if(checkBox9.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText9.getText().toString().trim(), editText99.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText9.getText().toString().trim(),
								editText99.getText().toString().trim())); 
					}
			  }
			  if(!editText10.getText().toString().trim().equals("")){
					if(checkBox10.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText10.getText().toString().trim(), editText100.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText10.getText().toString().trim(),
								editText100.getText().toString().trim())); 
					}
			  }
			  // This row is switched by checkBox11, not checkBox12, which is kept for the token.
			  if(!editText12.getText().toString().trim().equals("")){
					if(checkBox11.isChecked()){
						 JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put(editText12.getText().toString().trim(), editText120.getText().toString().trim());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(jsonObject);
					}else{
						basicNameValuePairs.add(new OBasicNameValuePair(editText12.getText().toString().trim(),
								editText120.getText().toString().trim())); 
					}
			  }
			  // Ticked rows reach the request only through this parameter. Example: row 1
			  // "page"/"1" unticked, row 2 "id"/"5" ticked, editText10000 "items" and checkBox12
			  // ticked gives page=1, items=[{"id":"5"}] and token.
			  if(!editText10000.getText().toString().trim().equals("")){
				  basicNameValuePairs.add(new OBasicNameValuePair(editText10000.getText().toString().trim(),
						  jsonArray));
			  }
			  // The token is read from DataRequest's stored values each time the button is
			  // pressed.
			  if(checkBox12.isChecked()){
				  basicNameValuePairs.add(new OBasicNameValuePair("token",
						  DataRequest.getValueByKey(self, "token")));
			  }
			  
			  // The URL is the stored "serverIp" concatenated with the stored "testurl" with no
			  // separator added, so one of the two stored values must supply any slash needed.
			  // Replies are described as a list of ResponseTokenBean and routed to handler with
			  // request code 111.
			  showLoading(); Type type = new TypeToken<List<ResponseTokenBean>>() {
			  }.getType(); DataRequest.dataRequestForGet(DataRequest.getValueByKey(self,
			  "serverIp")+DataRequest.getValueByKey(self,"testurl"), 
			  basicNameValuePairs, handler, 111, type, ResponseTokenBean.class);
			 
			break;

		case R.id.button2:
			// LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
			dialog = new Dialog(self, R.style.loading_dialog);
			View contentView = LayoutInflater.from(self).inflate(R.layout.activity_test_listview, null);
			listview1 = (ListView) contentView.findViewById(R.id.listview1);
			// list1 holds the labels shown and list2 the endpoint paths. Both have 50 entries in
			// the same order, so a label's position picks the path at the same index; adding or
			// moving an entry means changing both lists together.
			final List<String> list1 = new ArrayList<String>();
			list1.add("微信-获取微信公众号相关信息（测试通过）");
			list1.add("微信-微信登录（测试通过）");
			list1.add("微信-微信绑定（测试通过）");
			list1.add("微信-微信获取access_token和openid（测试通过）");
			list1.add("微信-微信获取UnionID（测试通过）");
			list1.add("登录注册-登录（测试通过）");
			list1.add("登录注册-获取验证码（测试通过）");
			list1.add("登录注册-注册（测试通过）");
			list1.add("登录注册-修改密码（测试通过）");
			list1.add("登录注册-忘记密码（测试通过）");
			list1.add("登录注册-修改手机号（测试通过）");
			list1.add("登录注册-修改昵称（测试通过）");
			list1.add("登录注册-上传头像（测试通过）");
			list1.add("车库-车辆所属品牌列表/车辆所属车系列表 /车辆所属年款列表 /车辆所属车型列表（测试通过）");
			list1.add("车库-车库列表（测试通过）");
			list1.add("车库-添加车辆（测试通过）");
			list1.add("车库-修改车辆信息（测试通过）");
			list1.add("车库-设置默认车辆（测试通过）");
			list1.add("车库-删除车辆（测试通过）");
			list1.add("消息-通知消息列表");
			list1.add("消息-获取未读消息数（测试通过）");
			list1.add("消息-消息设置为已读（测试通过）");
			list1.add("消息-删除消息（测试通过）");
			list1.add("首页-banner列表（测试通过）");
			list1.add("首页-翼车快报列表");
			list1.add("首页-主页推荐活动列表");
			list1.add("首页-主页推荐门店列表");
			list1.add("订单-价格校验");
			list1.add("订单-生成洗车卡订单");
			list1.add("订单-生成订单");
			list1.add("订单-使用洗车卡支付订单");
			list1.add("订单-订单是否过期");
			list1.add("订单-支付订单");
			list1.add("订单-订单状态查询");
			list1.add("洗车-洗车门店列表");
			list1.add("洗车-洗车详情");
			list1.add("洗车-洗车卡激活");
			list1.add("洗车-洗车卡详情");
			list1.add("洗车-可用洗车卡");
			list1.add("保养-保养项列表（测试通过）");
			list1.add("保养-保养门店列表");
			list1.add("保养-保养服务匹配结果");
			list1.add("个人中心-我的订单");
			list1.add("个人中心-删除订单");
			list1.add("个人中心-收藏门店");
			list1.add("个人中心-收藏文章");
			list1.add("个人中心-我的收藏门店列表");
			list1.add("个人中心-我的评论列表");
			list1.add("门店-门店详情接口");
			list1.add("门店-评论列表");
			final List<String> list2 = new ArrayList<String>();
			list2.add(HttpRequestURL.Server1.Wechat.GetPublicInfo);
			list2.add(HttpRequestURL.Server1.Wechat.WechatLogin);
			list2.add(HttpRequestURL.Server1.Wechat.WechatBind);
			list2.add(HttpRequestURL.Server1.Wechat.GetAccesstokenOpenid);
			list2.add(HttpRequestURL.Server1.Wechat.GetUnionID);
			
			list2.add(HttpRequestURL.Server1.Auth.LOGIN);
			list2.add(HttpRequestURL.Server1.Auth.GetCodes);
			list2.add(HttpRequestURL.Server1.Auth.Register);
			list2.add(HttpRequestURL.Server1.Auth.ModifyPassword);
			list2.add(HttpRequestURL.Server1.Auth.ForgetPassword);
			list2.add(HttpRequestURL.Server1.Auth.ModifyMobile);
			list2.add(HttpRequestURL.Server1.Auth.ModifyNickname);
			list2.add(HttpRequestURL.Server1.Auth.ModifyImage);
			list2.add(HttpRequestURL.Server1.Garage.CategoryNew);
			list2.add(HttpRequestURL.Server1.Garage.GarageList);
			list2.add(HttpRequestURL.Server1.Garage.AddCar);
			list2.add(HttpRequestURL.Server1.Garage.ModifyInfo);
			list2.add(HttpRequestURL.Server1.Garage.SetupDefault);
			list2.add(HttpRequestURL.Server1.Garage.DelCar);
			list2.add(HttpRequestURL.Server1.Message.MessageList);
			list2.add(HttpRequestURL.Server1.Message.MessageUnreadNum);
			list2.add(HttpRequestURL.Server1.Message.MessageIsRead);
			list2.add(HttpRequestURL.Server1.Message.MessageDelete);
			list2.add(HttpRequestURL.Server1.Home.BannerList);
			list2.add(HttpRequestURL.Server1.Home.BulletinList);
			list2.add(HttpRequestURL.Server1.Home.ActivityList);
			list2.add(HttpRequestURL.Server1.Home.RecommendStore);
			list2.add(HttpRequestURL.Server1.Order.PriceVerify);
			list2.add(HttpRequestURL.Server1.Order.CreateCardOrder);
			list2.add(HttpRequestURL.Server1.Order.CreateOrder);
			list2.add(HttpRequestURL.Server1.Order.WashCarCardPayOrder);
			list2.add(HttpRequestURL.Server1.Order.IsOrderExpire);
			list2.add(HttpRequestURL.Server1.Order.PayOrder);
			list2.add(HttpRequestURL.Server1.Order.CheckOrderstatus);
			list2.add(HttpRequestURL.Server1.WashCar.WashCarStoreList);
			list2.add(HttpRequestURL.Server1.WashCar.WashCarDetail);
			list2.add(HttpRequestURL.Server1.WashCar.WashCarCardActive);
			list2.add(HttpRequestURL.Server1.WashCar.WashCarCardDetail);
			list2.add(HttpRequestURL.Server1.WashCar.Useable_WashCard);
			list2.add(HttpRequestURL.Server1.Maintain.MaintenanceItem);
			list2.add(HttpRequestURL.Server1.Maintain.MaintainStoreList);
			list2.add(HttpRequestURL.Server1.Maintain.MaintainServiceMatchResult);
			list2.add(HttpRequestURL.Server1.Mine.MyOrder);
			list2.add(HttpRequestURL.Server1.Mine.DeleteOrder);
			list2.add(HttpRequestURL.Server1.Mine.FavoriteStore);
			list2.add(HttpRequestURL.Server1.Mine.FavoriteArticle);
			list2.add(HttpRequestURL.Server1.Mine.MyFavoriteStoreList);
			list2.add(HttpRequestURL.Server1.Mine.MyAppraisal);
			list2.add(HttpRequestURL.Server1.Store.StoreDetail);
			list2.add(HttpRequestURL.Server1.Store.StoreAppraises);
			// The adapter shows list1 labels only; getItem and getCount also read list1, which
			// keeps the row count equal to the number of labels.
			listview1.setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view=LayoutInflater.from(self).inflate(R.layout.item_list_app, null);
					TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
					tv_name.setText(list1.get(position));
					return view;
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return list1.get(position);
				}
				
				@Override
				public int getCount() {
					return list1.size();
				}
			});
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {                    
                	// Saves the chosen path under "testurl", where button1's request reads it.
                	// Then the dialog closes without sending anything.
                	DataRequest.saveValueByKey(self,"testurl",list2.get((int) id));
                	dialog.dismiss();
                }
            });
			// A window feature must be requested before content is set, so this call precedes
			// setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(contentView);
			// 获得window窗口的属性
			Window win = dialog.getWindow();
			// Zero decor padding combined with MATCH_PARENT width lets the list span the full
			// screen width, while WRAP_CONTENT height sizes it to the rows.
			win.getDecorView().setPadding(0, 0, 0, 0);
			// 设置窗口的大小
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			// Writing the changed attributes back is what applies the new size to the window.
			win.setAttributes(lp);
			dialog.show();


			break;
		}
	}

}
