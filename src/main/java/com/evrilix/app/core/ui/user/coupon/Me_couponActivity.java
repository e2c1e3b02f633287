/*
 * Shows the user's coupons as a list that can be narrowed by seven type chips and switched between
 * all coupons and those about to expire; tapping a row opens a detail screen chosen by the row's
 * type_id. onResume and each filter click empty the shared data list, then call requestData, which
 * posts type_id and time to Constant.Server1.USABLE through PushData and appends the parsed rows
 * for YouHuiQuanAdapter. Most of these paths also call requestOutDateData, which posts to the same
 * endpoint only to count expiring coupons for the banner text. The reply parser and the row click
 * handler both use the map_store and coupon_id fields as scratch. The flag and flagx booleans
 * track whether the xianshi panel and the xiaoxixx menu are open.
 */
package com.evrilix.app.core.ui.user.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.YouHuiQuanAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_couponActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout5;// 卡券领取
    private LinearLayout layout8;// 卡券激活
    private LinearLayout layout55;// 所有分类
    private LinearLayout huiyuanzhongxin;// 回到主页
    private LinearLayout shouyesx;// 首页刷新
    private LinearLayout xiaoxidzf;// 主页消息单个顶部
    private LinearLayout xxxy;// 优惠券右上角
    private LinearLayout xiaoxixx;// 查看更多
    private LinearLayout quanbufenlei;// 全部分类
    private TextView outdatetimeCountTV;// 多少即将过期
    private LinearLayout quanwang;// 全网通用
    private LinearLayout mendianshangpin;// 门店当点商品
    private LinearLayout mendianfenlei;// 门店商品分类
    private LinearLayout mendiantongyong;// 门店通用
    private LinearLayout tongyongshangpin;// 通用当点商品
    private LinearLayout tongyongfenlei;// 通用商品分类
    private LinearLayout xianshi;
    private LinearLayout layout99;
    private TextView allCategoryTv;
    private TextView generalNetworkTv;
    private TextView storeGoodsTv;
    private TextView storeCategoryTv;
    private TextView storeGeneralTv;
    private TextView GeneralGoodsTv;
    private TextView GeneralCategoryTv;
    private YouHuiQuanAdapter adapter;
    private ListView xiagqimg;
    /**
     * Rows backing the adapter, one map per coupon holding the string fields id, amount,
     * required_amount, start_datetime, end_datetime, type_id, type and voucherState. The adapter
     * is built over this instance, so the code only clears and refills the list and never assigns
     * a new one.
     */
    private List<Map<String, Object>> data = new ArrayList();
    /**
     * Scratch map: the reply parser builds each new row in it, and the row click handler later
     * points it at the tapped row.
     */
    private Map<String, Object> map_store;
    /**
     * Set from each parsed coupon just before it is stored in that coupon's row map.
     */
    private String type_id;
    /**
     * Written by both the parser, once per row, and the click handler. After a reply is parsed it
     * holds the last row's id until a row is tapped.
     */
    private String coupon_id;
    /**
     * The tapped row's type_id, compared with "0" to "5" to pick a detail screen.
     */
    private String type_id1;
    protected PushData pushData;
    /**
     * Both request methods overwrite this with PushData.getInstance() before posting.
     */
    protected PushData pushData1;
    private LinearLayout layout11;// 优惠券返回
    private LinearLayout layout22;
    /**
     * Tracks whether the xianshi panel is shown. Each chip click sets it false, so the next
     * all-coupons tab press shows the panel.
     */
    boolean flag = false;
    /**
     * Sent to Me_coupon_freeActivity as a binary string; with the value 1, Integer.toBinaryString
     * gives "1".
     */
    int x = 1;
    int y = 2;
    /**
     * Tracks whether xiaoxixx is shown. It starts false, which matches onCreate hiding that view.
     */
    boolean flagx = false;
    /**
     * Number of entries in coupon_list from the last requestOutDateData reply; it is 0 until the
     * first reply arrives.
     */
    private int outdatetimeCountStr = 0;
    private TextView quanbu_leixing;
    private TextView daoqishijian_;

    /**
     * Binds the views and click listeners and attaches the adapter to the list. No data is loaded
     * here: onResume always follows onCreate in the Android lifecycle and sends the first
     * requests.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_coupon);

        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);// 优惠券返回
        layout11.setOnClickListener(this);
        layout5 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardbuy);
        layout5.setOnClickListener(this);
        layout8 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardactive);
        layout8.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // Starts hidden so that the first press of the more button, with flagx false, shows it.
        xiaoxixx.setVisibility(View.GONE);
        quanbufenlei = (LinearLayout) findViewById(R.id.quanbufenlei);
        quanbufenlei.setOnClickListener(this);
        quanwang = (LinearLayout) findViewById(R.id.quanwang);
        quanwang.setOnClickListener(this);
        mendianshangpin = (LinearLayout) findViewById(R.id.mendianshangpin);
        mendianshangpin.setOnClickListener(this);
        mendianfenlei = (LinearLayout) findViewById(R.id.mendianfenlei);
        mendianfenlei.setOnClickListener(this);
        mendiantongyong = (LinearLayout) findViewById(R.id.mendiantongyong);
        mendiantongyong.setOnClickListener(this);
        tongyongshangpin = (LinearLayout) findViewById(R.id.tongyongshangpin);
        tongyongshangpin.setOnClickListener(this);
        tongyongfenlei = (LinearLayout) findViewById(R.id.tongyongfenlei);
        tongyongfenlei.setOnClickListener(this);
        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);
        layout22 = (LinearLayout) findViewById(R.id.layout22);
        layout22.setOnClickListener(this);
        xianshi = (LinearLayout) findViewById(R.id.xianshi);
        layout55 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_allcategory);
        layout55.setOnClickListener(this);
        layout99 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_datedue);
        layout99.setOnClickListener(this);
        outdatetimeCountTV = (TextView) findViewById(R.id.outdatetimeCount);
        xianshi.setVisibility(View.GONE);
        allCategoryTv = (TextView) findViewById(R.id.allCategoryTv);
        generalNetworkTv = (TextView) findViewById(R.id.generalNetworkTv);
        storeGoodsTv = (TextView) findViewById(R.id.storeGoodsTv);
        storeCategoryTv = (TextView) findViewById(R.id.storeCategoryTv);
        storeGeneralTv = (TextView) findViewById(R.id.storeGeneralTv);
        GeneralGoodsTv = (TextView) findViewById(R.id.GeneralGoodsTv);
        GeneralCategoryTv = (TextView) findViewById(R.id.GeneralCategoryTv);
        xiagqimg = (ListView) findViewById(R.id.xiagqimg);
        // The adapter is built over the data list. The request code calls notifyDataSetChanged
        // after it changes that list.
        adapter = new YouHuiQuanAdapter(this, data);
        xiagqimg.setAdapter(adapter);
        daoqishijian_ = (TextView) findViewById(R.id.daoqishijian_);
        quanbu_leixing = (TextView) findViewById(R.id.quanbu_leixing);

        // Opens the detail screen for the tapped row. Position indexes data directly, and the
        // row's values are copied into the map_store and coupon_id fields that the reply parser
        // also writes.
        xiagqimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                map_store = data.get(position);
                coupon_id = ((String) map_store.get("id"));
                type_id1 = ((String) map_store.get("type_id"));
                // Each type_id from "0" to "5" opens its own detail activity and passes only the
                // coupon id, under the key "id": 0 opens details3, 1 opens details6, 2 opens
                // details2, 3 opens details5, 4 opens details4 and 5 opens details1. Any other
                // value opens nothing.
                if (type_id1.equals("0")) {
                    Log.e("券类型为0", "券类型为0");
                    Intent intent = new Intent(Me_couponActivity.this,
                            Me_coupon_details3Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", coupon_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type_id1.equals("1")) {
                    Log.e("券类型为1", "券类型为1");
                    Intent intent = new Intent(Me_couponActivity.this,
                            Me_coupon_details6Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", coupon_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type_id1.equals("2")) {
                    Log.e("券类型为2", "券类型为2");
                    Intent intent = new Intent(Me_couponActivity.this,
                            Me_coupon_details2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", coupon_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type_id1.equals("3")) {
                    Log.e("券类型为3", "券类型为3");
                    Intent intent = new Intent(Me_couponActivity.this,
                            Me_coupon_details5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", coupon_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type_id1.equals("4")) {
                    Log.e("券类型为4", "券类型为4");
                    Intent intent = new Intent(Me_couponActivity.this,
                            Me_coupon_details4Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", coupon_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type_id1.equals("5")) {
                    Log.e("券类型为5", "券类型为5");
                    Intent intent = new Intent(Me_couponActivity.this,
                            Me_coupon_details1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", coupon_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs on first display and again on each return from a detail, free-coupon or activation
     * screen. The list is therefore reloaded from scratch, and the tabs and chips go back to the
     * all-coupons, all-types view.
     */
    protected void onResume() {
        super.onResume();
        // Passing the list to its own removeAll empties it. This must happen before requestData,
        // because replies are appended.
        data.removeAll(data);
        requestData("-1", "0");// -1为全部点击初始化
        requestOutDateData("-1", "1");// 查询即将过期优惠券
        // Gives the tabs and the seven chips the same styling a quanbufenlei click produces, so
        // the highlighted chip matches the "-1" request sent above.
        quanbu_leixing.setTextColor(0xffff4b00);
        daoqishijian_.setTextColor(0xff686868);
        allCategoryTv.setTextColor(0xfffd4b00);
        generalNetworkTv.setTextColor(0xffa8abad);
        storeGoodsTv.setTextColor(0xffa8abad);
        storeCategoryTv.setTextColor(0xffa8abad);
        storeGeneralTv.setTextColor(0xffa8abad);
        GeneralGoodsTv.setTextColor(0xffa8abad);
        GeneralCategoryTv.setTextColor(0xffa8abad);
        quanbufenlei.setBackgroundResource(R.drawable.corners_bg11);
        quanwang.setBackgroundResource(R.drawable.corners_bg3);
        mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
        mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
        mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
        tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
        tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
        // Because flag is set true just before the test, the else branch runs: xianshi ends hidden
        // and flag ends false. The next all-coupons tab press then shows the panel.
        flag = true;
        if (!flag) {
            xianshi.setVisibility(View.VISIBLE);
            flag = true;
        } else {
            xianshi.setVisibility(View.GONE);
            flag = false;
        }
    }

    /**
     * Dispatches on the view id. Each chip clears data, restyles all seven chips so that only the
     * pressed one has corners_bg11 and the highlight color, sets flag false, and reloads both the
     * list and the expiring count with its own type_id. The two tabs change only the time filter.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the xiaoxixx menu and keeps flagx in step with its visibility.
            case R.id.linearlayout_cardmanage_more:
                if (flagx == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flagx = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flagx = false;
                }
                break;
            case R.id.linearlayout_cardmanage_back:
                finish();
                break;
            case R.id.linearlayout_cardmanage_cardbuy:
                Intent intent = new Intent(this,
                        Me_coupon_freeActivity.class);
                String ss = Integer.toBinaryString(x);
                intent.putExtra("xx", ss);
                // Request code 0. The list refresh on return comes from onResume, which runs when
                // this screen comes back to the front.
                startActivityForResult(intent, 0);
                break;
            case R.id.linearlayout_cardmanage_cardactive:
                Intent intentx = new Intent(this,
                        ActivationCouponActivity.class);
                startActivity(intentx);
                break;
            // All-coupons tab: highlights quanbu_leixing, shows layout22, toggles xianshi through
            // flag, then reloads with type_id "-1" and time "0" and refreshes the expiring count.
            case R.id.linearlayout_cardmanage_allcategory:
                quanbu_leixing.setTextColor(0xffff4b00);
                daoqishijian_.setTextColor(0xff686868);
                layout22.setVisibility(View.VISIBLE);
                if (!flag) {
                    xianshi.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xianshi.setVisibility(View.GONE);
                    flag = false;
                }
                data.clear();
                requestData("-1", "0");// -1为全部点击初始化
                requestOutDateData("-1", "1");// 查询即将过期优惠券
                break;
            // Expiring tab: hides layout22 and xianshi and lists coupons of every type with time
            // "1". The banner count is not requested again here.
            case R.id.linearlayout_cardmanage_datedue:// 即将过期
                data.clear();
                quanbu_leixing.setTextColor(0xff686868);
                daoqishijian_.setTextColor(0xffff4b00);
                layout22.setVisibility(View.GONE);
                xianshi.setVisibility(View.GONE);
                requestData("-1", "1");
                break;
            // Performs the same steps as the expiring tab, in a slightly different order, with the
            // same type_id "-1" and time "1" request.
            case R.id.layout22:
                quanbu_leixing.setTextColor(0xff686868);
                daoqishijian_.setTextColor(0xffff4b00);
                xianshi.setVisibility(View.GONE);
                layout22.setVisibility(View.GONE);
                data.clear();
                requestData("-1", "1");
                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx:
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;
            // Chip to type_id sent: quanbufenlei "-1", quanwang "0", mendianshangpin "1",
            // mendianfenlei "2", mendiantongyong "3", tongyongshangpin "4", tongyongfenlei "5".
            // Every chip sends time "0" for the list and also refreshes the expiring count.
            case R.id.quanbufenlei:
                data.clear();
                allCategoryTv.setTextColor(0xfffd4b00);
                generalNetworkTv.setTextColor(0xffa8abad);
                storeGoodsTv.setTextColor(0xffa8abad);
                storeCategoryTv.setTextColor(0xffa8abad);
                storeGeneralTv.setTextColor(0xffa8abad);
                GeneralGoodsTv.setTextColor(0xffa8abad);
                GeneralCategoryTv.setTextColor(0xffa8abad);
                quanbufenlei.setBackgroundResource(R.drawable.corners_bg11);
                quanwang.setBackgroundResource(R.drawable.corners_bg3);
                mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
                mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
                mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
                tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
                tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
                // Resetting flag here means the next all-coupons tab press shows xianshi, whatever
                // state it was in before.
                flag = false;
                requestData("-1", "0");// -1为全部点击初始化
                requestOutDateData("-1", "1");// 查询即将过期优惠券
                break;
            // Same pattern as quanbufenlei: only this chip's text and background are highlighted,
            // and type_id "0" goes to both requests.
            case R.id.quanwang:
                data.clear();
                allCategoryTv.setTextColor(0xffa8abad);
                generalNetworkTv.setTextColor(0xfffd4b00);
                storeGoodsTv.setTextColor(0xffa8abad);
                storeCategoryTv.setTextColor(0xffa8abad);
                storeGeneralTv.setTextColor(0xffa8abad);
                GeneralGoodsTv.setTextColor(0xffa8abad);
                GeneralCategoryTv.setTextColor(0xffa8abad);
                quanwang.setBackgroundResource(R.drawable.corners_bg11);
                quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
                mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
                mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
                mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
                tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
                tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
                flag = false;
                requestData("0", "0");
                requestOutDateData("0", "1");
                break;
            // type_id "1" is sent to both the list and the count request.
            case R.id.mendianshangpin:
                data.clear();
                allCategoryTv.setTextColor(0xffa8abad);
                generalNetworkTv.setTextColor(0xffa8abad);
                storeGoodsTv.setTextColor(0xfffd4b00);
                storeCategoryTv.setTextColor(0xffa8abad);
                storeGeneralTv.setTextColor(0xffa8abad);
                GeneralGoodsTv.setTextColor(0xffa8abad);
                GeneralCategoryTv.setTextColor(0xffa8abad);
                mendianshangpin.setBackgroundResource(R.drawable.corners_bg11);
                quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
                quanwang.setBackgroundResource(R.drawable.corners_bg3);
                mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
                mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
                tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
                tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
                flag = false;
                requestData("1", "0");
                requestOutDateData("1", "1");
                break;
            // type_id "2" is sent to both the list and the count request.
            case R.id.mendianfenlei:
                data.clear();
                allCategoryTv.setTextColor(0xffa8abad);
                generalNetworkTv.setTextColor(0xffa8abad);
                storeGoodsTv.setTextColor(0xffa8abad);
                storeCategoryTv.setTextColor(0xfffd4b00);
                storeGeneralTv.setTextColor(0xffa8abad);
                GeneralGoodsTv.setTextColor(0xffa8abad);
                GeneralCategoryTv.setTextColor(0xffa8abad);
                mendianfenlei.setBackgroundResource(R.drawable.corners_bg11);
                quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
                quanwang.setBackgroundResource(R.drawable.corners_bg3);
                mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
                mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
                tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
                tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
                flag = false;
                requestData("2", "0");
                requestOutDateData("2", "1");
                break;
            // type_id "3" is sent to both the list and the count request.
            case R.id.mendiantongyong:
                data.clear();
                allCategoryTv.setTextColor(0xffa8abad);
                generalNetworkTv.setTextColor(0xffa8abad);
                storeGoodsTv.setTextColor(0xffa8abad);
                storeCategoryTv.setTextColor(0xffa8abad);
                storeGeneralTv.setTextColor(0xfffd4b00);
                GeneralGoodsTv.setTextColor(0xffa8abad);
                GeneralCategoryTv.setTextColor(0xffa8abad);
                mendiantongyong.setBackgroundResource(R.drawable.corners_bg11);
                quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
                quanwang.setBackgroundResource(R.drawable.corners_bg3);
                mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
                mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
                tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
                tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
                flag = false;
                requestData("3", "0");
                requestOutDateData("3", "1");
                break;
            // type_id "4" is sent to both the list and the count request.
            case R.id.tongyongshangpin:
                data.clear();
                allCategoryTv.setTextColor(0xffa8abad);
                generalNetworkTv.setTextColor(0xffa8abad);
                storeGoodsTv.setTextColor(0xffa8abad);
                storeCategoryTv.setTextColor(0xffa8abad);
                storeGeneralTv.setTextColor(0xffa8abad);
                GeneralGoodsTv.setTextColor(0xfffd4b00);
                GeneralCategoryTv.setTextColor(0xffa8abad);
                tongyongshangpin.setBackgroundResource(R.drawable.corners_bg11);
                quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
                quanwang.setBackgroundResource(R.drawable.corners_bg3);
                mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
                mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
                mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
                tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
                flag = false;
                requestData("4", "0");
                requestOutDateData("4", "1");
                break;
            // type_id "5" is sent to both the list and the count request.
            case R.id.tongyongfenlei:
                data.clear();
                allCategoryTv.setTextColor(0xffa8abad);
                generalNetworkTv.setTextColor(0xffa8abad);
                storeGoodsTv.setTextColor(0xffa8abad);
                storeCategoryTv.setTextColor(0xffa8abad);
                storeGeneralTv.setTextColor(0xffa8abad);
                GeneralGoodsTv.setTextColor(0xffa8abad);
                GeneralCategoryTv.setTextColor(0xfffd4b00);
                tongyongfenlei.setBackgroundResource(R.drawable.corners_bg11);
                quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
                quanwang.setBackgroundResource(R.drawable.corners_bg3);
                mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
                mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
                mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
                tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
                flag = false;
                requestData("5", "0");
                requestOutDateData("5", "1");
                break;
        }
    }

    /**
     * 优惠券列表查询
     */
    public void requestData(String id, String timeType) {
        // type_id is the chip id from onClick ("-1" for all) and time is "0" for all or "1" for
        // expiring. Results are appended to data, so callers clear data first; the adapter is
        // told of that clear here, before the list can lay out again.
        adapter.notifyDataSetChanged();
        // Each reply branch below (a null reply, a non-200 code, or a USABLE reply) calls
        // hideDialog.
        showDialog("");
        // Shared with requestOutDateData, which assigns the same field before its own post.
        pushData1 = PushData.getInstance();
        JSONObject params1 = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number, so these two literal
        // string puts do not reach the catch.
        try {
            params1.put("type_id", id);
            params1.put("time", timeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both request methods post to the same USABLE endpoint. The callback declares
        // JSONException, so a missing code or message field ends the callback by throwing out of
        // OnMessageResponse.
        pushData1.httpClientPostSendWithToken(params1, Constant.Server1.USABLE,
                new BusinessResponse() {
                    @Override
                    public void OnMessageResponse(String url, JSONObject jo)
                            throws JSONException {
                        if (jo == null) {
                            hideDialog();
                        } else if (jo.getString("code").equals("200")) {
                            Log.e("优惠券jo", jo.toString());
                            // Rows are parsed only when the reply names the USABLE endpoint.
                            if (url.equals(Constant.Server1.USABLE)) {
                                // Parsed rows are collected here first, so a row that fails
                                // partway through leaves data untouched.
                                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                                try {
                                    JSONArray jsonArray = jo
                                            .getJSONArray("coupon_list");
                                    // Every field below is read with getString, which throws
                                    // JSONException when a key is absent. Rows reach data only once
                                    // all of them are read, and the list and dialog are updated
                                    // either way.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray
                                                .getJSONObject(i);
                                        // coupon_id and type_id are fields, so each pass
                                        // overwrites them. After the loop they hold the last row's
                                        // values.
                                        coupon_id = jsonObject.getString("id");
                                        String amount = jsonObject
                                                .getString("amount");
                                        String required_amount = jsonObject
                                                .getString("required_amount");
                                        String start_datetime = jsonObject
                                                .getString("start_datetime");
                                        String end_datetime = jsonObject
                                                .getString("end_datetime");
                                        type_id = jsonObject.getString("type_id");
                                        String type = jsonObject.getString("type");
                                        String voucherState = jsonObject
                                                .getString("voucherState");
                                        // A new map is made for each coupon so that rows do not
                                        // share one instance.
                                        map_store = new HashMap<String, Object>();
                                        map_store.put("id", coupon_id);
                                        map_store.put("amount", amount);// 优惠券说明
                                        map_store.put("required_amount",
                                                required_amount);// 几金额以上可以消费
                                        map_store
                                                .put("start_datetime",
                                                        start_datetime);// 优惠券开始时间
                                        map_store.put("end_datetime", end_datetime);// 礼券结束时间
                                        map_store.put("type_id", type_id);// 优惠券类型
                                        map_store.put("type", type);
                                        map_store
                                                .put("voucherState", voucherState);// 激活状态
                                        rows.add(map_store);
                                    }
                                    // Appended, not replaced: if data was not cleared before the
                                    // request, rows from an earlier reply stay in front of these.
                                    data.addAll(rows);
                                } finally {
                                    // Runs even when parsing throws, so the list redraws and the
                                    // dialog closes. The exception still propagates afterwards.
                                    adapter.notifyDataSetChanged();
                                    hideDialog();
                                }
                            }
                        } else {
                            // A non-200 reply shows the server's message. data stays as the caller
                            // left it, which is cleared, so the list appears empty.
                            Toast.makeText(Me_couponActivity.this,
                                    jo.getString("message"), Toast.LENGTH_SHORT)
                                    .show();
                            hideDialog();
                        }
                    }
                });
    }

    /**
     * 即将过期优惠券个数
     */
    public void requestOutDateData(String id, String timeType) {
        // Counts expiring coupons for the chosen type_id by reading only the size of coupon_list;
        // the rows themselves are not kept.
        showDialog("");
        pushData1 = PushData.getInstance();
        JSONObject params1 = new JSONObject();
        try {
            params1.put("type_id", id);
            params1.put("time", 1);// 查询即将过期优惠券
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData1.httpClientPostSendWithToken(params1, Constant.Server1.USABLE,
                new BusinessResponse() {
                    @Override
                    public void OnMessageResponse(String url, JSONObject jo)
                            throws JSONException {
                        if (jo == null) {
                            hideDialog();
                        } else {
                            Log.e("安卓接口jo", jo.toString());
                            // The code field is not checked here. A reply without coupon_list
                            // throws before the banner is updated; the dialog closes either way.
                            try {
                                JSONArray jsonArray = jo.getJSONArray("coupon_list");
                                // For example, a coupon_list with 3 entries sets the count to 3
                                // and the banner to "您有3张优惠券即将过期>>". An empty list shows 0.
                                outdatetimeCountStr = jsonArray.length();
                                outdatetimeCountTV.setText("您有"
                                        + outdatetimeCountStr + "张优惠券即将过期>>");
                            } finally {
                                hideDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Closes this screen, starts MainActivity, then sends a broadcast with the action
     * "android.intent.action.MY_BROADCAST". Unlike huidaoshouye, the broadcast carries index 3.
     * finish only schedules the close, so the two calls after it still run from this context.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }

    /**
     * Same steps as huiyuanzhongxin, but the broadcast carries only the msg extra and no index.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
