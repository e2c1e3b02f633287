/*
 * Shows a paged list of stores fetched by POST, filtered by area and sorted by one of three
 * orders, with pull-to-refresh and load-more on an XListView. View creation, every area or order
 * change and every pull-down go through requestFristPageStoreListData, which resets page to 1 and
 * bumps listGeneration. Load-more goes through requestOtherPageStoreListData, which asks for page
 * + 1. Both post their replies to handler with what 111 or 112, and dataUpdate then either
 * replaces or appends to stores. The static self lets the handler find the live fragment, and a
 * token-error reply clears the stored token and opens the login screen.
 */
package com.evrilix.app.core.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.CityAreaAdapter;
import com.evrilix.app.core.adapter.StoreListAdapter;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.bean.StoreBean;
import com.evrilix.app.core.bean.StoreListBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 合作商家
 */
public class StoreFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.XListViewListener {

    /**
     * Points at the newest instance. It is set in onCreateView and cleared in onDestroy only while
     * it still points at that instance. handler reads it to drop replies that arrive once no live
     * fragment or activity is left.
     */
    private static StoreFragment self = null;

    // 标题
    private TextView textview_fragment_store_title_name;
    // 左边布局
    private RelativeLayout relativelayout_fragment_store_left;
    // 右边布局
    private RelativeLayout relativelayout_fragment_store_right;
    // 区域
    private TextView textview_fragment_store_area;
    // 评分最高
    private TextView textview_fragment_store_grade;
    // 自定义控件
    private XListView xlistview_fragment_store_storelist;
    // 架子
    private LinearLayout linearlayout_fragment_store_layout;
    // 是否在底部
    private boolean flag;
    // 标记页数
    private int page = 1;
    // 每次从第一页重新加载时递增，用于识别旧条件下的加载更多结果
    private int listGeneration = 0;
    // 加载更多请求发出时的 listGeneration
    private int loadMoreGeneration = 0;
    // 区域popupWindow
    private PopupWindow popupWindowLeft;
    private PopupWindow popupWindowMiddle;
    // 排序popupWindow
    private PopupWindow popupWindowRight;
    // 区域文字的测量高度
    private int height;
    // 购物区域listview
    private ListView listview_popupwindow_fragment_store_area_list;
    // 商家评分
    private TextView textview_popupwindow_fragment_store_area_grade;
    // 距离最近
    private TextView textview_popupwindow_fragment_store_area_distance;
    // 销量最高
    private TextView textview_popupwindow_fragment_store_area_sales_volume;
    // 区域id
    private String area_id = "0";
    // ListVIew适配器
    private StoreListAdapter storeListAdapter;
    /**
     * Backing list handed to storeListAdapter and indexed by onItemClick. dataUpdate clears and
     * refills it in place instead of reassigning it, so the field keeps referring to the list
     * given to the adapter.
     */
    private List<StoreBean> stores;
    // 距离最近
    private final static String DISTANCE = "0";
    // 商家评分
    private final static String GRADE = "1";
    // 销量最高
    private final static String SALES_VOLUME = "2";
    // 区域列表选中的位置
    private int position = 0;
    // 设置排序标记
    private String order_id = "0";
    // 当前排序方式的文字颜色标记
    private String textColorFlag = "0";
    // 友盟统计名字
    private final String mPageName = "StoreFragment";

    /**
     * self is assigned before initView because initView calls self.getActivity() and sends the
     * first-page request, whose reply handler checks self.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, null);
        MobclickAgent.setDebugMode(true);
        self = this;
        initView(view);
        setListener();
        return view;
    }

    /**
     * Binds the views, attaches the adapter to the empty stores list, enables pull refresh and
     * load-more, records the natural height of the area label for the area popup, and finally
     * sends the first-page request.
     */
    private void initView(View view) {
        textview_fragment_store_title_name = (TextView) view.findViewById(R.id.textview_fragment_store_title_name);
        textview_fragment_store_title_name.setText(R.string.str_fragment_store_title_name);
        // 左边布局
        relativelayout_fragment_store_left = (RelativeLayout) view
                .findViewById(R.id.relativelayout_fragment_store_left);
        // 右边布局
        relativelayout_fragment_store_right = (RelativeLayout) view
                .findViewById(R.id.relativelayout_fragment_store_right);
        // 区域
        textview_fragment_store_area = (TextView) view.findViewById(R.id.textview_fragment_store_area);
        // 评分最高
        textview_fragment_store_grade = (TextView) view.findViewById(R.id.textview_fragment_store_grade);
        // 自定义控件
        xlistview_fragment_store_storelist = (XListView) view
                .findViewById(R.id.xlistview_fragment_store_storelist);
        // 架子
        linearlayout_fragment_store_layout = (LinearLayout) view
                .findViewById(R.id.linearlayout_fragment_store_layout);
        // ListVIew适配器
        stores = new ArrayList<StoreBean>();
        storeListAdapter = new StoreListAdapter(getActivity(), stores);
        xlistview_fragment_store_storelist.setAdapter(storeListAdapter);
        // 初始化下拉刷新
        xlistview_fragment_store_storelist.initHeadLoading(self.getActivity());
        xlistview_fragment_store_storelist.setPullRefreshEnable(true);
        xlistview_fragment_store_storelist.setPullLoadEnable(true);
        // 测量区域文字的高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the label's natural height before any layout
        // pass. For example, a measured height of 40 px makes the area popup list 120 px tall
        // (height * 3).
        textview_fragment_store_area.measure(w, h);
        height = textview_fragment_store_area.getMeasuredHeight();
        // 刚进入首页的时候，请求网络第一页的数据
        requestFristPageStoreListData();
    }
    
    /**
     * Both header bars share onClick, which picks the popup by view id. XListView's refresh and
     * load-more gestures arrive at onRefresh and onLoadMore.
     */
    private void setListener () {
        relativelayout_fragment_store_left.setOnClickListener(this);
        relativelayout_fragment_store_right.setOnClickListener(this);
        xlistview_fragment_store_storelist.setXListViewListener(this);
        xlistview_fragment_store_storelist.setOnItemClickListener(this);
        xlistview_fragment_store_storelist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // When scrolling stops with the last row on screen (last visible position
                        // equals getCount() - 1), the bottom layout is shown. Any other resting
                        // position hides it.
                        if (xlistview_fragment_store_storelist.getLastVisiblePosition() == xlistview_fragment_store_storelist
                                .getCount() - 1) {
                            linearlayout_fragment_store_layout.setVisibility(View.VISIBLE);
                        } else {
                            linearlayout_fragment_store_layout.setVisibility(View.GONE);
                        }

                        // 获取第一个可视的列表数据
                        xlistview_fragment_store_storelist.getFirstVisiblePosition();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // flag becomes true only on a scroll callback that finds the end of the list on
                // screen while flag is false. The next callback, even in the same position, sets
                // it back to false.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !flag) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        });
    }

    /** 友盟统计的开始的方法 */
    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause under the same mPageName, so the page timing opens and
        // closes on one key.
        MobclickAgent.onPageStart(mPageName); // 统计页面
        super.onResume();
    }
    
    /** 友盟统计的结束的方法 */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The check keeps a newer instance's self intact if an older instance is destroyed after
        // the newer one was created.
        if (self == this) {
            self = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a fresh popup and overwrites the matching PopupWindow field.
        // Carried-over state comes only from fields such as position, area_id, order_id and
        // textColorFlag.
        switch (v.getId()) {
            case R.id.relativelayout_fragment_store_left:
                // 区域popupWindow
                initPopupWindowLeft();

                break;
            case R.id.relativelayout_fragment_store_right:
                // 排序popupWindow
                initPopupWindowRight();

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 前往商家详情页面
        Intent intent = new Intent(self.getActivity(), StoreDetailsActivity.class);
        // The clicked position is one ahead of the index into stores, so position 1 reads
        // stores.get(0).
        StoreBean storeBean = stores.get(position - 1);
        String store_id = storeBean.getStore_id();
        String store_image_url = storeBean.getStore_image_url();
        storeBean.getStore_distance();
        // Only the store id and image URL reach StoreDetailsActivity, under the keys "store_id"
        // and "store_image_url".
        intent.putExtra("store_id", store_id);
        intent.putExtra("store_image_url", store_image_url);
        startActivity(intent);
    }

    /**
     * A pull-down uses the same first-page path as a filter change, so it also makes any load-more
     * still in flight stale.
     */
    @Override
    public void onRefresh() {
        // 请求网络第一页的数据
        requestFristPageStoreListData();
    }

    /**
     * Asks for page + 1. page itself advances only when that reply brings at least one store.
     */
    @Override
    public void onLoadMore() {
        // 请求网络下一页的数据
        requestOtherPageStoreListData();
    }

    /**
     * 左边popupwindow，区域
     */
    private void initPopupWindowLeft() {
        // 区域popupwindow
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fragment_store_area, null);
        // 区域list
        listview_popupwindow_fragment_store_area_list = (ListView) view
                .findViewById(R.id.listview_popupwindow_fragment_store_area_list);
        // 设置Listview高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listview_popupwindow_fragment_store_area_list
                .getLayoutParams(); // 取listview当前的布局参数
        linearParams.height = height * 3;// 高度设为区域文字高度的三倍
        listview_popupwindow_fragment_store_area_list.setLayoutParams(linearParams); // 使设置好的布局参数应用到listview
        // 设置listview数据
        final List<AreaBean> areaList = (List<AreaBean>) DataRequest.getListValueByKey(getActivity(), "arealist");
        final List<String> areaNames = new ArrayList<String>();
        // 初始化适配器
        final CityAreaAdapter adapter = new CityAreaAdapter(areaNames, getActivity());
        listview_popupwindow_fragment_store_area_list.setAdapter(adapter);

        // 设置第一个为全部
        AreaBean areaBeanFrist = new AreaBean("0", "\u5168\u90e8");
        // The inserted entry has id "0", the same as area_id's starting value, so index 0 stands
        // for the default area_id.
        areaList.add(0, areaBeanFrist);
        for (int i = 0; i < areaList.size(); i++) {
            AreaBean areaBean = areaList.get(i);
            String areaName = areaBean.getName();
            areaNames.add(areaName);
        }
        // position keeps the last chosen index across popups, so the new adapter can mark it.
        // Index 0 is the inserted first entry.
        adapter.setFlag(position);
        adapter.notifyDataSetChanged();
        listview_popupwindow_fragment_store_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parameter position shadows the field, hence StoreFragment.this.position
                // below. area_id is set before requestFristPageStoreListData, which reads it into
                // the request.
                textview_fragment_store_area.setText(areaNames.get(position));
                // 获取区域id
                area_id = areaList.get(position).getId();
                // 关闭popuwindow
                popupWindowLeft.dismiss();
                // 记录当前点击那一项
                StoreFragment.this.position = position;
                adapter.setFlag(StoreFragment.this.position);
                // 加载第一页数据
                requestFristPageStoreListData();
                adapter.notifyDataSetChanged();
            }
        });
        // 让popupWindow点击外面可以消失
        popupWindowLeft = new PopupWindow(view, relativelayout_fragment_store_left.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup width is taken from the left header bar so the drop-down lines up under it.
        popupWindowLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
        popupWindowLeft.showAsDropDown(relativelayout_fragment_store_left, 0, 0);
    }

    /**
     * 右边的popupwindow，评分，距离，销量
     */
    private void initPopupWindowRight() {
        // 排序popupwindow
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fragment_store_grade, null);
        textview_popupwindow_fragment_store_area_grade = (TextView) view
                .findViewById(R.id.textview_popupwindow_fragment_store_area_grade);
        textview_popupwindow_fragment_store_area_distance = (TextView) view
                .findViewById(R.id.textview_popupwindow_fragment_store_area_distance);
        textview_popupwindow_fragment_store_area_sales_volume = (TextView) view
                .findViewById(R.id.textview_popupwindow_fragment_store_area_sales_volume);
        // 设置字体颜色
        if (textColorFlag.equals(GRADE)) {
            // The current order is highlighted in #F5a600 and the other two are greyed.
            // textColorFlag starts at "0" (DISTANCE), so distance is highlighted before any choice
            // is made.
            textview_popupwindow_fragment_store_area_grade.setTextColor(Color.parseColor("#F5a600"));
            textview_popupwindow_fragment_store_area_distance.setTextColor(Color.parseColor("#999999"));
            textview_popupwindow_fragment_store_area_sales_volume.setTextColor(Color.parseColor("#999999"));
        }
        if (textColorFlag.equals(DISTANCE)) {
            textview_popupwindow_fragment_store_area_distance.setTextColor(Color.parseColor("#F5a600"));
            textview_popupwindow_fragment_store_area_grade.setTextColor(Color.parseColor("#999999"));
            textview_popupwindow_fragment_store_area_sales_volume.setTextColor(Color.parseColor("#999999"));
        }
        if (textColorFlag.equals(SALES_VOLUME)) {
            textview_popupwindow_fragment_store_area_sales_volume.setTextColor(Color.parseColor("#F5a600"));
            textview_popupwindow_fragment_store_area_grade.setTextColor(Color.parseColor("#999999"));
            textview_popupwindow_fragment_store_area_distance.setTextColor(Color.parseColor("#999999"));
        }
        // 商家评分
        textview_popupwindow_fragment_store_area_grade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // order_id and textColorFlag hold the same code: "1" for grade, "0" for distance
                // and "2" for sales volume. order_id is the value the request sends.
                order_id = "1";
                textColorFlag = GRADE;
                textview_fragment_store_grade.setText("\u8bc4\u5206\u6700\u9ad8");
                // The popup closes before the reload, which resets page to 1 and bumps
                // listGeneration.
                popupWindowRight.dismiss();
                // 加载第一页数据
                requestFristPageStoreListData();
            }
        });
        // 距离最近
        textview_popupwindow_fragment_store_area_distance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                order_id = "0";
                textColorFlag = DISTANCE;
                textview_fragment_store_grade.setText("\u8ddd\u79bb\u6700\u8fd1");
                popupWindowRight.dismiss();
                // 加载第一页数据
                requestFristPageStoreListData();
            }
        });
        // 销量最高
        textview_popupwindow_fragment_store_area_sales_volume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                order_id = "2";
                textColorFlag = SALES_VOLUME;
                textview_fragment_store_grade.setText("\u9500\u91cf\u6700\u9ad8");
                popupWindowRight.dismiss();
                // 加载第一页数据
                requestFristPageStoreListData();
            }
        });

        // 让popupWindow点击外面可以消失
        popupWindowRight = new PopupWindow(view, relativelayout_fragment_store_right.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
        popupWindowRight.showAsDropDown(relativelayout_fragment_store_right, 0, 0);
    }

    /**
     * 请求网络第一页的数据
     */
    private void requestFristPageStoreListData() {
        // 设置当前页值
        page = 1;
        // Bumping listGeneration marks any load-more started under the old area, order or refresh
        // as stale. Example: the generation is 3 when a load-more is sent, and the user then picks
        // a new order, making it 4. The late 112 reply fails loadMoreGeneration == listGeneration
        // in dataUpdate and is ignored, so page stays 1.
        listGeneration++;
        // 开启刷新
        xlistview_fragment_store_storelist.startRefresh();
        // Parameters are area, city, order, the stored longitude and latitude, and page_num. A
        // token is added only when one is stored, so signed-out users send no token key.
        List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
        String token = DataRequest.getValueByKey(getActivity(), "token");
        // 区域id
        basicNameValuePairs.add(new OBasicNameValuePair("area_id", area_id));
        // city_id
        basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest
                .getValueByKey(getActivity(), "cityId")));
        // order_id
        basicNameValuePairs.add(new OBasicNameValuePair("order_id", order_id));
        // lng
        basicNameValuePairs.add(new OBasicNameValuePair("lng", DataRequest.getValueByKey(getActivity(), "longitude")));
        // lat
        basicNameValuePairs.add(new OBasicNameValuePair("lat", DataRequest.getValueByKey(getActivity(), "latitude")));
        // page_num
        basicNameValuePairs.add(new OBasicNameValuePair("page_num", String.valueOf(page)));
        // token
        if (!token.equals("")) {
            basicNameValuePairs.add(new OBasicNameValuePair("token", token));
        }
        Type type = new TypeToken<List<StoreListBean>>() {
        }.getType();
        // The URL is the stored server address joined with the store-list path. The reply is
        // parsed into StoreListBean through the TypeToken and posted to handler with what 111.
        DataRequest.dataRequestForPost(
                DataRequest.getValueByKey(getActivity(), "serverIp") + HttpRequestURL.Server1.Store.StoreList, basicNameValuePairs, handler, 111, type,
                StoreListBean.class);
    }

    /**
     * 加载更多，请求下一页的数据
     */
    private void requestOtherPageStoreListData() {
        // Records the generation at send time. page is not changed here, so two load-mores sent
        // before any reply both ask for page + 1.
        loadMoreGeneration = listGeneration;
        List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
        String token = DataRequest.getValueByKey(getActivity(), "token");
        // 区域id
        basicNameValuePairs.add(new OBasicNameValuePair("area_id", area_id));
        // city_id
        basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest
                .getValueByKey(getActivity(), "cityId")));
        // order_id
        basicNameValuePairs.add(new OBasicNameValuePair("order_id", order_id));
        // lng
        basicNameValuePairs.add(new OBasicNameValuePair("lng", DataRequest.getValueByKey(getActivity(), "longitude")));
        // lat
        basicNameValuePairs.add(new OBasicNameValuePair("lat", DataRequest.getValueByKey(getActivity(), "latitude")));
        // page_num
        basicNameValuePairs.add(new OBasicNameValuePair("page_num", String.valueOf(page + 1)));
        // token
        if (!token.equals("")) {
            basicNameValuePairs.add(new OBasicNameValuePair("token", token));
        }
        Type type = new TypeToken<List<StoreListBean>>() {
        }.getType();
        // Same request as the first page, except page_num is page + 1 and the reply arrives with
        // what 112.
        DataRequest.dataRequestForPost(
                DataRequest.getValueByKey(getActivity(), "serverIp") + HttpRequestURL.Server1.Store.StoreList, basicNameValuePairs, handler, 112, type,
                StoreListBean.class);
    }

    /**
     * handle返回数据 111,112
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Replies can arrive after the fragment is destroyed or detached. With no live self or
            // activity, there is nothing to update.
            if (self == null || self.getActivity() == null) {
                return;
            }
            // The flag passed to dataUpdate is whether a token is stored when the reply is
            // handled. Only then is a token-error code treated as an expired session.
            if (DataRequest.getValueByKey(self.getActivity(), "token").equals("")) {
                dataUpdate(msg.obj, msg.what, false);
            } else {
                dataUpdate(msg.obj, msg.what, true);
            }
        }
    };

    /**
     * 处理网络请求返回的数据
     * 
     * @param msgObj
     * @param msgWhat
     * @param flag
     */
    private void dataUpdate(Object msgObj, int msgWhat, boolean flag) {
        MessageDataBean messageDataBean = (MessageDataBean) msgObj;
        // The matching spinner stops before any check, so the indicator ends even on a null reply,
        // a missing code or an error code.
        if (msgWhat == 111) {
            xlistview_fragment_store_storelist.stopRefresh();
        } else if (msgWhat == 112) {
            xlistview_fragment_store_storelist.stopLoadMore();
        }

        // A null reply changes nothing else, and stores keep their current contents.
        if (messageDataBean != null) {

            // A reply without a code shows its message as a toast.
            if (messageDataBean.getCode() == null) {
                Toast.makeText(self.getActivity(), messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            } else {

                // A reply whose code or message is empty is dropped without a toast.
                if (messageDataBean.getCode() == null || messageDataBean.getCode().equals("")
                        || messageDataBean.getMessage() == null || messageDataBean.getMessage().equals("")) {

                } else {
                    // parseInt needs the code to be a decimal integer string. A non-numeric code
                    // throws NumberFormatException here.
                    if (flag && Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
                        Toast.makeText(self.getActivity(),
                                "\u7528\u6237\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01",
                                Toast.LENGTH_SHORT).show();
                        // 清空token
                        DataRequest.saveValueByKey(self.getActivity(), "token", "");
                        // 前往登录页面
                        Intent intent = new Intent(self.getActivity(), LoginActivity.class);
                        // isTokenError tells LoginActivity why it was opened. The token was
                        // cleared just above, so later requests are sent without one.
                        intent.putExtra("isTokenError", true);
                        self.startActivity(intent);
                    } else {

                        // Any code other than OK, including TokenError while signed out, shows the
                        // server's message.
                        if (Integer.parseInt(messageDataBean.getCode()) != ServerResponseCode.OK) {
                            Toast.makeText(self.getActivity(), messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {

                            // A successful reply without data leaves the list untouched.
                            if (messageDataBean.getData() == null) {

                            } else {
                                if (msgWhat == 111) {
                                    // 停止刷新
                                    xlistview_fragment_store_storelist.stopRefresh();
                                    StoreListBean store_list_bean = (StoreListBean) messageDataBean.getData();
                                    List<StoreBean> store_list = store_list_bean.getStore_list();
                                    // A first-page reply replaces the whole list, so stores from
                                    // an earlier area, order or page are removed.
                                    stores.clear();
                                    stores.addAll(store_list);
                                    storeListAdapter.notifyDataSetChanged();
                                } else if (msgWhat == 112 && loadMoreGeneration == listGeneration) {
                                    // 停止加载更多
                                    xlistview_fragment_store_storelist.stopLoadMore();
                                    StoreListBean store_list_bean = (StoreListBean) messageDataBean.getData();
                                    List<StoreBean> store_list = store_list_bean.getStore_list();
                                    // An empty page leaves page unchanged. Example: page is 2,
                                    // load-more asks for 3, and five stores arrive, so page
                                    // becomes 3. If none arrive, page stays 2 and the next
                                    // load-more asks for 3 again.
                                    if (store_list.size() > 0) {
                                        page++;
                                        stores.addAll(store_list);
                                        storeListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
