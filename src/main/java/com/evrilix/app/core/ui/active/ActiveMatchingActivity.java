/*
 * Matches an activity's service items against the user's saved car and lists them by group.
 * initData reads the store, activity and commodity ids from the Intent, fills the car summary from
 * stored values, then calls requestProductListData. That request posts the ids, purchase time,
 * mileage, car category and, when present, the token to the ActiveMatching endpoint with code 111.
 * The reply reaches handler, which calls dataUpdate with a flag telling whether a token is stored
 * now. dataUpdate shows server messages, sends the user to login on a token error, or shows the
 * returned service item list in the expandable list.
 */
package com.evrilix.app.core.ui.active;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.MyExpandableListViewAdapter;
import com.evrilix.app.core.bean.ActiveMatchingFristBean;
import com.evrilix.app.core.bean.ActiveMatchingServiceItemListBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//活动匹配页面
public class ActiveMatchingActivity extends BaseActivity implements View.OnClickListener {

	//布局
	private TextView textview_titleName;	//标题
	private LinearLayout linearlayout_back;	//返回
	private TextView textview_activity_activematching_car_name; //品牌
	private TextView textview_activity_activematching_car_displacement;//排量
	private TextView textview_activity_activematching_car_model_year;//年款
	private TextView textview_activity_activematching_car_model_type;//车型
	private TextView textview_activity_activematching_car_buy_time;//购车时间
	private TextView textview_activity_activematching_car_mileage;//当前里程
	private ImageView imageview_activity_activematching_car_logo;//车标
	private ExpandableListView expandablelistview_activity_activematching_expendlist;//服务项目列表
	
	//网络加载数据
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Created empty in initData; the list shown on screen comes straight from each server reply
	 * instead.
	 */
	private List<ActiveMatchingServiceItemListBean> activeMatchingServiceItemListBeans;
	private MyExpandableListViewAdapter myExpandableListViewAdapter;
	
	//其它
	private String store_id;//店铺id
	private String activity_id;//活动id
	private String commodity_id;//配件id
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_activematching);
		
	}

	@Override
	protected void initElement() {
		//布局引用
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText("活动匹配");
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		textview_activity_activematching_car_name = (TextView)findViewById(R.id.textview_activity_activematching_car_name);
		textview_activity_activematching_car_displacement = (TextView)findViewById(R.id.textview_activity_activematching_car_displacement);
		textview_activity_activematching_car_model_year = (TextView)findViewById(R.id.textview_activity_activematching_car_model_year);
		textview_activity_activematching_car_model_type = (TextView)findViewById(R.id.textview_activity_activematching_car_model_type);
		textview_activity_activematching_car_buy_time = (TextView)findViewById(R.id.textview_activity_activematching_car_buy_time);
		textview_activity_activematching_car_mileage = (TextView)findViewById(R.id.textview_activity_activematching_car_mileage);
		imageview_activity_activematching_car_logo = (ImageView)findViewById(R.id.imageview_activity_activematching_car_logo);
		expandablelistview_activity_activematching_expendlist = (ExpandableListView)findViewById(R.id.expandablelistview_activity_activematching_expendlist);
	}

	@Override
	protected void initData() {

		//其它
		Intent intent = getIntent();
		store_id = intent.getStringExtra("store_id");
		activity_id = intent.getStringExtra("activity_id");
		commodity_id = intent.getStringExtra("commodity_id");
		
		asyncImageLoader = new AsyncImageLoader(self);
		asyncImageLoader.setImageLocationType(2);
		
		textview_activity_activematching_car_name.setText(DataRequest.getValueByKey(self, "carBrand"));//品牌
		textview_activity_activematching_car_displacement.setText(DataRequest.getValueByKey(self, "carSeries"));//排量
		// Stored carModel value followed by " 款", the model-year suffix.
		textview_activity_activematching_car_model_year.setText(DataRequest.getValueByKey(self, "carModel")+" 款");//年款
		textview_activity_activematching_car_model_type.setText(DataRequest.getValueByKey(self, "carType"));//车型
		textview_activity_activematching_car_buy_time.setText("购车时间 "+DataRequest.getValueByKey(self, "time"));//购车时间
		textview_activity_activematching_car_mileage.setText("当前里程 "+DataRequest.getValueByKey(self, "mileage"));//当前里程
		asyncImageLoader.loadBitmap(self, true, DataRequest.getValueByKey(self, "carLogo"), imageview_activity_activematching_car_logo);//车标
		
		activeMatchingServiceItemListBeans = new ArrayList<ActiveMatchingServiceItemListBean>();

		// Runs last, after the Intent ids are in their fields, because the request parameters read
		// those fields.
		requestProductListData();
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);//返回
	}

	@Override
	protected void setMoreAction() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	private void requestProductListData() {
		List<OBasicNameValuePair> params = new ArrayList<OBasicNameValuePair>();
		
		String token = DataRequest.getValueByKey(this, "token");
		params.add(new OBasicNameValuePair("store_id", store_id));
		params.add(new OBasicNameValuePair("activity_id", activity_id));
		params.add(new OBasicNameValuePair("commodity_id", commodity_id));
		
		String carTime = DataRequest.getValueByKey(this, "time");
		params.add(new OBasicNameValuePair("buy_time", carTime));
		
		String carMileage = DataRequest.getValueByKey(this, "mileage");
		params.add(new OBasicNameValuePair("current_mileage", carMileage));
		
		String car_category_id = DataRequest.getValueByKey(this, "car_category_id");
		params.add(new OBasicNameValuePair("car_category", car_category_id));
		
		// A stored token of "" means no login, so the parameter is then left out entirely.
		if(!token.equals("")){
			params.add(new OBasicNameValuePair("token", token));
		}

		// A TypeToken carries the generic List<ActiveMatchingFristBean> type, which a plain Class
		// cannot express; it is passed along with the single-bean class.
		Type collectionType = new TypeToken< List<ActiveMatchingFristBean> >() { } .getType();
		// The 111 passed here comes back as msg.what, and dataUpdate only reads the reply data
		// when msgWhat is 111.
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(this, "serverIp") + HttpRequestURL.Server1.Active.ActiveMatching, 
				params, 
				handler, 
				111, 
				collectionType, 
				ActiveMatchingFristBean.class);
	}
	
	/**
	 * Built with no Looper while the activity is constructed on the main thread, so replies are
	 * handled on the UI thread and may touch views. The token is read again when each reply
	 * arrives, not when the request was sent.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(DataRequest.getValueByKey(self, "token").equals("")){
				dataUpdate(msg.obj, msg.what,false);
			}else{
				dataUpdate(msg.obj, msg.what,true);
			}
		}
	};
	
	/**
	 * A null bean is ignored. A null code only shows the message. A code that is present but
	 * empty, or that comes with an empty message, does nothing. A code that is not a number makes
	 * Integer.parseInt throw.
	 */
	private void dataUpdate(Object msgObj, int msgWhat,boolean ishasToken){
		MessageDataBean messageDataBean = (MessageDataBean) msgObj;
		if(messageDataBean != null){
			if(messageDataBean.getCode() == null){
				Toast.makeText(self, messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
			}else if( messageDataBean.getCode() != null && !messageDataBean.getCode().equals("")
					&& messageDataBean.getMessage() != null && !messageDataBean.getMessage().equals("")){
				// Token errors are handled only when a token is stored. The token is cleared so
				// later requests leave it out, and LoginActivity opens with isTokenError set while
				// this activity stays on the back stack.
				if(ishasToken && Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError){
					Toast.makeText(self,"用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					DataRequest.saveValueByKey(self, "token", "");
					Intent intent=new Intent(self,LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				}else if(Integer.parseInt(messageDataBean.getCode()) != ServerResponseCode.OK){
					// Any other code than OK shows the server's message and leaves the list
					// unchanged.
					Toast.makeText(self,messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
				}else if(messageDataBean.getData() != null && msgWhat == 111){
					ActiveMatchingFristBean activeMatchingFristBean = (ActiveMatchingFristBean) messageDataBean.getData();
					List<ActiveMatchingServiceItemListBean> tempActiveMatchingServiceItemListBeans = activeMatchingFristBean.getService_item_list();
					// Each successful reply builds a new adapter from that reply's service item
					// list, replacing whatever the list showed before.
					myExpandableListViewAdapter = new MyExpandableListViewAdapter(tempActiveMatchingServiceItemListBeans, this);
					expandablelistview_activity_activematching_expendlist.setAdapter(myExpandableListViewAdapter);
				}           
			}
		}
    }
}
