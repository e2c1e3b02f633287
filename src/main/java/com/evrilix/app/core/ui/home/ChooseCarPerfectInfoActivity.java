/*
 * Collects mileage, purchase date and a spare-car flag for a car already chosen, then registers
 * the car. The car's details arrive as extras and are only displayed here. Submitting checks that
 * mileage and date are filled in. With no stored token, the values are saved locally and the
 * screen finishes with result 1. With a token, the values are also saved locally when the flag is
 * set, and an AddCar request goes out. The handler stores the returned token and finishes with
 * result 1, or sends the user to LoginActivity when the token is rejected.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.cache.util.DateUtil;
import com.evrilix.app.cache.util.StringUtil;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.DatePickerFragment;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择汽车的补全信息
 */
public class ChooseCarPerfectInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/** 标题LinerLayout */
	private LinearLayout linearlayout_back;// 返回按钮
	/** 标题文字 */
	private TextView textview_titleName;
	private RelativeLayout rlCurrentMileage;
	private RelativeLayout rlButCarTime;
	private TextView tv_choose_car_current_mileage;
	private TextView tv_choose_car_buy_car_time;
	/**
	 * Its selected state is the spare-car flag, which is sent and saved as "1" or "0". It starts
	 * unselected in initElement.
	 */
	private TextView tv_choose_car_buy_car_is_default;

	/**
	 * Acts as the submit button, handled in the buquanxinxi branch of onClick.
	 */
	private LinearLayout buquanxinxi;

	private TextView textview_brand;
	private TextView textview_series;
	private TextView textview_model;
	private TextView textview_type;
	private ImageView imageview_logo_car;

	// 品牌图标
	private String CarLogo;
	// 品牌名称
	private String CarBrand;
	// 系列名称
	private String CarSeries;
	// 年款
	private String CarModel;
	// 跑车型号
	private String CarType = "";

	//传过来的id
	private String brand_id = "";
	

	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_perfect_info);
		setTheme(android.R.style.Theme_Holo_Light);
	}

	@Override
	protected void initElement() {
		 
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(R.string.choose_car_perfect_info));
		rlCurrentMileage = (RelativeLayout)findViewById(R.id.rl_current_mileage);
		rlButCarTime = (RelativeLayout)findViewById(R.id.rl_buycar_time);
		tv_choose_car_current_mileage = (TextView)findViewById(R.id.tv_choose_car_current_mileage);
		tv_choose_car_buy_car_time = (TextView)findViewById(R.id.tv_choose_car_buy_car_time);
		tv_choose_car_buy_car_is_default = (TextView)findViewById(R.id.tv_choose_car_buy_car_is_default);
		tv_choose_car_buy_car_is_default.setSelected(false);
		buquanxinxi = (LinearLayout)findViewById(R.id.buquanxinxi);
		
		textview_brand = (TextView)findViewById(R.id.textview_brand);
		textview_series = (TextView)findViewById(R.id.textview_series);
		textview_model = (TextView)findViewById(R.id.textview_model);
		textview_type = (TextView)findViewById(R.id.textview_type);
		
		imageview_logo_car = (ImageView)findViewById(R.id.imageview_logo_car);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// These extras are read once here and reused by the submit branch, both for local saving
		// and for the request.
		brand_id = intent.getStringExtra("brand_id");
		CarLogo = intent.getStringExtra("CarLogo");
		CarBrand = intent.getStringExtra("CarBrand");
		CarSeries = intent.getStringExtra("CarSeries");
		CarModel = intent.getStringExtra("CarModel");
		CarType = intent.getStringExtra("CarType");
		
		textview_brand.setText(CarBrand);
		textview_series.setText(CarSeries);
		// The model text gets a year-style suffix, while CarModel itself is saved without it.
		textview_model.setText(CarModel + " 款");
		textview_type.setText(CarType);
		AsyncImageLoader imageloader = new AsyncImageLoader(self);
		imageloader.setImageLocationType(2);
		imageloader.loadBitmap(self, true, CarLogo, imageview_logo_car);
		
		//如果没有登陆，隐藏备用车选项
		if(DataRequest.getValueByKey(self, "token").equals("")){
			tv_choose_car_buy_car_is_default.setVisibility(View.GONE);
		}else{
			tv_choose_car_buy_car_is_default.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {
		rlCurrentMileage.setOnClickListener(this);
		rlButCarTime.setOnClickListener(this);
		tv_choose_car_buy_car_is_default.setOnClickListener(this);
		buquanxinxi.setOnClickListener(this);
		linearlayout_back.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 当前跑车里程
		case R.id.rl_current_mileage:
			intent.setClass(this, ChooseCarCurrentMileageActivity.class);
			// Mileage comes back through onActivityResult in the "data" extra.
			startActivityForResult(intent, 100);
			break;
		
		// 跑车购买时间
		case R.id.rl_buycar_time:
			// The field is empty until a date is picked, so the first opening falls back to
			// today's date from DateUtil.
			String time = tv_choose_car_buy_car_time.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(time)) {
				time = DateUtil.toStringSimpleDate(new Date(System.currentTimeMillis()));				
			}
			// The text must split on "-" into three numeric parts (year, month, day), or the
			// indexing and parsing fail.
			String[] s = time.split("-");
			String ys = s[0];
			String ms = s[1];
			String ds = s[2];
			int yi = Integer.parseInt(ys);
			int mi = Integer.parseInt(ms);
			int di = Integer.parseInt(ds);
			DatePickerFragment datePicker = new DatePickerFragment();
			datePicker.setDataChange(new DatePickerFragment.DataChange() {
				@Override
				public void dataChange(int year, int month, int day) {
					tv_choose_car_buy_car_time.setText(year + "-" + (month + 1) + "-" + day);
				}
			});
			// The picker takes a zero-based month, so a stored month of 7 is passed as 6. The
			// callback adds 1 back, so 6 is shown as 7 again.
			datePicker.setDate(yi, mi-1, di);
			datePicker.show(getSupportFragmentManager(), "datePicker");
			break;
		// 是否备用车
		case R.id.tv_choose_car_buy_car_is_default:
			// Flips the selected state, and that state is what submission reads as the flag.
			if(tv_choose_car_buy_car_is_default.isSelected()){
				tv_choose_car_buy_car_is_default.setSelected(false);
			}else{
				tv_choose_car_buy_car_is_default.setSelected(true);
			}
			break;
		// 补全按钮
		case R.id.buquanxinxi:
			String current_mileage = tv_choose_car_current_mileage.getText()
					.toString();
			String time_ = tv_choose_car_buy_car_time.getText().toString();
			// Both the mileage and the date must be non-empty. Otherwise only a toast is shown and
			// nothing is saved or sent.
			if (current_mileage.equals("") || time_.equals("")) {
				Toast.makeText(this, "您填写的数据不完整", Toast.LENGTH_SHORT).show();
			} else {
				// 如果没有登陆
				if (DataRequest.getValueByKey(self, "token").equals("")) {
					//保存到本地
					DataRequest.saveValueByKey(self, "car_category_id",brand_id);
					
					// On the logged-out path the car and the filled-in values are kept under fixed
					// local keys, and no server request is made.
					DataRequest.saveValueByKey(self, "carLogo",CarLogo);
					DataRequest.saveValueByKey(self, "carBrand",CarBrand);
					DataRequest.saveValueByKey(self, "carSeries",CarSeries);
					DataRequest.saveValueByKey(self, "carModel",CarModel);
					DataRequest.saveValueByKey(self, "carType",CarType);
					
					DataRequest.saveValueByKey(self, "time",tv_choose_car_buy_car_time.getText().toString().trim());
					
					DataRequest.saveValueByKey(self, "mileage",tv_choose_car_current_mileage.getText().toString());
					DataRequest.saveValueByKey(self, "isDefault",tv_choose_car_buy_car_is_default.isSelected()?"1":"0");
					
					
					Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
					// The result must be set before finish so that the previous screens see code 1
					// and close as well.
					setResult(1);
					String KnowledgeBaseTag = getIntent().getStringExtra("KnowledgeBaseTag");
					// Only the exact tag "1" opens KnowledgeBaseActivity. A missing or different
					// tag just finishes the screen.
					if(KnowledgeBaseTag != null && KnowledgeBaseTag.equals("1")){
						//跳转到养车向导
						Intent intent_white = new Intent(this, KnowledgeBaseActivity.class);
						startActivity(intent_white);
					}
					finish();
					// Returning here keeps the logged-out path from reaching the server request
					// below.
					return;
				}
				// 如果备用车是选中状态，则保存到本地
				if (tv_choose_car_buy_car_is_default.isSelected()) {
					// When logged in and the flag is selected, the same local copy is written, and
					// the request below is still sent.
					DataRequest.saveValueByKey(self, "car_category_id",brand_id);
					
					DataRequest.saveValueByKey(self, "carLogo",CarLogo);
					DataRequest.saveValueByKey(self, "carBrand",CarBrand);
					DataRequest.saveValueByKey(self, "carSeries",CarSeries);
					DataRequest.saveValueByKey(self, "carModel",CarModel);
					DataRequest.saveValueByKey(self, "carType",CarType);
					
					DataRequest.saveValueByKey(self, "time",tv_choose_car_buy_car_time.getText().toString().trim());
					
					DataRequest.saveValueByKey(self, "mileage",tv_choose_car_current_mileage.getText().toString());
					DataRequest.saveValueByKey(self, "isDefault",tv_choose_car_buy_car_is_default.isSelected()?"1":"0");
				}
				// The handler closes this loading indicator when the reply comes back.
				showLoading();
				// 如果是登陆状态
				List<OBasicNameValuePair> basicNameValuePairs_orderlist = new ArrayList<OBasicNameValuePair>();
				basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_id", brand_id));
				basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_mileage",current_mileage));
				basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_buy_time", time_));
				basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_isdefault", tv_choose_car_buy_car_is_default.isSelected() ? "1" : "0"));
				// The stored token is sent with the request, and a successful reply brings a token
				// that the handler stores.
				basicNameValuePairs_orderlist.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self, "token")));

				Type type_orderlist = new TypeToken<List<ResponseTokenBean>>() {
				}.getType();

				DataRequest.dataRequestForPost(
						DataRequest.getValueByKey(self, "serverIp")
								+ HttpRequestURL.Server1.Garage.AddCar,
						basicNameValuePairs_orderlist, handler, 111,
						type_orderlist, ResponseTokenBean.class);
			}
			break;
		
		// 返回
		case R.id.linearlayout_back:
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// 当前里程
		case 100:
			// A result code of 100 carries the mileage in the "data" extra. If that extra is
			// missing, string concatenation shows the text "null".
			Bundle b = data.getExtras();
			String d = b.getString("data");
			tv_choose_car_current_mileage.setText(d + "");
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of the BREAK key is consumed. Repeats and every other key go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BREAK && event.getRepeatCount() == 0 ){
			return true;
			
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**************************************************** 返回结果集 *************************************************************/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply closes the indicator opened in the submit branch, whatever its code.
			closeLoading();
			if (msg.what == 111) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						int code = Integer.parseInt(dataBean.getCode());
						// A rejected token is cleared, so later checks treat the user as logged
						// out, and LoginActivity opens with isTokenError set.
						if (code == ServerResponseCode.TokenError) {
							Toast.makeText(self, "用户信息已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						} else if (code != ServerResponseCode.OK) {
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
							// 保存token
							ResponseTokenBean bean = (ResponseTokenBean) dataBean
									.getData();
							if (bean != null) {
								DataRequest.saveValueByKey(self, "token",
										bean.getToken());
							}
						} else if (dataBean.getData() != null) {
							// On success the returned token replaces the stored one. Result 1 is
							// then set before finishing, so the calling chain closes.
							ResponseTokenBean chooseCarTypeFristBean = (ResponseTokenBean) dataBean
									.getData();
							DataRequest.saveValueByKey(self, "token",
									chooseCarTypeFristBean.getToken());
							Toast.makeText(ChooseCarPerfectInfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
							setResult(1);
							finish();
						}
					}
				}
			}
		};
	};

}
