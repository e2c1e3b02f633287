/*
 * Shows the shopping cart grouped by store, together with the total number of items in it.
 * onCreateView inflates the layout, init builds the store adapter over the shared listStore and
 * wires the empty-cart links, and then doback posts the cart request. OnMessageResponse rebuilds
 * listStore in place from shopping_list, nesting each store's goods under it, and recounts the
 * items. Quantity changes reported through the adapter's listener trigger the same recount over
 * the same list.
 */
package com.evrilix.app.core.ui.trolley;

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
import com.evrilix.app.core.adapter.ShoppingTrolleyAdapter;
import com.evrilix.app.core.adapter.ShoppingTrolleyGoodAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车页面
 */
public class ShoppingTrolleyFragment extends Fragment implements View.OnClickListener ,BusinessResponse{

    private Context mContext;
    View view;

    //数量(全局变量，用来计数)
    private TextView count_allTv;
    /**
     * Only cleared and refilled, never reassigned, so the adapter built in init and the number
     * listener both keep working on this same list object.
     */
    private List<StoreModel> listStore=new ArrayList<>(); //全局变量的list
    //店铺集合（一个列表）
    private ListView storesListview;
    private ShoppingTrolleyAdapter adapter;
    // 购物车不为空时显示
    private LinearLayout hint;
    //空购物车
    private LinearLayout trolley;
    //购物车空时的收藏
    private TextView collection;
    //购物车空时的回首页;
    private TextView homepage;
    protected PushData pushData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shopping_trolley, null);
        mContext = getActivity();
        // init must run first, because the reply to doback's request uses the adapter and views
        // that init sets up.
        init();
        doback();

        return view;
    }

    private void init() {
        //计量
        count_allTv = (TextView) view.findViewById(R.id.count_all);
        // 多个商家集合
        storesListview = (ListView) view.findViewById(R.id.storesListview);
        adapter = new ShoppingTrolleyAdapter(getActivity(),listStore);
        // When a goods quantity changes inside a store row, the store list is redrawn and the
        // total is counted again.
        adapter.setOnNumberChangerListener(new ShoppingTrolleyGoodAdapter.OnNumberChangerListener() {
            @Override
            public void numberChangerListener() {
                adapter.notifyDataSetChanged();
                calculation(listStore);
            }
        });
        storesListview.setAdapter(adapter);
        // 提示布局与空购物车布局
        hint = (LinearLayout) view.findViewById(R.id.hint);
        trolley = (LinearLayout) view.findViewById(R.id.trolley);
        collection = (TextView) view.findViewById(R.id.collection);
        homepage = (TextView) view.findViewById(R.id.homepage);
        collection.setOnClickListener(this);
        homepage.setOnClickListener(this);
    }

    /**
     * 请求网络
     */
    private void doback() {
        // Posts empty params; the result comes back to OnMessageResponse with url set to
        // SHOPPINGLIST.
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        pushData.httpClientPostSendWithToken(params,Constant.Server2.SHOPPINGLIST,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 首页
            case R.id.homepage:
                // Sends the same MY_BROADCAST, with no index extra, that the collection screen
                // sends for its home link.
                Intent intent_homepage=new Intent("android.intent.action.MY_BROADCAST");
                intent_homepage.putExtra("msg","hello receiver.");
                getActivity().sendBroadcast(intent_homepage);
                break;
            // 收藏
            case R.id.collection:
                Intent intent = new Intent(getActivity(),ShoppingTrolleyCollectionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A reply can arrive after the fragment has left its activity; Toast and startActivity
        // below need the activity, so the handler returns early in that case.
        if (getActivity() == null) {
            return;
        }
        if (jo == null) {
            Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("jo",jo.toString());
            if(jo.get("code").equals("200")){
                JSONArray jsonArray = jo.getJSONArray("shopping_list");
                // An empty shopping_list clears the stores and shows the empty-cart layout.
                if (jsonArray.length() == 0) {
                    listStore.clear();
                    adapter.notifyDataSetChanged();
                    trolley.setVisibility(View.VISIBLE);
                } else {
                    hint.setVisibility(View.VISIBLE);
                    storesListview.setVisibility(View.VISIBLE);
                    // The old stores are cleared before the rebuild so that a repeated reply does
                    // not list the same stores twice.
                    listStore.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StoreModel storeModel = new StoreModel();
                        JSONArray joArray = jsonObject.getJSONArray("goods_list");

                        String store_id = jsonObject.getString("store_id");
                        String is_check = jsonObject.getString("is_check");
                        String store_name = jsonObject.getString("store_name");
                        String store_lat = jsonObject.getString("store_lat");
                        String store_lng = jsonObject.getString("store_lng");
                        String store_address = jsonObject.getString("store_address");
                        String car_logo = jsonObject.getString("logo");
                        String brand = jsonObject.getString("brand");
                        String series= jsonObject.getString("series");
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
                        listStore.add(storeModel);
                        for (int j = 0; j< joArray.length(); j++) {
                            GoodsModel goodsModel = new GoodsModel();
                            JSONObject joObject = joArray.getJSONObject(j);
                            String logo = joObject.getString("logo");
                            String id = joObject.getString("id");
                            String is_check_goods = joObject.getString("is_check");
                            String name = joObject.getString("name");
                            String market_price = joObject.getString("market_price");
                            String discount_price = joObject.getString("discount_price");
                            String count = joObject.getString("count");
                            String category_id = joObject.getString("category_id");

                            goodsModel.setLogo(logo);
                            goodsModel.setId(id);
                            goodsModel.setIs_check(is_check_goods);
                            goodsModel.setName(name);
                            goodsModel.setMarket_price(market_price);
                            goodsModel.setDiscount_price(discount_price);
                            goodsModel.setCount(count);
                            goodsModel.setCategory_id(category_id);
                            // listStore is emptied before this response, so listStore.get(i) is
                            // the storeModel added just above.
                            listStore.get(i).getGoods_list().add(goodsModel);
                        }
                    }
                    // The count is recalculated from the rebuilt list before the adapter redraws.
                    calculation(listStore);
                    adapter.notifyDataSetChanged();
                }
            }else if(jo.get("code").equals("403")){
                Toast .makeText(getActivity(),jo.getString("message"),Toast.LENGTH_SHORT).show();
            }else if (jo.get("code").equals("10001")){
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    // 购物车数量总和
    public void calculation(List<StoreModel> listStore) {
        // Adds up the count of every goods entry in every store; for example, store A with counts
        // "2" and "1" and store B with "3" gives 6, shown as 购物车（6）. A non-numeric count makes
        // Integer.parseInt throw.
        int counts = 0;
        //多个商家
        for (int i = 0; i < listStore.size(); i++) {
            //一个商家下面的商品数目
            for (int j = 0; j < listStore.get(i).getGoods_list().size(); j++) {
                //每个商品数目
                String count = listStore.get(i).getGoods_list().get(j).getCount();
                counts = counts + Integer.parseInt(count);
            }
            }
        count_allTv.setText("购物车（" + counts + "）");
    }
}
