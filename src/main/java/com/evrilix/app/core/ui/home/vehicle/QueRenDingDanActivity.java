/*
 * Runs an order-confirmation screen for buying cards. It reads the card details and quantity from
 * the launching intent, shows the unit and line price, then sends three token-authenticated
 * requests for the e-coin balance, the usable cards and the usable coupons; every reply comes back
 * through OnMessageResponse, routed by URL. Each reply updates shared fields (e_money,
 * listarticle, coupon_money and coupon_id), then rebuilds the card adapter and calls
 * total_pricexx. total_pricexx recomputes the amount still owed in price_all by taking off
 * e-coins, then the chosen coupon, then the checked cards in order. The pay view posts
 * CARD_CREATEORDER; its reply either settles the order at once through xx or opens the payment
 * screen.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.AbstractSpinerxxAdapter;
import com.evrilix.app.core.adapter.QueRenAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Card;
import com.evrilix.app.core.bean.CouponModel;
import com.evrilix.app.core.bean.QueRenDingdan;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ShoppingZhifuActivity;
import com.evrilix.app.core.ui.store.ShoppingjihuohuiyuankaActivity;
import com.evrilix.app.core.ui.user.CardManageActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.SpinerPopWindowxx;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueRenDingDanActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse,
        AbstractSpinerxxAdapter.IOnItemSelectListener {

    /**
     * jiage holds the line price (unit price times quantity) as text, and onClick, the ASSETINFO
     * handler and total_pricexx all parse it back as their base amount. price_all holds the amount
     * still owed after deductions.
     */
    private TextView card_name1, market_price1, card_scope1, echebiTextView,
            echebi_TextView, xiaoji, jiage, price_all, quzhifuxx,
            jihuohuiyuankaxx;
    /**
     * Holds whatever PushData.getInstance() returned; each request method fetches it again just
     * before posting.
     */
    private PushData pushData;
    private LinearLayout xiaoxitiaozhuan, shouyetiaozhuan, xxxy, xiaoxixx,
            xiaofeiti;
    /**
     * e_money stays null until an ASSETINFO reply with code "200" arrives; the pay handler and
     * total_pricexx read null as "no e-coin balance". tv is the quantity string from the intent
     * and is parsed as a number.
     */
    private String card_id, card_name, market_price, card_scope,
            e_money = null, tv, cover_url, batch, xx;
    private ImageView logo;
    private FinalBitmap fb;
    private FinalLoad load;
    private TextView countxxTextView, mTView;
    /**
     * Usable cards from CARD_USABLE, each created with is_check "false". total_pricexx counts a
     * card only when its is_check is exactly the string "true".
     */
    private List<QueRenDingdan> listarticle = new ArrayList<QueRenDingdan>();
    /**
     * Both stay null until a coupon reply keeps at least one coupon. They then hold the first kept
     * coupon, and setHero replaces them when the user picks another.
     */
    private String coupon_money, coupon_id;
    /**
     * list_coupon and couponModels are appended in the same step, so dropdown position i matches
     * couponModels index i; setHero depends on that pairing.
     */
    List<Map<String, Object>> list_coupon = new ArrayList<Map<String, Object>>();
    private List<CouponModel> couponModels = new ArrayList<CouponModel>();
    private ImageView bianjiImageView;
    private EditText alterEditText;
    /**
     * Created once and never cleared, so entries that total_pricexx adds pile up across its runs.
     */
    private JSONArray jsonArray_card = new JSONArray();
    /**
     * e_coin is the e-coin figure sent with the order when the balance does not cover the line
     * price; total_pricexx sets it to the whole balance in that case. order_total_sn and
     * online_amount come from the CARD_CREATEORDER reply.
     */
    private String e_coin = null, order_total_sn, online_amount;
    List<Map<String, Object>> list_couponxx = new ArrayList<Map<String, Object>>();
    private Map<String, Object> mapx, mapy;
    /**
     * Holds the single purchase line jsonObject_card. JSONArray.put stores the object itself, so
     * later count changes made on jsonObject_card also appear in the card_list sent with the
     * order.
     */
    private JSONArray jsonArray_cards = new JSONArray();
    private JSONObject jsonObject_card = new JSONObject();
    /**
     * goodsPrice_all and price_allxxy start as unit price times quantity. price_allxxy is the
     * amount each coupon's required_amount is compared against when the coupon list is parsed.
     */
    private Double goodsPrice_all = 0.00;
    /**
     * price_display is null until total_pricexx reaches one of the branches that sets it.
     */
    private Double price_allxxy = 0.00, price_display;
    private ListView cardlistView;
    private QueRenAdapter adapterX;
    // 显示优惠券种类
    private ImageButton mBtnDropDown;
    /**
     * Dropdown showing list_coupon. It reports the tapped position back through onItemClick.
     */
    private SpinerPopWindowxx mSpinerPopWindow;

    /**
     * The launching intent must carry card_name, market_price and tv. card_name is compared and
     * the two numbers are parsed without any checks, so a missing or non-numeric extra throws
     * here. The method ends with shuju, which starts the requests whose replies fill in the
     * balance, cards and coupons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.querendingdan);
        // Touches on the page background are used to close the soft keyboard.
        findViewById(R.id.querendingdanlayout).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // When a view has focus, whatever hideSoftInputFromWindow returns is passed
                        // back as the touch result, so the touch counts as handled only when that
                        // call reports true.
                        View focus = getCurrentFocus();
                        return focus != null && imm.hideSoftInputFromWindow(
                                focus.getWindowToken(), 0);
                    }
                });
        // Binds the views. The fields used later by total_pricexx and the reply handler (jiage,
        // price_all, mTView, cardlistView) must be bound before any reply can arrive, which is why
        // shuju runs last.
        card_name1 = (TextView) findViewById(R.id.card_name1);
        market_price1 = (TextView) findViewById(R.id.market_price1);
        // setFlags replaces the paint's whole flag set, so strike-through is added to the
        // existing flags.
        market_price1.getPaint().setFlags(market_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        card_scope1 = (TextView) findViewById(R.id.card_scope1);
        echebiTextView = (TextView) findViewById(R.id.echebi);
        echebi_TextView = (TextView) findViewById(R.id.echebi_);

        xiaoji = (TextView) findViewById(R.id.xiaoji);
        jiage = (TextView) findViewById(R.id.jiage);

        price_all = (TextView) findViewById(R.id.price_allxx);

        quzhifuxx = (TextView) findViewById(R.id.quzhifuxx);
        jihuohuiyuankaxx = (TextView) findViewById(R.id.jihuohuiyuankaxx);
        logo = (ImageView) findViewById(R.id.logo);
        quzhifuxx.setOnClickListener(this);
        cardlistView = (ListView) findViewById(R.id.card_list);

        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);

        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        xiaofeiti = (LinearLayout) findViewById(R.id.xiaofeiti);

        countxxTextView = (TextView) findViewById(R.id.countxx);
        bianjiImageView = (ImageView) findViewById(R.id.bianji);
        bianjiImageView.setOnClickListener(this);
        alterEditText = (EditText) findViewById(R.id.alter);

        // fb must be created before the cover image is displayed below.
        load = new FinalLoad();
        fb = load.initFinalBitmap(this);
        // 加载页面的传值
        Intent intent = getIntent();
        card_id = intent.getStringExtra("card_id");
        card_name = intent.getStringExtra("card_name");
        market_price = intent.getStringExtra("market_price");
        card_scope = intent.getStringExtra("card_scope");
        tv = intent.getStringExtra("tv");
        batch = intent.getStringExtra("batch");
        cover_url = intent.getStringExtra("cover_url");
        fb.display(logo, cover_url);
        try {
            // jsonObject_card is the one purchase line sent as card_list: the card id and the
            // quantity.
            jsonObject_card.put("card_id", card_id);
            // The count is stored as the string from the intent. Later edits in alterEditText
            // replace the count here as well.
            jsonObject_card.put("count", tv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Added to the array once; every later count change edits this same object instead of
        // adding a new one.
        jsonArray_cards.put(jsonObject_card);
        // The xiaofeiti block is shown only when card_name equals "洗车卡" exactly; any other name
        // hides it.
        if (card_name.equals("洗车卡")) {
            xiaofeiti.setVisibility(View.VISIBLE);
        } else {
            xiaofeiti.setVisibility(View.GONE);
        }
        card_name1.setText(card_name);
        market_price1.setText(market_price);
        card_scope1.setText(card_scope);
        countxxTextView.setText(tv);

        mTView = (TextView) findViewById(R.id.tv_valuexx);
        mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdownxx);
        mBtnDropDown.setOnClickListener(this);
        mSpinerPopWindow = new SpinerPopWindowxx(this);
        mSpinerPopWindow.refreshData(list_coupon, 0);
        mSpinerPopWindow.setItemListener(this);

        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);

        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);

        // Works out the line price. With market_price "25" and tv "3", dbz is 75.0 and jiage shows
        // "75.0". With tv "1", jiage keeps the market_price text as it is, such as "25".
        xiaoji.setText(tv);
        jiage.setText(market_price);
        xx = jiage.getText().toString();
        String xj = xiaoji.getText().toString();
        Double dbx = Double.valueOf(xx);
        Double dby = Double.valueOf(xj);
        if (xj.equals("1")) {
            jiage.setText(market_price);
        } else {
            Double dbz = dbx * dby;
            String dz = dbz.toString();
            jiage.setText(dz);
        }
        // Reads back the texts just set, so the product matches dbx times dby. With 25 and 3,
        // goodsPrice_all becomes 75.0, and price_allxxy becomes 75.0 because both start at 0.
        String ssx = market_price1.getText().toString();
        String countx = countxxTextView.getText().toString();
        goodsPrice_all = goodsPrice_all + Double.valueOf(ssx)
                * Double.valueOf(countx);
        price_allxxy = price_allxxy + goodsPrice_all;

        // Losing focus on the quantity box commits the edit. A digits-only value updates the count
        // label, the line price, jsonObject_card and both totals, then reruns total_pricexx with
        // the current coupon and e-coin values.
        alterEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String count_ = alterEditText.getText().toString();
                    // isNumeric allows only digits, so "0" passes and gives a line price of 0.0,
                    // while "2.5", "-1" and " 3" fail and clear the box. A digit string too large
                    // for an int makes Integer.parseInt throw.
                    if (isNumeric(count_)) {
                        countxxTextView.setText(count_);
                        String countxxstring = countxxTextView.getText()
                                .toString();
                        // Example: an input of "4" with market_price "25" gives 100.0, and jiage
                        // shows "100.0".
                        Double price__ = Integer.parseInt(countxxstring)
                                * Double.valueOf(market_price);
                        xiaoji.setText(countxxstring);
                        String price = price__.toString();

                        jiage.setText(price);
                        // Both totals take the new line price, but coupons already in list_coupon
                        // are not checked again against it here.
                        goodsPrice_all = price__;
                        price_allxxy = price__;
                        try {
                            jsonObject_card.put("count", countxxstring);
                            // Must run after jiage is updated, because total_pricexx reads its
                            // base amount from jiage's text.
                            total_pricexx(coupon_money, e_money, listarticle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(QueRenDingDanActivity.this, "请输入正整数！",
                                Toast.LENGTH_SHORT).show();
                        alterEditText.setText("");
                    }

                    // Whether or not the input was valid, the edit box is hidden again and the
                    // count label and edit icon come back.
                    countxxTextView.setVisibility(View.VISIBLE);
                    bianjiImageView.setVisibility(View.VISIBLE);
                    alterEditText.setVisibility(View.GONE);
                }
            }
        });
        shuju();
    }

    /**
     * Returns true only for a non-blank string made entirely of the digits 0-9. For example "12"
     * gives true, while " 12", "1a", "" and null give false; the trim only tests for blankness, so
     * surrounding spaces still fail the regex.
     */
    public final static boolean isNumeric(String s) {
        if (s != null && !"".equals(s.trim()))
            return s.matches("^[0-9]*$");
        else
            return false;
    }

    /**
     * Tracks whether xiaoxixx is showing. linearlayout_cardmanage_more flips it on each tap.
     */
    boolean flag = false;

    /**
     * Dispatches on the tapped view's id. Ids with no matching case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;

            case R.id.layout1:
                finish();

                break;
            // Hides the edit icon and shows the quantity box. The new count is committed only when
            // that box later loses focus.
            case R.id.bianji:
                bianjiImageView.setVisibility(View.GONE);
                alterEditText.setVisibility(View.VISIBLE);

                break;
            case R.id.bt_dropdownxx:
                showSpinWindowx();

                break;

            case R.id.jihuohuiyuankaxx:
                Intent intent_jihuohuiyuanka = new Intent(this, ShoppingjihuohuiyuankaActivity.class);
                startActivity(intent_jihuohuiyuanka);

                break;
            // 去支付
            case R.id.quzhifuxx:
                // The pay decision compares the balance with the line price in jiage, not with the
                // discounted figure in price_all.
                String xxb = jiage.getText().toString();

                // e车币足够支付全部金额
                if (e_money != null && Double.valueOf(e_money) >= Double.valueOf(xxb)) {
                    // The balance covers the whole line price, so the order sends only e_currency
                    // equal to that price, plus batch and card_list, with no voucher and no member
                    // cards. For example, e_money "100" with jiage "75.0" sends e_currency "75.0".
                    pushData = PushData.getInstance();
                    JSONObject params_add1 = new JSONObject();
                    try {
                        params_add1.put("e_currency", xxb);
                        params_add1.put("batch", batch);
                        params_add1.put("card_list", jsonArray_cards); // 卡列表, 数组
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    pushData.httpClientPostSendWithToken(params_add1,
                            Constant.Server1.CARD_CREATEORDER, this);
                } else {

                    // e车币不足, 同时提交抵用券和会员卡
                    pushData = PushData.getInstance();
                    // Also reached when e_money is null. The request sends the coupon id, e_coin
                    // and the member-card list built by the last total_pricexx run. A null
                    // coupon_id or e_coin is left out, because org.json's put with a null value
                    // removes the key.
                    JSONObject params_add = new JSONObject();
                    try {
                        params_add.put("voucher_id", coupon_id);
                        params_add.put("e_currency", e_coin);
                        params_add.put("batch", batch);
                        params_add.put("member_card_list", jsonArray_membercards);
                        params_add.put("card_list", jsonArray_cards); // 卡列表, 数组
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    pushData.httpClientPostSendWithToken(params_add,
                            Constant.Server1.CARD_CREATEORDER, this);
                }
                break;
            case R.id.xiaoxitiaozhuan:
                Intent intent2 = new Intent(this, Me_setting2Activity.class);

                startActivity(intent2);
                break;

            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;

            default:
                break;
        }

    }

    /**
     * Closes this screen, opens MainActivity, then sends a broadcast with action
     * android.intent.action.MY_BROADCAST and a msg extra to any receiver registered for that
     * action.
     */
    public void huidaoshouye() {

        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);

        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);

    }

    /**
     * Sizes the dropdown to mTView's width and anchors it just below that view.
     */
    public void showSpinWindowx() {

        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }

    /**
     * Sends three requests in a row: the e-coin balance, usable cards and usable coupons, the last
     * filtered with type_id "-1" and time "0". Each reply is handled by URL in OnMessageResponse.
     */
    public void shuju() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        pushData.httpClientPostSendWithToken(params, Constant.Server1.ASSETINFO, this); // 获取e车币
        JSONObject params_car = new JSONObject();
        pushData.httpClientPostSendWithToken(params_car, Constant.Server1.CARD_USABLE,
                this); // 获取可以的使用卡列表

        JSONObject params_coupon = new JSONObject();

        try {
            params_coupon.put("type_id", "-1");
            params_coupon.put("time", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pushData.httpClientPostSendWithToken(params_coupon, Constant.Server1.USABLE,
                this); // 获取可以使用的优惠券列表
    }

    // 支付卡订单
    public void xx() {

        pushData = PushData.getInstance();
        JSONObject params_add = new JSONObject();
        try {
            params_add.put("order_sn", order_total_sn);
            params_add.put("online_amount", online_amount);
            params_add.put("batch", batch);
            params_add.put("transaction_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pushData.httpClientPostSendWithToken(params_add, Constant.Server1.CARD_ORDER_PAYMENT, this);
    }

    /**
     * A null jo only shows a network-error toast and skips everything else, including the adapter
     * rebuild. In each handler, code "200" is success, "403" shows the server's message and
     * "10001" shows a login-expired toast; other codes are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (jo == null) {
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
        } else {
            if (url.equals(Constant.Server1.ASSETINFO)) { // E车币
                if (jo.getString("code").equals("200")) {// 请求成功
                    // Shows the balance and a first figure for the amount owed. For example,
                    // e_money "30" with jiage "75.0" shows "45.0", and "100" shows "0.0". The
                    // total_pricexx call at the end of this method then overwrites price_all.
                    e_money = jo.getString("e_money");

                    echebiTextView.setText("可用e车币：" + e_money + "e车币");
                    echebi_TextView.setText("（可抵" + e_money + "元）");
                    String xxxx = jiage.getText().toString();
                    Double e_surplus;
                    if (Double.valueOf(e_money) >= Double.valueOf(xxxx)) {
                        e_surplus = 0.00;
                        String ss = e_surplus.toString();
                        price_all.setText(ss);
                    } else if (Double.valueOf(e_money) < Double.valueOf(xxxx)) {
                        e_surplus = Double.valueOf(xxxx) - Double.valueOf(e_money);
                        String ss = e_surplus.toString();
                        price_all.setText(ss);
                    }
                } else if (jo.getString("code").equals("403")) {
                    Toast.makeText(getApplicationContext(),
                            jo.getString("message"), Toast.LENGTH_SHORT).show();
                } else if (jo.getString("code").equals("10001")) {
                    Toast.makeText(getApplicationContext(), "身份信息已过期，请重新登录！",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (url.equals(Constant.Server1.CARD_USABLE)) { // 可用卡列表
                if (jo.getString("code").equals("200")) { // 请求成功
                    // Each card becomes an unchecked QueRenDingdan appended to listarticle, so
                    // every successful reply adds to the list rather than replacing it. list_card
                    // is local and is not kept.
                    JSONArray jsonArray = jo.getJSONArray("card_list");
                    List<Map<String, Object>> list_card = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        QueRenDingdan querendingdan = new QueRenDingdan();
                        Map<String, Object> map = new HashMap<String, Object>();
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        String category_id = jsonObject
                                .getString("category_id");
                        String buy_datetime = jsonObject
                                .getString("buy_datetime");
                        String start_datetime = jsonObject
                                .getString("start_datetime");
                        String end_datetime = jsonObject
                                .getString("end_datetime");
                        String available_times = jsonObject
                                .getString("available_times");
                        String used_times = jsonObject.getString("used_times");
                        map.put("id", id);
                        map.put("name", name);
                        map.put("category_id", category_id);
                        map.put("buy_datetime", buy_datetime);
                        map.put("start_datetime", start_datetime);
                        map.put("end_datetime", end_datetime);
                        map.put("available_times", available_times);
                        map.put("used_times", used_times);
                        querendingdan.setIs_check("false");
                        querendingdan.setId(id);
                        querendingdan.setName(name);
                        querendingdan.setAvailable_times(available_times);
                        querendingdan.setUsed_times(used_times);

                        listarticle.add(querendingdan);
                        list_card.add(map);
                        if (adapterX != null) {
                            adapterX.notifyDataSetChanged();
                        }
                    }
                } else if (jo.getString("code").equals("403")) {
                    Toast.makeText(getApplicationContext(),
                            jo.getString("message"), Toast.LENGTH_SHORT).show();
                } else if (jo.getString("code").equals("10001")) {
                    Toast.makeText(getApplicationContext(), "身份信息已过期，请重新登录！",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (url.equals(Constant.Server1.CARD_CREATEORDER)) { // 申请订单
                Log.e("zsdvgfsdvgbsdfvg", jo.toString());
                if (jo.getString("code").equals("200")) { // 请求成功
                    // Saves the order number and online amount that xx and the payment screen
                    // need.
                    online_amount = jo.getString("online_amount");
                    order_total_sn = jo.getString("order_sn");
                    jo.getString("batch");
                    String s = price_display + "";
                    String sc = price_all.getText().toString();
                    Double xcd = Double.valueOf(sc);
                    String cx = xcd.toString();

                    // Rounds price_all's text half-up to 2 places. For example, "0.0" or "0.004"
                    // becomes "0.00" and the order is settled directly through xx, while "0.005"
                    // becomes "0.01" and opens ShoppingZhifuActivity with the order number and
                    // online amount.
                    BigDecimal bbxx = new BigDecimal(sc);
                    String xv = bbxx.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    if (xv.equals("0.00")) {
                        xx();
                    } else {
                        Intent intent = new Intent(this,
                                ShoppingZhifuActivity.class);
                        intent.putExtra("online_amount", online_amount);
                        intent.putExtra("order_total_sn", order_total_sn);

                        startActivity(intent);
                    }

                }
            }
            // 卡订单支付结果
            else if (url.equals(Constant.Server1.CARD_ORDER_PAYMENT)) {
                Log.e("jox", jo.toString());
                // Code 403 shows a shortage message. Only code 200 shows success and opens
                // CardManageActivity.
                if (jo.getString("code").equals("403")) {
                    Log.e("joy", jo.toString());
                    Toast.makeText(this, "购买的卡数量不够", Toast.LENGTH_SHORT).show();

                } else if (jo.getString("code").equals("200")) {
                    Log.e("jot", jo.toString());
                    Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, CardManageActivity.class);
                    startActivity(intent);
                }

            }
            // 获得抵用券列表
            else if (url.equals(Constant.Server1.USABLE)) {
                if (jo.getString("code").equals("200")) { // 请求成功

                    // Only coupons whose type_id is "0" are looked at. One with required_amount
                    // "0" is labelled as a plain deduction; any other needs price_allxxy to be
                    // strictly above its requirement.
                    JSONArray jsonArray = jo.getJSONArray("coupon_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        CouponModel couponModel = new CouponModel();
                        String id = jsonObject.getString("id");
                        String type_id = jsonObject.getString("type_id");
                        String type = jsonObject.getString("type");
                        String required_amount = jsonObject.getString("required_amount");
                        String amount = jsonObject.getString("amount");
                        String end_datetime = jsonObject.getString("end_datetime");


                        couponModel.setId(id);
                        couponModel.setType_id(type_id);
                        couponModel.setAmount(amount);
                        couponModel.setRequired_amount(required_amount);
                        couponModel.setType(type);
                        couponModel.setEnd_datetime(end_datetime);
                        if (type_id.equals("0")) {
                            if (required_amount.equals("0")) {

                                // An empty end_datetime is labelled as having no expiry; otherwise
                                // the label shows the end date.
                                if (end_datetime.equals("")) {
                                    String nameString = "抵扣券" + amount + "(无限期使用)";
                                    map.put("nameString", nameString);
                                } else {
                                    couponModel.setEnd_datetime(end_datetime);
                                    String nameString = "抵扣券" + amount + "元"
                                            + "(截止至" + end_datetime + ")";
                                    map.put("nameString", nameString);

                                }
                            } else {
                                // The threshold is strict. With price_allxxy at 100.0, a coupon
                                // needing "100" gets no label and is not kept; at 120.0 it is labelled
                                // "满100减10(无限期使用)" for amount "10" and no end date.
                                if (price_allxxy > Double
                                        .valueOf(required_amount)) {
                                    if (end_datetime.equals("")) {
                                        String nameString = "满" + required_amount + "减" + amount + "(无限期使用)";
                                        map.put("nameString", nameString);
                                    } else {
                                        couponModel.setEnd_datetime(end_datetime);
                                        String nameString = "满" + required_amount + "减" + amount + "(截止至" + end_datetime + ")";
                                        map.put("nameString", nameString);

                                    }

                                }

                            }

                            // Only coupons that got a label are kept. The map and its model are
                            // appended together so their indices stay aligned, and the dropdown is
                            // refreshed after each addition.
                            if (map.containsKey("nameString")) {
                                list_coupon.add(map);
                                mSpinerPopWindow.refreshData(list_coupon, 0);
                                couponModels.add(couponModel);
                            }

                        }
                    }
                    // The first kept coupon becomes the default selection: its label goes into
                    // mTView, and its amount and id become the current coupon_money and coupon_id.
                    if (couponModels.size() > 0) {

                        String aa = (String) list_coupon.get(0).get(
                                "nameString");

                        coupon_money = couponModels.get(0).getAmount();
                        coupon_id = couponModels.get(0).getId();

                        mTView.setText(aa);
                    }
                } else if (jo.getString("code").equals("403")) {
                    Toast.makeText(getApplicationContext(),
                            jo.getString("message"), Toast.LENGTH_SHORT).show();
                } else if (jo.getString("code").equals("10001")) {
                    Toast.makeText(getApplicationContext(), "身份信息已过期，请重新登录！",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Runs after every non-null reply, including failure codes and order replies. The card
            // list is rebuilt from the current listarticle, coupon_money and e_money, and the
            // total is recomputed, so the figure shown reflects whichever replies have arrived so
            // far.
            adapterX = new QueRenAdapter(this, listarticle, coupon_money,
                    e_money, listarticle);

            cardlistView.setAdapter(adapterX);
            cardlistView.setDivider(null);
            total_pricexx(coupon_money, e_money, listarticle);
        }

    }

    /** 叠加卡信息 **/
    private JSONArray jsonArray_membercards = null;

    /**
     * A tap in the coupon dropdown passes the position straight to setHero.
     */
    @Override
    public void onItemClick(int pos) {
        setHero(pos);
    }

    /**
     * Shows the picked coupon's label and takes its id and amount from couponModels at the same
     * index, then recomputes the total with the new coupon.
     */
    private void setHero(int pos) {
        if (pos >= 0 && pos <= list_coupon.size()) {
            mapx = list_coupon.get(pos);
            mTView.setText(mapx.get("nameString").toString());
            coupon_id = couponModels.get(pos).getId();
            coupon_money = couponModels.get(pos).getAmount();
            try {
                total_pricexx(coupon_money, e_money, listarticle);
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * The parameters shadow the fields of the same names. Starting from jiage's line price, it
     * takes off e-coins first, then the coupon amount, then each checked card's remaining value
     * (available_times minus used_times) in list order until nothing is owed. The result goes into
     * price_all, and the cards used go into jsonArray_membercards.
     */
    public void total_pricexx(String coupon_money, String e_money,
                              List<QueRenDingdan> listarticle) throws JSONException {
        String xxxxx = jiage.getText().toString();
        Double coupon_surplus = 0.00;
        Double card_surplus = 0.00;
        Double total_price = 0.00;
        Double used_amount = 0.00;
        List<QueRenDingdan> listarticle_true = new ArrayList<QueRenDingdan>();
        // A fresh array on every run, so the member_card_list sent with the order reflects only
        // the latest calculation.
        jsonArray_membercards = new JSONArray();

        // Collects only the cards whose is_check is the string "true", keeping their order in
        // listarticle.
        for (int i = 0; i < listarticle.size(); i++) {
            if (listarticle.get(i).getIs_check().equals("true")) {
                listarticle_true.add(listarticle.get(i));
                Log.e("listarticle_true111", listarticle_true.size() + "");
            }
        }

        if (e_money != null) { // 是否选择e车币
            // The balance covers the line price, so nothing is owed and no coupon or card is used.
            if (Double.valueOf(e_money) >= Double.valueOf(xxxxx)) { // 如果e车币购买
                // 减去e车币
                Double e_surplus = 0.00;
                coupon_surplus = 0.00;
                String ss = e_surplus.toString();
                price_all.setText(ss);

            } else if (Double.valueOf(e_money) < Double.valueOf(xxxxx)) {
                // 计算减去e车币后的余额
                Double e_surplus = Double.valueOf(xxxxx)
                        - Double.valueOf(e_money);
                if (coupon_money != null) { // 是否选择使用抵用券
                    // A coupon worth at least what is left clears it. With 45.0 left, a coupon of
                    // 10 instead leaves coupon_surplus at 35.0 for the cards.
                    if (e_surplus <= Double.valueOf(coupon_money)) {
                        String ss = "0.00";
                        price_all.setText(ss);

                    } else if (e_surplus > Double.valueOf(coupon_money)) {
                        coupon_surplus = e_surplus
                                - Double.valueOf(coupon_money);
                        // The local jsonObject_card shadows the field, so the purchase line in
                        // card_list is not changed here.
                        if (listarticle_true.size() > 0) {
                            Card card = new Card();
                            JSONObject jsonObject_card = new JSONObject();
                            for (int i = 0; i < listarticle_true.size(); i++) {

                                jsonObject_card.put("id",
                                        listarticle_true.get(i).getId());
                                card.setId(listarticle_true.get(i).getId());
                                Double aa = Double.valueOf(listarticle_true
                                        .get(i).getAvailable_times())
                                        - Double.valueOf(listarticle_true
                                        .get(i).getUsed_times());
                                // A card worth less than what is owed is used in full and the loop
                                // goes on. With 35.0 owed and a first card worth 20, 20.0 is
                                // recorded and "15.00" is shown; a second card worth 50 then
                                // records 15.0, shows "0.00" and ends the loop.
                                if (coupon_surplus > aa) {

                                    /** 现金余额 **/
                                    card_surplus = coupon_surplus - aa;
                                    coupon_surplus = card_surplus;

                                    String sc = card_surplus.toString();
                                    BigDecimal bd = new BigDecimal(sc);
                                    String xv = bd.setScale(2,
                                            BigDecimal.ROUND_HALF_UP).toString();
                                    price_all.setText(xv);

                                    /** 用现金使用卡金额 **/
                                    card.setUsed_amount(aa + "");
                                    jsonObject_card.put("used_amount", aa + "");
                                    // 用卡时使用金额
                                    used_amount = aa;
                                    JSONObject jsonObject_cards = new JSONObject();
                                    jsonObject_cards.put("id", listarticle_true
                                            .get(i).getId());
                                    Log.e("id", listarticle_true.get(i).getId());
                                    jsonObject_cards.put("used_amount",
                                            used_amount);
                                    jsonArray_membercards
                                            .put(jsonObject_cards);

                                    jsonArray_card.put(jsonObject_card);

                                } else {

                                    String ss = "0.00";
                                    price_all.setText(ss);
                                    card.setUsed_amount(coupon_surplus + "");
                                    jsonObject_card.put("used_amount",
                                            coupon_surplus + "");

                                    /** 用现金使用卡金额 **/
                                    used_amount = coupon_surplus;
                                    JSONObject jsonObject_cards = new JSONObject();
                                    jsonObject_cards.put("id", listarticle_true
                                            .get(i).getId());
                                    Log.e("id", listarticle_true.get(i).getId());
                                    jsonObject_cards.put("used_amount",
                                            used_amount);
                                    jsonArray_membercards
                                            .put(jsonObject_cards);
                                    break;
                                }

                            }

                        } else {

                            // With no checked cards, the amount owed after e-coins and coupon is
                            // shown rounded half-up to 2 places, such as 35.0 shown as "35.00".
                            String sc = coupon_surplus.toString();
                            BigDecimal bd = new BigDecimal(sc);

                            String xv = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            price_all.setText(xv);
                            price_display = coupon_surplus;

                        }
                    } else {
                        String ss = "0.00";
                        price_all.setText(ss);
                        price_display = 0.00;
                    }

                } else { // 不使用抵扣券

                    // 不管选择哪里卡都直接会去使用
                    if (listarticle_true.size() > 0) {
                        Card card = new Card();
                        JSONObject jsonObject_card = new JSONObject();
                        for (int i = 0; i < listarticle_true.size(); i++) {
                            card.setId(listarticle_true.get(i).getId());
                            jsonObject_card.put("id", listarticle_true.get(i)
                                    .getId());
                            Double aa = Double.valueOf(listarticle_true.get(i)
                                    .getAvailable_times())
                                    - Double.valueOf(listarticle_true.get(i)
                                    .getUsed_times());

                            // 判断使用一次卡的金额是否足够
                            if (e_surplus > aa) {
                                /** 现金余额 **/
                                card_surplus = e_surplus - aa;
                                e_surplus = card_surplus;

                                String sc = card_surplus.toString();
                                BigDecimal bd = new BigDecimal(sc);

                                String xv = bd.setScale(2,
                                        BigDecimal.ROUND_HALF_UP).toString();
                                price_all.setText(xv);

                                /** 用现金使用卡金额 **/
                                card.setUsed_amount(aa + "");
                                jsonObject_card.put("used_amount", aa + "");
                                // 用卡时使用金额
                                used_amount = aa;

                                JSONObject jsonObject_cards = new JSONObject();
                                jsonObject_cards.put("id", listarticle_true.get(i)
                                        .getId());
                                Log.e("id", listarticle_true.get(i).getId());
                                jsonObject_cards.put("used_amount", used_amount);
                                jsonArray_membercards.put(jsonObject_cards);
                                jsonArray_card.put(jsonObject_card);

                            } else {
                                String ss = "0.00";
                                price_all.setText(ss);
                                card.setUsed_amount(e_surplus + "");
                                jsonObject_card.put("used_amount",
                                        e_surplus + "");

                                /** 用现金使用卡金额 **/
                                used_amount = e_surplus;
                                JSONObject jsonObject_cards = new JSONObject();

                                jsonObject_cards.put("id", listarticle_true.get(i)
                                        .getId());
                                Log.e("id", listarticle_true.get(i).getId());
                                jsonObject_cards.put("used_amount", used_amount);
                                jsonArray_membercards.put(jsonObject_cards);

                                break;
                            }

                        }

                    } else {

                        // With no coupon and no checked cards, what is left after e-coins is shown
                        // and kept in price_display, such as 45.0 shown as "45.00".
                        String sc = e_surplus.toString();
                        BigDecimal bd = new BigDecimal(sc);
                        String xv = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        price_all.setText(xv);

                        price_display = e_surplus;
                    }
                }
                // The balance did not cover the line price, so the whole balance is recorded as
                // spent. For example, e_money "30" sets e_coin to "30".
                e_coin = e_money;
            } else {
                String ss = "0.00";
                price_all.setText(ss);
                price_display = 0.00;
                e_coin = total_price.toString(); // 使用的e车币的数值就是所有的

            }

        } else if (e_money == null) { // 不使用e车币
            // Without e-coins, the line price itself is the starting amount.
            total_price = Double.valueOf(xxxxx);


            /********** 判断使用优惠券 *************/
            if (coupon_money != null) {
                // The coupon applies only when the total is strictly above its amount. For
                // example, 75.0 with a coupon of 10 leaves 65.0 for the cards.
                if (total_price > Double.valueOf(coupon_money)) {
                    coupon_surplus = total_price - Double.valueOf(coupon_money);
                    // 判断卡金额
                    if (listarticle_true.size() > 0) { // 选择的卡列表大于0
                        Card card = new Card();
                        JSONObject jsonObject_card = new JSONObject();
                        for (int i = 0; i < listarticle_true.size(); i++) {
                            card.setId(listarticle_true.get(i).getId());
                            jsonObject_card.put("id", listarticle_true.get(i)
                                    .getId());
                            Double aa = Double.valueOf(listarticle_true.get(i)
                                    .getAvailable_times())
                                    - Double.valueOf(listarticle_true.get(i)
                                    .getUsed_times());

                            // Same card rule as above. With 65.0 owed and a card worth 40, 40.0 is
                            // used and "25.00" is shown, and the next checked card is then tried
                            // against 25.0.
                            if (coupon_surplus > aa) {

                                /** 现金余额 **/
                                card_surplus = coupon_surplus - aa;
                                coupon_surplus = card_surplus;

                                String sc = card_surplus.toString();
                                BigDecimal bd = new BigDecimal(sc);

                                String xv = bd.setScale(2,
                                        BigDecimal.ROUND_HALF_UP).toString();
                                price_all.setText(xv);

                                /** 用现金使用卡金额 **/
                                card.setUsed_amount(aa + "");
                                jsonObject_card.put("used_amount", aa + "");
                                // 用卡时使用金额
                                used_amount = aa;
                                JSONObject jsonObject_cards = new JSONObject();
                                jsonObject_cards.put("id", listarticle_true.get(i)
                                        .getId());
                                Log.e("id", listarticle_true.get(i).getId());
                                jsonObject_cards.put("used_amount", used_amount);
                                jsonArray_membercards.put(jsonObject_cards);
                                jsonArray_card.put(jsonObject_card);

                            } else {
                                String ss = "0.00";
                                price_all.setText(ss);
                                card.setUsed_amount(coupon_surplus + "");
                                jsonObject_card.put("used_amount",
                                        coupon_surplus + "");

                                /** 用现金使用卡金额 **/
                                used_amount = coupon_surplus;
                                JSONObject jsonObject_cards = new JSONObject();
                                jsonObject_cards.put("id", listarticle_true.get(i)
                                        .getId());
                                Log.e("id", listarticle_true.get(i).getId());
                                jsonObject_cards.put("used_amount", used_amount);
                                jsonArray_membercards.put(jsonObject_cards);

                                break;
                            }

                        }

                    } else {

                        // No checked cards, so the amount after the coupon is shown and kept, such
                        // as 65.0 shown as "65.00".
                        String sc = coupon_surplus.toString();
                        BigDecimal bd = new BigDecimal(sc);
                        String xv = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        price_all.setText(xv);
                        price_display = coupon_surplus;
                    }
                }
            } else {


                // No e-coins and no coupon, so the checked cards are drawn on straight from the
                // line price.
                if (listarticle_true.size() > 0) {
                    Card card = new Card();
                    JSONObject jsonObject_card = new JSONObject();

                    for (int i = 0; i < listarticle_true.size(); i++) {
                        card.setId(listarticle_true.get(i).getId());
                        jsonObject_card.put("id", listarticle_true.get(i)
                                .getId());
                        Double aa = Double.valueOf(listarticle_true.get(i)
                                .getAvailable_times())
                                - Double.valueOf(listarticle_true.get(i)
                                .getUsed_times());
                        // For example, 75.0 with a card worth 100 records 75.0 as used, shows
                        // "0.00" and stops, while a card worth 30 records 30.0 and leaves 45.0 for
                        // the next card.
                        if (total_price > aa) {

                            /** 现金余额 **/
                            card_surplus = total_price - aa;
                            total_price = card_surplus;

                            String sc = card_surplus.toString();
                            BigDecimal bd = new BigDecimal(sc);

                            String xv = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            price_all.setText(xv);

                            /** 用现金使用卡金额 **/
                            card.setUsed_amount(aa + "");
                            jsonObject_card.put("used_amount", aa + "");

                            // 用卡时使用金额
                            used_amount = aa;
                            JSONObject jsonObject_cards = new JSONObject();
                            jsonObject_cards.put("id", listarticle_true.get(i)
                                    .getId());
                            Log.e("id", listarticle_true.get(i).getId());

                            jsonObject_cards.put("used_amount", used_amount);
                            jsonArray_membercards.put(jsonObject_cards);
                            jsonArray_card.put(jsonObject_card);

                        } else {
                            String ss = "0.00";
                            price_all.setText(ss);
                            card.setUsed_amount(total_price + "");
                            jsonObject_card.put("used_amount", total_price
                                    + "");

                            /** 用现金使用卡金额 **/
                            used_amount = total_price;
                            JSONObject jsonObject_cards = new JSONObject();
                            jsonObject_cards.put("id", listarticle_true.get(i)
                                    .getId());
                            Log.e("id", listarticle_true.get(i).getId());
                            jsonObject_cards.put("used_amount", used_amount);
                            jsonArray_membercards.put(jsonObject_cards);
                            break;
                        }

                    }

                } else {

                    // Nothing is taken off, so the line price itself is shown to 2 places, such as
                    // "75.0" shown as "75.00".
                    String sc = total_price.toString();
                    BigDecimal bd = new BigDecimal(sc);

                    String xv = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    price_all.setText(xv);
                    price_display = total_price;
                }
            }
        }
    }

}
