/*
 * Shows the nearby-store list. Stores are fetched page by page from GOODS_STORE_INFO, and an area
 * dropdown is filled from Constant.Server1.AREA; both requests post through PushData and come back
 * to the single OnMessageResponse, which tells them apart by URL. pageNumber and select_area_id
 * are shared state: pull-to-refresh and area picks reset pageNumber to 1, while onMore advances
 * it, always for the selected area. A loading dialog held in a static field is shown before each
 * store request and hidden when a response arrives. The first store load is delayed 500 ms through
 * a worker thread and a Handler.
 */
package com.evrilix.app.core.ui.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.MenDianAdapter;
import com.evrilix.app.core.adapter.popupwindowListAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Area;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.search.Me_searchActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页附近商户Fragment
 */
public class StoreFragment extends Fragment implements View.OnClickListener,BusinessResponse{
	
	private TextView showText,showTextLine; //显示地址 
	
	private ImageView drowImg;// 图标
	
	private ImageView  triangleImg;// 图标
	
	private EditText searchKey;// 搜索框
	
	private RelativeLayout down_arrow_RelativeLayout;//下拉
	
	private LinearLayout xxx,layout1;//消息
	
	private ListView listdetail;//地里列表
	
	private PullDownView listView1;//下拉刷新
	
	/**
	 * Backs both the list adapter and the row click listener. onRefresh swaps in a new list, while
	 * an area pick clears this one in place.
	 */
	private List<Map<String, Object>> data1=new ArrayList<Map<String, Object>>();//商铺内容

	private List<Area> data;
	
	private SharedPreferences mySharedPreferences;
	
	private MenDianAdapter adapter;//商铺适配器
	
	private popupwindowListAdapter adapterPopupWindow;//地里适配器
	
	private Map<String, Object> map;
	
	private String store_id;//商品id
	
	MainActivity mMainActivity;
	
	private String store_tel;//商品电话
	
	private String store_lng;//商品精度
	
	private String store_lat;//商品纬度
	
	/**
	 * Sent as pageNo. It is reset to 1 by refresh or an area pick, raised by onMore, and lowered
	 * again when a request fails.
	 */
	private int pageNumber=1;// 获取数据第几页（分页查询）
	
	/**
	 * "0" is the id of the "全部" entry that the area response puts first, so the default means all
	 * areas.
	 */
	private String select_area_id="0";//传区域id
	
	private String longitude;
	
	private String latitude;
	
	private Context mContext = null;
	
	protected PushData pushData;
	
	/**
	 * Static, so all instances share one dialog. onDestroy hides it and clears the field.
	 */
	protected static Dialog dialog;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		hideDialog();
		dialog = null;
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.store, null);
		
		mySharedPreferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
		
		searchKey=(EditText) view.findViewById(R.id.searchKey);
		searchKey.setOnClickListener(this);
		
		//跳转其他城市
		layout1=(LinearLayout) view.findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		
		//跳转至用户中心设置界面
		xxx=(LinearLayout) view.findViewById(R.id.xxx);
		xxx.setOnClickListener(this);
		
		//商铺内容
		listView1 = (PullDownView) view.findViewById(R.id.list1);
		adapter = new MenDianAdapter(getActivity(), data1);
		listView1.getListView().setAdapter(adapter);
		
		listView1.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				Intent intent = new Intent(getActivity(), ParticularsActivity.class);
				// The row position is shifted by one to index data1, so position 1 reads data1's
				// first store.
				intent.putExtra("store_id", (String) data1.get(position-1).get("store_id"));
				intent.putExtra("store_tel",(String) data1.get(position-1).get("store_tel"));
				getActivity().startActivity(intent);
			}
		});
		
		listView1.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				pageNumber = 1;// 进入这一页设置为第一页
				listView1.setShowFooter();// 刷新设置显示底部
				// 商铺数据
				data1 =new  ArrayList<Map<String, Object>>();
				// 列表适配器
				adapter = new MenDianAdapter(getActivity(), data1);
				listView1.getListView().setSelection(0);
				listView1.getListView().setAdapter(adapter);
				shujuquyu(select_area_id);
				}

			@Override
			public void onMore() {
				// Loads the next page for the area already selected. The response appends to data1
				// rather than replacing it.
				pageNumber = pageNumber + 1;// 获取数据第几页（分页查询）
				shujuquyu(select_area_id);
			}
		});
		
		drowImg=(ImageView) view.findViewById(R.id.drowImg);
		triangleImg=(ImageView) view.findViewById(R.id.triangleImg);
		// 获取上下文对象
		mContext = getActivity();
		showText=(TextView) view.findViewById(R.id.showText);
		showTextLine=(TextView) view.findViewById(R.id.showTextLine);
		down_arrow_RelativeLayout=(RelativeLayout) view.findViewById(R.id.down_arrow_RelativeLayout);
		down_arrow_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				drowImg.setImageResource(R.drawable.mine_bt_refund_up);
				showTextLine.setVisibility(View.VISIBLE);
				triangleImg.setVisibility(View.VISIBLE);
				showPopupWindow(arg0);
			}
		});
		// The area list and the first store page are requested independently. The store request
		// waits on WaitThread, so the two replies can arrive in either order.
		quyuliebiao();
		new WaitThread().start();
		return view;
	}
	
	//延迟加载商铺数据
	private class WaitThread extends Thread{
		@Override
		public void run() {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Hands control to the handler so that shujuquyu and its dialog run on the handler's
			// thread rather than on this worker thread.
			handler.sendEmptyMessage(0);
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Always loads the "全部" area on first load, whatever select_area_id holds.
			String id = "0";
			StoreFragment.this.shujuquyu(id);
		};
	};
	
	//	商铺数据
	public void shujuquyu( String id) {
		showDialog("");
		// Coordinates come from the "user" preferences. Missing keys become empty strings and are
		// sent that way.
		longitude = mySharedPreferences.getString("longitude", "");
		latitude = mySharedPreferences.getString("latitude", "");
		
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			// Fixed city value, the same one quyuliebiao sends as id.
			params1.put("city_id", 1369);
			params1.put("area_id", id);
			params1.put("store_lat", latitude);
			params1.put("store_lng", longitude);
			params1.put("pageNo", pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server3.GOODS_STORE_INFO, this);
	}
	
	/**
	 * Fetches the areas for the dropdown. The reply rebuilds data in OnMessageResponse.
	 */
	public void quyuliebiao() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", 1369);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.AREA, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxx:
			startActivity(new Intent(getActivity(), Me_setting2Activity.class));
			break;
		case R.id.layout1:
			Toast.makeText(getActivity(), "其他城市暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.searchKey:
			Intent intent=new Intent(getActivity(), Me_searchActivity.class);
			intent.putExtra("type", 1);//我的搜索界面跳转使用
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Any request with no reply lands here. For a store request the pull and load-more
		// indicators are stopped.
		if (jo==null) {
			Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			hideDialog();
			if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
				listView1.RefreshComplete();
				listView1.notifyDidMore();
				if (pageNumber > 1) {
					// Undoes onMore's increment so the next load-more asks for the same page
					// again. For example, a failed page 3 sets pageNumber back to 2, and the next
					// onMore requests 3 again.
					pageNumber -= 1;
				}
			}
		}else {
			if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
				Log.e("jo区域", jo.toString());
				JSONArray jsonArray = jo.getJSONArray("store_list");
				String total=jo.getString("total");
				if (jsonArray.length()!=0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						map = new HashMap<String, Object>();
						String tupian = jsonObject.getString("store_image");
						String mendianming = jsonObject.getString("store_name");
						String dizhi = jsonObject.getString("store_address");
						store_tel = jsonObject.getString("store_tel");
						String juli = jsonObject.getString("distance");
						store_id = jsonObject.getString("store_id");
						store_lng = jsonObject.getString("store_lng");
						store_lat = jsonObject.getString("store_lat");
						try {
							// Both keys are optional; each is read only when present.
							if (jsonObject.has("starLevel")) {
								String starLevel = jsonObject.getString("starLevel");
								map.put("starLevel", starLevel);
							} 
							if (jsonObject.has("store_tag")) {
								String store_tag = jsonObject.getString("store_tag");
								map.put("store_tag", store_tag);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The distance string is stored ready for display, e.g. "1.2" becomes
						// "距离1.2Km".
						map.put("distance", "距离" + juli + "Km");
						map.put("store_lng", store_lng);
						map.put("store_lat", store_lat);
						map.put("store_image", tupian);
						map.put("store_name", mendianming);
						map.put("store_address", dizhi);
						map.put("store_tel", store_tel);
						map.put("store_id", store_id);
						data1.add(map);
					}
					adapter.notifyDataSetChanged();
					listView1.RefreshComplete();
					listView1.notifyDidMore();
					Log.e("测试测试","目前的个数："+ data1.size()+"总个数"+total);
					// total arrives as a string. The footer is hidden once the loaded rows reach
					// it: with total "25", 20 rows keep the footer and 25 hide it.
					if (data1.size()>=Integer.parseInt(total)) {
						listView1.setHideFooter();
						Log.e("data1个数", data1.size()+"");
					}
					hideDialog();
				}else {
					Toast.makeText(getActivity(), "该区域没有门店", Toast.LENGTH_SHORT).show();
					listView1.RefreshComplete();
					listView1.notifyDidMore();
					listView1.setHideFooter();
					hideDialog();
				}
			}else if (url.equals(Constant.Server1.AREA)) {
						JSONArray jsonArray = jo.getJSONArray("area_list");
						// Rebuilt on every area reply, with "全部" at index 0 and id "0" placed
						// before the server's areas.
						data = new ArrayList<Area>();
						Area area=new Area();
						area.setId("0");
						area.setName("全部");
						data.add(area);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String name = jsonObject.getString("name");
					String id = jsonObject.getString("id");
					Area  area1= new Area();
					area1.setId(id);
					area1.setName(name);
					data.add(area1);
				}
				// 弹窗尚未打开时适配器还未创建
				if (adapterPopupWindow != null) {
					adapterPopupWindow = new popupwindowListAdapter(getActivity(), data);
					listdetail.setAdapter(adapterPopupWindow);
				}
			}
		}
		// Runs for every response. It has no effect when the dialog is already hidden.
		hideDialog();
	}
	
	/**
	 * Builds a dialog with the spinning animation and message, and also stores it in the static
	 * dialog field.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
		// 加载动画
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// 提示文本
		tipTextView.setText(msg);
		dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// Cancelable, so the back key can close it while a request is still pending.
		dialog.setCancelable(true);
		dialog.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return dialog;
	}

	public void showDialog(String message) {
		// 请求网络数据时，加载进度条
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = createLoadingDialog(getActivity(), message);
		dialog.show();
	}

	public void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	public void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window, null);
		// The popup is five text rows tall. For example, a showText height of 40 px gives 200 px,
		// and any areas beyond that scroll.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, showText.getHeight() * 5, true);
		// Dismissing in any way, including an outside tap, hides the marker views that the
		// dropdown click made visible.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				triangleImg.setVisibility(View.GONE);
				showTextLine.setVisibility(View.GONE);
			}
		});
		listdetail=(ListView) contentView.findViewById(R.id.listdetail);
		adapterPopupWindow=new popupwindowListAdapter(getActivity(),data);
		listdetail.setAdapter(adapterPopupWindow);
		
		listdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				drowImg.setImageResource(R.drawable.mine_bt_refund_down);
				triangleImg.setVisibility(View.GONE);
				showTextLine.setVisibility(View.GONE);
				// Emptied in place and redrawn at once, so stores from the old area vanish before
				// the new first page arrives.
				data1.clear();
				adapter.notifyDataSetChanged();
				// Stored so that later refresh and load-more calls keep using this area.
				select_area_id=data.get(position).getId();
				showText.setText(data.get(position).getName());
				
				pageNumber = 1;// 进入这一页设置为第一页
				listView1.setShowFooter();// 刷新设置显示底部
				
				shujuquyu(data.get(position).getId());
				// Leaves exactly one area marked as chosen: the one just tapped.
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setChose(false);
				}
				data.get(position).setChose(true);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
		popupWindow.showAsDropDown(showText, 0, 0);
	}
}
