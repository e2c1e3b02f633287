/*
 * Shows a pull-to-refresh list of activities and opens the details screen for a tapped one.
 * onCreateView builds the list and adapter over a shared ActiveListBean list, then posts the
 * first-page request; the reply comes back through handler with msg.what 111 and is applied by
 * dataUpdate. A refresh repeats that same request, while load-more never fetches, so the list only
 * ever holds one page. Taps read the same bean list the adapter draws, offset by one position.
 */
package com.evrilix.app.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.ActiveListAdapter;
import com.evrilix.app.core.bean.ActiveListBean;
import com.evrilix.app.core.bean.ActiveListFirstBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.active.ActiveDetailsActivity;
import com.evrilix.app.core.ui.home.ChooseCarBrandActivity;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own pull-refresh and item-click listener; both are registered in
 * setListener.
 */
public class ActiveFragment extends Fragment implements XListView.XListViewListener,
        AdapterView.OnItemClickListener {
    private XListView xlistview_fragment_active_list;
    /**
     * Reference to this fragment, set in onCreateView. The handler and dataUpdate reach the
     * fragment through it.
     */
    private ActiveFragment self;

    private ActiveListAdapter activeListAdapter;
    /**
     * The fragment and the adapter share this list: dataUpdate clears and refills it in place and
     * then notifies the adapter, so assigning a new list object would leave the adapter drawing
     * the old one.
     */
    private List<ActiveListBean> activeListBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active, null);
        // self has to be set before initView runs, because initView calls self.getActivity() when
        // it sets up the header loading.
        self = this;
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        xlistview_fragment_active_list = (XListView) view
                .findViewById(R.id.xlistview_fragment_active_list);

        activeListBeans = new ArrayList<ActiveListBean>();
        activeListAdapter = new ActiveListAdapter(activeListBeans,
                getActivity());
        xlistview_fragment_active_list.setAdapter(activeListAdapter);

        xlistview_fragment_active_list.initHeadLoading(self.getActivity());
        xlistview_fragment_active_list.setPullRefreshEnable(true);
        xlistview_fragment_active_list.setPullLoadEnable(true);

        // The first request goes out before setListener runs, because its reply comes back through
        // handler, not through the list listeners.
        requestFristPageActiveListData(111);
    }

    private void setListener() {
        xlistview_fragment_active_list.setXListViewListener(this);
        xlistview_fragment_active_list.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull refresh sends the same first-page request tagged 111, so dataUpdate replaces the
        // whole list instead of appending to it.
        requestFristPageActiveListData(111);
    }

    @Override
    public void onLoadMore() {
        // Load-more never asks for a second page: it ends the loading state at once and shows the
        // footer text, so the list keeps only what the first-page request returned.
        xlistview_fragment_active_list.stopLoadMore();
        xlistview_fragment_active_list.setFooterNoMessage("没有更多数据了");
    }

    /** 请求该页面第一页数据 **/
    private void requestFristPageActiveListData(int url) {
        // Shows the refresh indicator. Any reply with msg.what 111 stops it.
        xlistview_fragment_active_list.startRefresh();

        // 加入Post请求数据
        List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
        // The token is sent only when it is non-empty; with an empty stored token the request goes
        // out without one.
        String token = DataRequest.getValueByKey(getActivity(), "token");

        basicNameValuePairs.add(new OBasicNameValuePair("city_id",
                DataRequest.getValueByKey(getActivity(), "cityId")));
        // is_home is always sent as 0 by this list.
        basicNameValuePairs.add(new OBasicNameValuePair("is_home", "0"));
        if (!token.equals("")) {
            basicNameValuePairs.add(new OBasicNameValuePair("token", token));
        }
        // The TypeToken describes a list of ActiveListFirstBean and the class argument names the
        // single bean; dataUpdate later casts getData() to one ActiveListFirstBean.
        Type type = new TypeToken<List<ActiveListFirstBean>>() {
        }.getType();
        // The URL is the stored serverIp value followed by the ActiveList path. The int passed as
        // url comes back as the reply's msg.what, which is how dataUpdate recognises a first-page
        // reply.
        DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(),
                "serverIp")
                + HttpRequestURL.Server1.Active.ActiveList,
                basicNameValuePairs, handler, url, type,
                ActiveListFirstBean.class);
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment, and every reply is handled on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment is detached; getActivity() is then null and
            // the reply is dropped, because every later step needs the activity.
            if (getActivity() == null) {
                return;
            }
            // The token is read when the reply arrives, not when the request was sent, so hasToken
            // follows the login state at that moment.
            if (DataRequest.getValueByKey(self.getActivity(), "token").equals(
                    "")) {
                dataUpdate(msg.obj, msg.what, false);
            } else {
                dataUpdate(msg.obj, msg.what, true);
            }
        }
    };

    /**
     * UI界面上的数据更新
     **/
    private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
        MessageDataBean dataBean = (MessageDataBean) msgObj;
        // The indicator stops for every 111 reply, including a null or error one, so an error does
        // not leave it spinning.
        if (msgWhat == 111) {
            xlistview_fragment_active_list.stopRefresh();
        }
        if (dataBean != null) {
            // A missing code counts as a failure, and the message is shown exactly as it was
            // received.
            if (dataBean.getCode() == null) {
                Toast.makeText(self.getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            } else if (dataBean.getCode() != null
                    && !dataBean.getCode().equals("")
                    && dataBean.getMessage() != null
                    && !dataBean.getMessage().equals("")) {
                // A token error is only handled when a token is stored. The code must be numeric
                // text, because it is parsed as an int here and again below.
                if (hasToken
                        && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
                    // 用户token错误
                    Toast.makeText(self.getActivity(), "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT)
                            .show();
                    // Clearing the stored token first means later requests go out without it and
                    // later replies take the hasToken false path.
                    DataRequest.saveValueByKey(self.getActivity(), "token", "");
                    Intent intent = new Intent(self.getActivity(),
                            LoginActivity.class);
                    intent.putExtra("isTokenError", true);
                    self.startActivity(intent);

                } else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
                    Toast.makeText(self.getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (dataBean.getData() != null) {

                        // Only replies tagged 111 are applied; a successful reply with any other
                        // msg.what changes nothing.
                        if (msgWhat == 111) {// 第一次或刷新请求请求
                            xlistview_fragment_active_list.stopRefresh();

                            ActiveListFirstBean data = (ActiveListFirstBean) dataBean
                                    .getData();
                            List<ActiveListBean> activity_list = data
                                    .getActivity_list();
                            // An empty activity_list keeps the current rows and only sets the
                            // footer text; a non-empty one replaces every row, so 10 old rows and
                            // 4 new ones leave 4 rows.
                            if (activity_list.size() > 0) {
                                activeListBeans.clear();
                                activeListBeans.addAll(activity_list);
                                activeListAdapter.notifyDataSetChanged();
                            } else {
                                xlistview_fragment_active_list
                                        .setFooterNoMessage("没有更多数据了");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A user with neither a token nor a stored car_category_id is sent to choose a car and no item
     * opens; either one is enough to go on.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // 跳转
        if (DataRequest.getValueByKey(self.getActivity(), "token").equals("")
                && DataRequest.getValueByKey(self.getActivity(),
                        "car_category_id").equals("")) {
            Toast.makeText(getActivity(), "请添加车型", Toast.LENGTH_SHORT).show();
            Intent add_car = new Intent(getActivity(),
                    ChooseCarBrandActivity.class);
            startActivity(add_car);
            return;
        }

        // Positions are one ahead of the bean list, so the row at position 1 reads index 0 of
        // activeListBeans.
        ActiveListBean activeListBean = activeListBeans.get(arg2 - 1);
        String activity_id = activeListBean.getActivity_id();

        // State "3" only shows the ended message; any other state opens ActiveDetailsActivity with
        // the activity id and a fixed title.
        if (activeListBean.getActivity_state().equals("3")) {
            Toast.makeText(getActivity(), "活动已经结束！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(),
                    ActiveDetailsActivity.class);
            intent.putExtra("activity_id", activity_id);
            intent.putExtra("title_name", "活动详情");
            // This screen is started through the hosting activity, while the login and car-brand
            // screens are started by the fragment itself.
            getActivity().startActivity(intent);
        }
    }
}
