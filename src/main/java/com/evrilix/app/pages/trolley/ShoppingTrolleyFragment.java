/*
 * Loads the shopping cart from the server when the view is created and shows it as a list of
 * stores, each holding its goods. OnMessageResponse rebuilds listStore from the reply, nesting
 * each store's goods under it, and then calculation sums every goods count into the header text.
 * The adapter's number-change callback reruns calculation, so the header follows quantity edits
 * made in the list. Of the two buttons, one sends the MY_BROADCAST action and the other opens the
 * collection screen.
 */
package com.evrilix.app.pages.trolley;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.evrilix.app.adapters.ShoppingTrolleyAdapter;
import com.evrilix.app.adapters.ShoppingTrolleyGoodAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.user.LoginActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingTrolleyFragment extends Fragment implements View.OnClickListener,BusinessResponse{

	private ListView storesListview;
	private TextView collection;
	private TextView homepage;
	private Context mContext;
	private TextView count_allTv;
	private LinearLayout hint;
	private LinearLayout trolley;
	private ShoppingTrolleyAdapter adapter;//外层适配器
	/**
	 * Shared with the adapter and cleared and refilled in place, so the adapter always sees the
	 * same list object.
	 */
	private List<StoreModel> listStore = new ArrayList<StoreModel>();
	protected PushData pushData;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because init looks up its child views through it.
		view = inflater.inflate(R.layout.shopping_trolley, null);		
		mContext = getActivity();
		init();
		// The request is sent after init, so the adapter and views exist when the reply arrives.
		doback();
		return view;
	}

	private void init() {
		count_allTv = (TextView) view.findViewById(R.id.count_all);
		 // 初始化ListView以及设置Adapter  
		 storesListview = (ListView) view.findViewById(R.id.storesListview);
		 adapter = new ShoppingTrolleyAdapter(getActivity(),listStore );
		 // 给最外层用来显示商品的数量的TextView赋值 
		 adapter.setOnNumberChangerListener(new ShoppingTrolleyGoodAdapter.OnNumberChangerListener() {
				
				@Override
				public void numberChangerListener() {
					adapter.notifyDataSetChanged();
					calculation(listStore);
				}
			});
		 storesListview.setAdapter(adapter);
		 hint = (LinearLayout) view.findViewById(R.id.hint);
		 trolley = (LinearLayout) view.findViewById(R.id.trolley);
		 collection = (TextView) view.findViewById(R.id.collection);
		 homepage = (TextView) view.findViewById(R.id.homepage);
		 collection.setOnClickListener(this);
		 homepage.setOnClickListener(this);
	}
	
	private void doback() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// The request has no parameters, and its reply comes back to OnMessageResponse.
		pushData.httpClientSendWithToken1(params, Constant.SHOPPINGLIST, this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage:
			// Sends the same broadcast action as huidaoshouye in the collection activity, without
			// an index.
			Intent intent_homepage = new Intent(
					"android.intent.action.MY_BROADCAST");
			intent_homepage.putExtra("msg", "hello receiver.");
			getActivity().sendBroadcast(intent_homepage);
			break;
		case R.id.collection:
			Intent intent = new Intent(
					getActivity(),
					ShoppingTrolleyCollectionActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// The reply can arrive after the fragment is detached; with no activity there is nothing
		// to show toasts or start intents from, so the reply is ignored.
		if (getActivity() == null) {
			return;
		}
		if (jo == null) {
			Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("jo", jo.toString());
			if (jo.get("code").equals("200")) {
				JSONArray jsonArray = jo.getJSONArray("shopping_list");
				// Empty cart: the list is cleared and the trolley layout shown, while hint and the
				// list view keep their current visibility.
				if(jsonArray.length()==0){
					listStore.clear();
					adapter.notifyDataSetChanged();
					trolley.setVisibility(View.VISIBLE);
				}else{
					hint.setVisibility(View.VISIBLE);
					storesListview.setVisibility(View.VISIBLE);
					listStore.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						StoreModel storeModel = new StoreModel();
						// goods_list is read before the store is added, so a store without it
						// throws before anything from that store reaches listStore.
						JSONArray joArray = jsonObject.getJSONArray("goods_list");
						String store_id = jsonObject.getString("store_id");
						String is_check = jsonObject.getString("is_check");
						String store_name = jsonObject.getString("store_name");
						String store_lat = jsonObject.getString("store_lat");
						String store_lng = jsonObject.getString("store_lng");
						String store_address = jsonObject.getString("store_address");
						String car_logo = jsonObject.getString("logo");
						String brand = jsonObject.getString("brand");
						String series =jsonObject.getString("series");
						String model = jsonObject.getString("model");
						String type = jsonObject.getString("type");
						String type_id = jsonObject.getString("type_id");

						storeModel.setStore_id(store_id);
						storeModel.setIs_check(is_check);
						storeModel.setStore_name(store_name);
						storeModel.setStore_address(store_address);
						storeModel.setStore_lat(store_lat);
						storeModel.setStore_lng(store_lng);
						storeModel.setLogo(car_logo);
						storeModel.setBrand(brand);
						storeModel.setSeries(series);
						storeModel.setModel(model);
						storeModel.setType(type);
						storeModel.setType_id(type_id);
						
						// Stores are added in reply order to the emptied listStore, so get(i)
						// below is this store.
						listStore.add(storeModel);

						for (int j = 0; j < joArray.length(); j++) {
							GoodsModel goodsModel = new GoodsModel();
							JSONObject joObject = joArray.getJSONObject(j);
							String logo = joObject.getString("logo");
							String id = joObject.getString("id");
							String is_check_goods = joObject.getString("is_check");
							String name = joObject.getString("name");
							String market_price = joObject.getString("market_price");
							String discount_price = joObject.getString("discount_price");
							String count = joObject.getString("count");
							String category_id=  joObject.getString("category_id");
							
							goodsModel.setLogo(logo);
							goodsModel.setId(id);
							goodsModel.setIs_check(is_check_goods);
							goodsModel.setName(name);
							goodsModel.setMarket_price(market_price);
							goodsModel.setDiscount_price(discount_price);
							goodsModel.setCount(count);
							goodsModel.setCategory_id(category_id);
							
							listStore.get(i).getGoods_list().add(goodsModel);

						}
					}
					// The total is computed before the redraw, and both run only after every store
					// has been parsed.
					calculation(listStore);
					adapter.notifyDataSetChanged();
				}
			} else if (jo.get("code").equals("403")) {
				Toast.makeText(getActivity(), jo.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jo.get("code").equals("10001")) {
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);

			} 
		}
	}
	
	/**
	 * Sums the count of every goods item in every store and writes the total into the header.
	 * Example: one store with counts "2" and "1" and another with "3" gives 6. A non-numeric count
	 * throws NumberFormatException.
	 */
	public void  calculation(List<StoreModel> listStore){
		//外层循环遍历listview的size属性，几个店铺遍历几次
		int counts = 0;
		for(int i=0;i<listStore.size();i++){
			//内层循环遍历每个店铺的商品，有几个商品遍历几次
			for(int j=0;j<listStore.get(i).getGoods_list().size();j++){
				//把每个商品的数量累加
				String count = ((GoodsModel) listStore.get(i).getGoods_list().get(j)).getCount();
				//转换为int类型
				counts = counts+Integer.parseInt(count);
			}
		}
		count_allTv.setText("购物车（"+counts+"）");
	}
	
}
