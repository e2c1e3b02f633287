/*
 * Builds a two-tab screen in which one ListView shows either the activity list (Wonderful) or the
 * car-knowledge list, swapping adapters when a tab is tapped. onCreateView sends two
 * token-authenticated POSTs with empty params, and OnMessageResponse tells the replies apart by
 * URL, refills the matching list and notifies its adapter. A Timer posts message 1 to mHandler
 * once a second, and the handler counts down every non-empty activityTime on the main thread.
 * onResume re-requests car knowledge, and onDestroy cancels the timer.
 */
package com.evrilix.app.core.ui.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.FindFragmentCarKnowledgeAdapter;
import com.evrilix.app.core.adapter.FindFragmentWonderfulAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.CarKnowledge;
import com.evrilix.app.core.bean.Wonderful;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.ui.user.share.ShareProgessActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends Fragment implements View.OnClickListener,BusinessResponse{
	/**
	 * Footer inflated from wonderful_yaoqing; a tap on it opens ShareProgessActivity. It is
	 * attached only while the activity tab is showing.
	 */
	View views = null;
	private LinearLayout backLinearLayout,messageLinearLayout,wonderfulLine,carKnowledgeLine;
	private ListView findList;	//列表
	private TextView wonderfulTextView,carKnowledgeTextView;	//精彩活动 车辆知识
	private FindFragmentWonderfulAdapter adapterWonderful;
	private FindFragmentCarKnowledgeAdapter adapterCarKnowledge;	//适配器
	private List<Wonderful> dataWonderful;
	private List<CarKnowledge> dataCarKnowledge;		//data
	private PushData pushData;
	private int recLen = 0; 
    /**
     * One Timer lives as long as the fragment and is cancelled in onDestroy; timerTask stays null
     * until the first requestWonderfulData call.
     */
    private Timer timer = new Timer();  
    private TimerTask timerTask;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, null);
		views = LayoutInflater.from(getActivity()).inflate(R.layout.wonderful_yaoqing, null);
		pushData = PushData.getInstance();
		dataWonderful = new ArrayList<Wonderful>();		//data
		dataCarKnowledge = new ArrayList<CarKnowledge>();
		backLinearLayout = (LinearLayout) view.findViewById(R.id.backLinearLayout);
		backLinearLayout.setOnClickListener(this);
		messageLinearLayout = (LinearLayout) view.findViewById(R.id.messageLinearLayout);
		//跳转设置
		messageLinearLayout.setOnClickListener(this);
		wonderfulLine = (LinearLayout) view.findViewById(R.id.wonderfulLine);		//精彩活动下下线
		carKnowledgeLine = (LinearLayout) view.findViewById(R.id.carKnowledgeLine);	//汽车知识下边线
		wonderfulTextView = (TextView) view.findViewById(R.id.wonderfulTextView);	//精彩活动
		wonderfulTextView.setOnClickListener(this);
		carKnowledgeTextView = (TextView) view.findViewById(R.id.carKnowledgeTextView);
	
		carKnowledgeTextView.setOnClickListener(this);								//车辆知识
		findList = (ListView) view.findViewById(R.id.findList);						//列表展示精彩活动和车辆知识
		// Both adapters keep the very lists created above, so OnMessageResponse must clear and
		// refill those same lists rather than assign new ones, or the rows would stop updating.
		adapterWonderful = new FindFragmentWonderfulAdapter(getActivity(),dataWonderful);	//精彩活动适配器
		adapterCarKnowledge = new FindFragmentCarKnowledgeAdapter(getActivity(), dataCarKnowledge);//车辆知识适配器
		JSONObject params = new JSONObject();
		// The same empty params object serves both requests, and this fragment is the callback
		// that receives each reply with its URL.
		pushData.httpClientPostSendWithToken(params, Constant.Server3.EXGRATIAACTIVITYLIST, this);
		pushData.httpClientPostSendWithToken(params, Constant.Server3.CARSCARS, this);
		views.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ShareProgessActivity.class);
				getActivity().startActivity(intent);
			}
		});
		//默认显示精彩活动
		requestWonderfulData();
		return view;
	}
	/**
	 * 精彩活动数据加载
	 */
	public void requestWonderfulData(){
		//先移除页脚再添加,二次进入精彩活动不会重复添加
		findList.removeFooterView(views);
		// On older Android versions addFooterView must come before setAdapter, so the adapter is
		// detached first and set again after the footer is added.
		findList.setAdapter(null);
		findList.addFooterView(views);
		findList.setAdapter(adapterWonderful);
		// The null check schedules the countdown only once, so tapping the activity tab again adds
		// no second ticker and times still drop by exactly one per tick.
		if(timerTask == null){
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// run() executes on the Timer's own thread, so it only posts a message and
					// leaves the list changes to mHandler on the main thread.
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			};
			// First tick after 1000 ms, then one every 1000 ms.
			timer.schedule(timerTask, 1000,1000);
		}
	}
	/**
	 * 车辆知识 数据加载
	 */
	public void requestcarKnowledgeData(){
		// The share footer is removed so it does not show under car knowledge; the countdown keeps
		// running while this tab is shown.
		findList.removeFooterView(views);
		findList.setAdapter(adapterCarKnowledge);
	}
	@Override
	public void onResume() {
		super.onResume();
		//车辆知识的数据刷新
		JSONObject params = new JSONObject();
		// onResume also runs right after the first onCreateView, so on first display CARSCARS is
		// requested twice and the second reply replaces the first.
		pushData.httpClientPostSendWithToken(params, Constant.Server3.CARSCARS, this);
		adapterCarKnowledge.notifyDataSetChanged();
	}
	@Override
	public void onDestroy() {
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	} 
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            // Each tick lowers every activity's time by one, e.g. "120" becomes "119"; an empty
            // time is skipped. Non-empty values must be decimal integer strings, because
            // Long.valueOf parses them.
            if (msg.what == 1) {  // 开始倒计时  
                //递减  
            	for(int i = 0;i < dataWonderful.size();i++){
            		if(!dataWonderful.get(i).getActivityTime().equals("")){
            			dataWonderful.get(i).setActivityTime(String.valueOf(Long.valueOf(dataWonderful.get(i).getActivityTime()) - 1));
	            		adapterWonderful.notifyDataSetChanged();
            		}
            	}
            } 
        } 
    };
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onClick(View v) {
		// The two tab labels set their own highlight and their underline, dim the other label, and
		// then swap the list contents.
		switch (v.getId()) {
		case R.id.messageLinearLayout:
			//跳转到后台设置消息通知
			startActivity(new Intent(getActivity(),Me_setting2Activity.class));
			break;
		case R.id.wonderfulTextView:
			//精彩活动文字颜色橙色,精彩活动下线
			wonderfulTextView.setTextColor(Color.parseColor("#ff8a44")); 
			wonderfulLine.setVisibility(View.VISIBLE);
			//车辆知识文字颜色黑色,车辆知识下线
			carKnowledgeTextView.setTextColor(Color.parseColor("#000000")); 
			carKnowledgeLine.setVisibility(View.GONE);
			requestWonderfulData();
			break;
		case R.id.carKnowledgeTextView:
			//车辆知识文字颜色橙色,车辆知识下线
			carKnowledgeTextView.setTextColor(Color.parseColor("#ff8a44")); 
			carKnowledgeLine.setVisibility(View.VISIBLE);
			//精彩活动文字颜色黑色,精彩活动下线
			wonderfulTextView.setTextColor(Color.parseColor("#000000")); 
			wonderfulLine.setVisibility(View.GONE);
			requestcarKnowledgeData();
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is dropped with no message. Success is tested by comparing the "code"
		// string with "200".
		if(jo != null){
			//是否成功
			if(jo.getString("code").equals("200")){
				//精彩活动
				if(url.equals(Constant.Server3.EXGRATIAACTIVITYLIST)){
					// Each new reply replaces the whole list, so a repeated response never
					// duplicates rows.
					Log.e("精彩活动jo",jo.toString());
					//清除data 重新添加
					dataWonderful.clear();
					JSONArray jsonArray = jo.getJSONArray("activityList");
					for(int i = 0;i < jsonArray.length();i++){
						//数据对比key
						JSONObject jsonObject = jsonArray.getJSONObject(i);	
						// getString throws JSONException when a key is missing, which aborts the
						// loop and leaves the list only partly refilled.
						String activityType = jsonObject.getString("activityType");
						String activityListPic = jsonObject.getString("activityListPic"); 
						String homePaceActivityPic = jsonObject.getString("homePaceActivityPic"); 
						String activityName = jsonObject.getString("activityName"); 
						String activityTime = jsonObject.getString("activityTime") ;
						String isStarted = jsonObject.getString("isStarted");
						String inHomePage = jsonObject.getString("inHomePage");
						String salesVolume = jsonObject.getString("salesVolume");
						String activityId = jsonObject.getString("activityId");
						Wonderful wonderful = new Wonderful();
						wonderful.setActivityName(activityName);
						wonderful.setActivityTime(activityTime);
						wonderful.setActivityType(activityType);
						wonderful.setHomePaceActivityPic(homePaceActivityPic);
						wonderful.setInHomePage(inHomePage);
						wonderful.setIsStarted(isStarted);
						wonderful.setSalesVolume(salesVolume);
						wonderful.setActivityListPic(activityListPic);
						wonderful.setActivityId(activityId);
						dataWonderful.add(wonderful);
					}
					//刷新
					adapterWonderful.notifyDataSetChanged();
				}else if(url.equals(Constant.Server3.CARSCARS)){//车辆知识
					//清除data 重新添加
					dataCarKnowledge.clear();
					Log.e("汽车知识jo",jo.toString());
					// Car knowledge rows are rebuilt from carsList on each reply, including the
					// reply to the onResume refresh.
					JSONArray jsonArray = jo.getJSONArray("carsList");
					for(int i = 0;i < jsonArray.length();i++){
						//数据对比key
						JSONObject jsonObject = jsonArray.getJSONObject(i);	
						String cars_id = jsonObject.getString("cars_id");
						String cars_title = jsonObject.getString("cars_title"); 
						String cars_path = jsonObject.getString("cars_path"); 
						String cars_beginDate = jsonObject.getString("cars_beginDate"); 
						String cars_praise = jsonObject.getString("cars_praise") ;
						String cars_url = jsonObject.getString("cars_url");
						CarKnowledge carKnowledge = new CarKnowledge();
						carKnowledge.setCars_beginDate(cars_beginDate);
						carKnowledge.setCars_id(cars_id);
						carKnowledge.setCars_path(cars_path);
						carKnowledge.setCars_praise(cars_praise);
						carKnowledge.setCars_title(cars_title);
						carKnowledge.setCars_url(cars_url);
						dataCarKnowledge.add(carKnowledge);
					}
					//刷新
					adapterCarKnowledge.notifyDataSetChanged();
				}
			}else if(getActivity() != null){
				//请求失败返回弹出提示
				Toast.makeText(getActivity(), jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
