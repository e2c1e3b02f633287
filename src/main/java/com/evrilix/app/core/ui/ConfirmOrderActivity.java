/*
 * Shows an order-confirmation screen for the goods passed in the launching intent, lets the user
 * pick a coupon, and drives a chain of server requests that ends in a payment screen or an
 * order-detail screen. Every request goes through DataRequest.dataRequestForPost with the shared
 * handler and a numeric tag: 111 loads usable coupons, 112 verifies service prices, 114 verifies a
 * card purchase, 113 returns a created order, and 115 returns an order status check. The handler
 * closes the loading indicator and passes each reply to dataUpdate, which switches on the tag and
 * often starts the next request. The flow is coupon load, then verify, then create, then either
 * payment or a status check. The fields coupons, currentCoupon, order_id and flag, and the
 * displayed order amount text, are shared state read across these steps.
 */
package com.evrilix.app.core.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.ConfirmOrderPopupWindowAdapter;
import com.evrilix.app.core.adapter.OrderDetailAdapter;
import com.evrilix.app.core.bean.CheckResultBean;
import com.evrilix.app.core.bean.CreateOrderBean;
import com.evrilix.app.core.bean.OrderGoodsDetailBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.bean.PriceVerifyBean;
import com.evrilix.app.core.bean.PriceVerifyCardBean;
import com.evrilix.app.core.bean.PriceVerifyListBean;
import com.evrilix.app.core.bean.UseableCouponDetailBean;
import com.evrilix.app.core.bean.UseableCouponListBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.mine.WaitCommentOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;
import com.evrilix.app.core.view.DatePickerFragment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the click listeners, dialogs and the response handler all
 * run later and read the same values. The order amount TextView doubles as the source of the
 * payable price: every zero check and the payment extras read its text.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout relativelayout_activity_confirmorder_useablecoupon;
        /**
         * Reference to this activity for use inside anonymous listeners and the handler, where a
         * plain this would mean the inner object.
         */
        private ConfirmOrderActivity self;
        private ListView listview;
        private View headView;
        private OrderDetailAdapter adapter;
        /**
         * Rows shown by the goods list adapter, filled from the goods bean once in initData.
         */
        private List<OrderGoodsDetailBean> data;
        private TextView textview_activity_confirmorder_storename;
        private TextView textview_activity_confirmorder_businesstime;
        private TextView textview_activity_confirmorder_storeaddress;
        private TextView textview_activity_confirmorder_service;
        private TextView textview_activity_confirmorder_ordermoney;
        private TextView textview_activity_confirmorder_useablecoupon;
        private TextView textview_activity_confirmorder_confirmorder;
        /**
         * Rebuilt on every tap of the coupon row, so it always wraps the current coupons list.
         */
        private ConfirmOrderPopupWindowAdapter confirmAdapter;
        /**
         * After a 111 reply, index 0 holds a placeholder whose coupon id is "0", followed by the
         * server's coupons. currentCoupon stores indexes into this list.
         */
        private List<UseableCouponDetailBean> coupons = new ArrayList<UseableCouponDetailBean>();//个人可用优惠券列表
        /**
         * Choosing the placeholder sets this to a valid index, but the order requests still send
         * no coupon_id because that entry's id is "0".
         */
        private int currentCoupon = -1;//选择的优惠券的索引，默认未选择
        private LinearLayout linearlayout_back;
        /**
         * Order payload from the intent extra "goods". Its order type selects the flow:
         * "wash_card" goes through the card check, "carWashing" creates the order right after
         * price verification, and any other value first opens the appointment-date dialog.
         */
        private OrderGoodsListBean goods;
        private EditText edittext_activity_confirmorder_remark;
        private View footerView;
        /**
         * Filled from the 113 reply and read again by check_result and by the 115 navigation; it
         * stays empty until an order has been created.
         */
        private String order_id = "";
        private TextView textview_titleName;//标题
        /**
         * Read once in initData; the appointment dialog is sized 100 pixels narrower than this
         * value.
         */
        private int width;//屏幕宽度，用于计算dialog宽度
        /**
         * Date label inside the appointment dialog. It is assigned only when that dialog is built,
         * and the create-order requests read it only while flag is true.
         */
        TextView dialog_textview_fragment_home_buy_time;

        /**
         * Stored in whole seconds, so the confirm-button timeout compares seconds, not
         * milliseconds.
         */
        private long startTime;//进入界面时时间戳
        /**
         * 180 seconds. Once this much time has passed since the screen opened, the confirm button
         * shows a timeout dialog instead of placing the order.
         */
        private long waitTime = 3 * 60;//最大等待时间
        /**
         * Used only for the price after a coupon discount. Rounding follows DecimalFormat's
         * default HALF_EVEN mode.
         */
        private DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        //处理数据成功之后发送到主线程
        private Handler handler = new Handler(){
            // Created on the thread that constructs the activity, so every reply is handled on the
            // UI thread. The stored token decides hasToken: with an empty token there is no
            // session to expire, so a TokenError code is not treated as a logout.
            public void handleMessage(Message msg) {
                // Closed before dataUpdate runs, so that a follow-up request started there can
                // show the loader again through its own showLoading call.
                closeLoading();
                if (DataRequest.getValueByKey(self,"token").equals("")) {
                    dataUpdate(msg.obj,msg.what,false);
                } else {
                    dataUpdate(msg.obj,msg.what,true);
                }
            }

        };
        /**
         * Set only by the date picker callback in the appointment dialog.
         */
        boolean flag = false;//是否已选择预约时间

        @Override
        protected void setContentView() {
            setContentView(R.layout.activity_confirmorder);
            self = this;
            // Milliseconds divided by 1000 truncates to whole seconds; this is the start point of
            // the confirm timeout.
            startTime = new Date().getTime() / 1000;
        }

        /**
         * The header and footer are inflated on their own, and their children are found on those
         * views because they are not part of the activity layout until initData adds them to the
         * list.
         */
        @Override
        protected void initElement() {
            headView = LayoutInflater.from(this).inflate(R.layout.activity_confirm_listview_header_view, null);
            footerView = LayoutInflater.from(this).inflate(R.layout.activity_confirmorder_listview_footerview, null);
            listview = (ListView) findViewById(R.id.listview_activity_confirmorder);
            textview_activity_confirmorder_storename = (TextView) headView.findViewById(R.id.textview_activity_confirmorder_storename);
            textview_activity_confirmorder_businesstime = (TextView) headView.findViewById(R.id.textview_activity_confirmorder_businesstime);
            textview_activity_confirmorder_storeaddress = (TextView) headView.findViewById(R.id.textview_activity_confirmorder_storeaddress);
            textview_activity_confirmorder_service = (TextView) headView.findViewById(R.id.textview_activity_confirmorder_service);
            textview_activity_confirmorder_ordermoney = (TextView) headView.findViewById(R.id.textview_activity_confirmorder_ordermoney);
            // The coupon row lives in the list footer. It is hidden when the 111 reply contains no
            // coupons.
            relativelayout_activity_confirmorder_useablecoupon = (RelativeLayout) footerView.findViewById(R.id.relativelayout_activity_confirmorder_useablecoupon);
            textview_activity_confirmorder_useablecoupon = (TextView) footerView.findViewById(R.id.textview_activity_confirmorder_useablecoupon);
            edittext_activity_confirmorder_remark = (EditText) footerView.findViewById(R.id.edittext_activity_confirmorder_remark);
            textview_titleName = (TextView) findViewById(R.id.textview_titleName);
            linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
            textview_activity_confirmorder_confirmorder = (TextView) findViewById(R.id.textview_activity_confirmorder_confirmorder);
        }

        /**
         * Fills the header from the goods bean, attaches the header and footer, sets the adapter,
         * and then asks the server for coupons usable on these goods. The reply arrives in
         * dataUpdate under tag 111 and fills coupons before the user can open the popup with real
         * entries.
         */
        @Override
        protected void initData() {
            WindowManager wm = (WindowManager) getSystemService(
                    Context.WINDOW_SERVICE);
            // Pixel width of the default display, kept for sizing the appointment dialog.
            width = wm.getDefaultDisplay().getWidth();
            // Every later step reads goods, so the launching intent must supply this extra.
            goods = (OrderGoodsListBean) getIntent().getSerializableExtra("goods");
            textview_activity_confirmorder_storename.setText(goods.getStorename());//设置门店名称
            // Card purchases get their own title and a note that the hours are for customer
            // support. Other order types are reminded that the appointment must fall within
            // business hours.
            if (goods.getOrderType().equals("wash_card")) {
                textview_titleName.setText("卡购买");
                textview_activity_confirmorder_businesstime.setText(goods.getBusinesstime() + "  (客服答疑时间)");
            } else {
                textview_titleName.setText(getResources().getString(R.string.str_activity_confirmorder_title));//设置标题
                textview_activity_confirmorder_businesstime.setText(goods.getBusinesstime() + "  (预约时间需符合营业时间)");//设置营业时间
            }
            textview_activity_confirmorder_storeaddress.setText(goods.getAddress());//设置门店地址
            textview_activity_confirmorder_service.setText(goods.getServicename());//设置要办理的服务
            // The price text is shown as given, ￥ prefix included. Later steps strip that
            // character before parsing or comparing the amount.
            textview_activity_confirmorder_ordermoney.setText(goods.getPrice());//设置订单总金额
            // Header and footer are attached before setAdapter, so they wrap the goods rows from
            // the first layout.
            listview.addHeaderView(headView);
            listview.addFooterView(footerView);
            data = new ArrayList<OrderGoodsDetailBean>();
            data.removeAll(data);
            // The adapter receives this separate list, not the bean's own list.
            data.addAll(goods.getGoods());
            adapter = new OrderDetailAdapter(this,data);
            listview.setAdapter(adapter);

            //访问服务器获取用户可用优惠券列表
            showLoading();
            // Coupon request body: a JSON array of {"id": goodsId} objects, the order price
            // without ￥, and the token. For example, two goods priced at ￥30.00 send product_ids
            // [{"id":a},{"id":b}] and order_price 30.00.
            List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
            JSONArray product_ids = new JSONArray();
            for ( int i = 0; i < goods.getGoods().size(); i++) {
                OrderGoodsDetailBean orderGoodsDetailBean = goods.getGoods().get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    // If put fails, the exception is only printed and an empty object is still
                    // appended, so the array always has one entry per goods item.
                    jsonObject.put("id", orderGoodsDetailBean.getGoodsId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                product_ids.put(jsonObject);
            }

            basicNameValuePair.add(new OBasicNameValuePair("product_ids",product_ids));
            // Only the ￥ character is removed; any other characters in the price text reach the
            // server unchanged.
            basicNameValuePair.add(new OBasicNameValuePair("order_price",goods.getPrice().replace("￥", "")));
            basicNameValuePair.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self,"token")));
            // dataUpdate casts the parsed reply to MessageDataBean and its data to
            // UseableCouponListBean, matching the bean class given here.
            TypeToken type = new TypeToken<List<UseableCouponListBean>>() {};
            // The base address is the stored serverIp value with the endpoint path appended. Tag
            // 111 tells dataUpdate to rebuild the coupon list.
            DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,"serverIp") + HttpRequestURL.Server1.Order.UseableCoupon,
                    basicNameValuePair,
                    handler,
                    111,
                    type.getType(),
                    UseableCouponListBean.class);
        }

        /**
         * Wires a touch area in the header that hides the soft keyboard, and routes the back
         * button, the confirm button and the coupon row to onClick.
         */
        @Override
        protected void setListeners() {
            headView.findViewById(R.id.view_activity_confirmorder).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch is consumed only when the keyboard was actually hidden; otherwise
                    // it passes on to the views below.
                    boolean isClose = false;
                    try {
                        // 收起软键盘
                        InputMethodManager imm = (InputMethodManager) self.getSystemService(
                                INPUT_METHOD_SERVICE);
                        // getCurrentFocus can return null when nothing has focus. The catch
                        // absorbs the resulting exception, and the touch is then not consumed.
                        isClose = imm.hideSoftInputFromWindow(
                                self.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return isClose;
                }
            });
            linearlayout_back.setOnClickListener(this);
            textview_activity_confirmorder_confirmorder.setOnClickListener(this);
            relativelayout_activity_confirmorder_useablecoupon.setOnClickListener(this);
        }

        @Override
        protected void setMoreAction() {

        }

        /**
         * Handles the three clickable views. Confirm first enforces the timeout, then starts
         * either the card check (tag 114) or price verification (tag 112). The coupon row opens a
         * popup that sets currentCoupon and rewrites the displayed amount.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearlayout_back://设置返回按钮
                    finish();
                    break;
                case R.id.textview_activity_confirmorder_confirmorder://点击确定下单
                    // Elapsed seconds since the screen opened. For example, entering at 1000 and
                    // tapping at 1185 gives 185; that is at least 180, so the timeout dialog
                    // appears.
                    long endTime = new Date().getTime() / 1000;
                    if ((endTime - startTime) >= waitTime) {//如果超时
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        builder.setTitle("提示");
                        builder.setMessage("操作超时，请重新操作！");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        // Not cancelable, so the only way out is the button that closes the
                        // screen.
                        builder.setCancelable(false);
                        builder.show();
                    }else{
                        // Card purchases skip product price verification and go straight to the
                        // card check. Both branches below send the same request; the zero-amount
                        // branch only asks for confirmation first.
                        if(goods.getOrderType().equals("wash_card")){
                            // Zero is detected by comparing text, so only "0", "0.0" and "0.00"
                            // after removing ￥ count. The coupon popup writes ￥0.00 whenever the
                            // discount covers the whole price, which lands in the else branch.
                            if (!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0")
                                    &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.0")
                                    &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.00")) {//未用优惠券全部抵扣
                                showLoading();
                                List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                                // Only the first goods entry's id is sent as bonus_id, so a card
                                // order relies on that entry being present.
                                basicNameValuePair.add(new OBasicNameValuePair("bonus_id",goods.getGoods().get(0).getGoodsId()));
                                basicNameValuePair.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self,"token")));
                                TypeToken typeTemp = new TypeToken<List<PriceVerifyCardBean>>() {};
                                // Reply tag 114: dataUpdate creates the card order only if the
                                // server confirms the card is still valid.
                                DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.PriceVerifyCard,
                                        basicNameValuePair,
                                        handler,
                                        114,
                                        typeTemp.getType(),
                                        PriceVerifyCardBean.class);
                            }else{//使用优惠券全部抵扣
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("提示");
                                builder.setMessage("您已通过优惠券抵扣了全部金额，是否确认下单");
                                // Cancel closes the whole screen instead of returning to the form.
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                // Confirming sends the same 114 check as the non-zero branch.
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showLoading();
                                        List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                                        basicNameValuePair.add(new OBasicNameValuePair("bonus_id",goods.getGoods().get(0).getGoodsId()));
                                        basicNameValuePair.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self,"token")));
                                        TypeToken typeTemp = new TypeToken<List<PriceVerifyCardBean>>() {};
                                        DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.PriceVerifyCard,
                                                basicNameValuePair,
                                                handler,
                                                114,
                                                typeTemp.getType(),
                                                PriceVerifyCardBean.class);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                        } else {
                            showLoading();
                            // Price verification request: each goods entry becomes {"product_id",
                            // "product_price"}, sent with the stored car_category_id and the
                            // token. It carries each item's own price, not the coupon-adjusted
                            // total.
                            List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                            JSONArray product_ids = new JSONArray();
                            for (int i = 0; i < goods.getGoods().size(); i++) {
                                OrderGoodsDetailBean orderGoodsDetailBean = goods.getGoods().get(i);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("product_id",orderGoodsDetailBean.getGoodsId());
                                    jsonObject.put("product_price",orderGoodsDetailBean.getGoodsprice());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                product_ids.put(jsonObject);
                            }
                            basicNameValuePair.add(new OBasicNameValuePair("ids_prices_list",product_ids));
                            basicNameValuePair.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));//用户车辆车牌类型
                            basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));//用户token
                            TypeToken typeTemp = new TypeToken<List<PriceVerifyListBean>>() {};
                            // Reply tag 112: dataUpdate checks product validity and prices before
                            // any order is created.
                            DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.PriceVerify,
                                    basicNameValuePair,
                                    handler,
                                    112,
                                    typeTemp.getType(),
                                    PriceVerifyListBean.class);
                        }

                    }
                    break;
                case R.id.relativelayout_activity_confirmorder_useablecoupon://点击我的优惠券
                    // A new popup and a new adapter are built on every tap, both reading the
                    // coupons list as it stands now.
                    View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_activity_confirmorder_coupon, null);
                    // The popup matches the coupon label's width and wraps its height; the last
                    // argument makes it focusable.
                    final PopupWindow popupWindow = new PopupWindow(contentView,
                            textview_activity_confirmorder_useablecoupon.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
                    ListView listview_popupwindow_activity_washcar_areas = (ListView) contentView.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
                    //调用适配器填充数据显示
                    confirmAdapter = new ConfirmOrderPopupWindowAdapter(self,coupons);
                    listview_popupwindow_activity_washcar_areas.setAdapter(confirmAdapter);
                    listview_popupwindow_activity_washcar_areas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The placeholder has coupon id "0". Choosing it restores the full
                            // price instead of applying a discount.
                            if (!coupons.get(position).getCoupon_id().equals("0")) {//判断是不是不用优惠券
                                // The stored index comes from the adapter's item id and is later
                                // used to index coupons in the order requests.
                                currentCoupon = (int) id;//按id选择
                                textview_activity_confirmorder_useablecoupon.setText(coupons.get(currentCoupon).getCoupon_name());//显示优惠券名称
                                // Worked example: a price of ￥30.00 with a cut price of 12.5 gives
                                // 17.5, shown as ￥17.50. A cut price of 40 gives -10, which is
                                // shown as ￥0.00.
                                float price = Float.parseFloat(goods.getPrice().replace("￥",""));
                                float couponPrice = Float.parseFloat(coupons.get(currentCoupon).getCoupon_cut_price());
                                float result = price - couponPrice;//抵扣后的金额
                                // Formatting to two decimals means a small positive result such as
                                // 0.001 is shown as ￥0.00, so the zero checks elsewhere treat it
                                // as fully covered.
                                String p1=decimalFormat.format(Float.parseFloat(String.valueOf(result)));
                                // Any discount equal to or larger than the price is clamped to
                                // ￥0.00 rather than shown as a negative amount.
                                if (result <= 0) {//抵扣后金额已经为 0 或者为负数
                                    textview_activity_confirmorder_ordermoney.setText("￥0.00");
                                } else {
                                    textview_activity_confirmorder_ordermoney.setText("￥" + p1);
                                }
                            } else { // 用户选择了不用优惠券
                                currentCoupon = (int) id;//按id选择
                                textview_activity_confirmorder_useablecoupon.setText(coupons.get(position).getCoupon_name());//显示优惠券名称
                                // Restores the original price text from goods, ￥ prefix included,
                                // undoing any earlier discount.
                                textview_activity_confirmorder_ordermoney.setText(goods.getPrice());//显示未扣除价格
                            }
                            // Dismissing after every choice closes the popup whichever entry was
                            // picked.
                            if (popupWindow != null) {
                                popupWindow.dismiss();//消失弹窗
                            }
                        }
                    });
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
                    // Shown directly below the coupon label with no offset.
                    popupWindow.showAsDropDown(textview_activity_confirmorder_useablecoupon, 0, 0);
                    break;
            }

        }

        /**
         * Central reply handler. A null code shows the message as a toast. An empty code or empty
         * message is ignored. A TokenError while a token is stored clears the token and opens
         * LoginActivity. Any code other than OK shows the message as a toast. An OK reply with
         * data is routed by msgWhat, and null data or an unknown tag does nothing.
         */
        @SuppressLint("NewApi")
        private void dataUpdate(Object msgObj,int msgWhat,boolean hasToken){
            // msg.obj is expected to be the MessageDataBean built by DataRequest; a null object
            // skips all handling.
            MessageDataBean dataBean = (MessageDataBean)msgObj;
            if (dataBean != null) {
                if (dataBean.getCode() == null) {
                    Toast.makeText(self,dataBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
                else{
                    if(dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")){
                        // The token is cleared before LoginActivity starts, and isTokenError true
                        // is passed to it. This screen itself is not finished here.
                        if(hasToken && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError){
                            Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
                            DataRequest.saveValueByKey(self,"token","");
                            Intent intent = new Intent(self,LoginActivity.class);
                            intent.putExtra("isTokenError",true);
                            self.startActivity(intent);
                        }else{
                            // Codes are compared as integers, so the code string has to be
                            // numeric.
                            if(Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK){//服务器响应正常
                                if(dataBean.getData() != null){
                                    switch (msgWhat) {
                                        // Rebuilds coupons from scratch: a placeholder with id "0"
                                        // goes first, and its name either says that no coupons are
                                        // available or prompts the user to pick one. Every coupon
                                        // from the reply follows it.
                                        case 111:
                                            UseableCouponListBean washCarCardListBean = (UseableCouponListBean) dataBean.getData();
                                            // Clearing first makes a repeated 111 reply replace
                                            // the list instead of appending to it.
                                            coupons.removeAll(coupons);
                                            UseableCouponDetailBean useableCouponDetailBean = new UseableCouponDetailBean();

                                            if (washCarCardListBean.getCoupon_list().size() == 0) {
                                                // With no coupons the row is hidden, so the popup
                                                // and its placeholder cannot be opened.
                                                relativelayout_activity_confirmorder_useablecoupon.setVisibility(View.GONE);
                                                useableCouponDetailBean.setCoupon_id("0");
                                                useableCouponDetailBean.setCoupon_name("您暂无可用优惠券");
                                                useableCouponDetailBean.setCoupon_endTime("");
                                            } else if(washCarCardListBean.getCoupon_list().size() >= 0){
                                                useableCouponDetailBean.setCoupon_id("0");
                                                useableCouponDetailBean.setCoupon_name("请选择优惠券");
                                                useableCouponDetailBean.setCoupon_endTime("");
                                            }
                                            // The placeholder is added before the server's coupons
                                            // so it appears at the top of the popup.
                                            coupons.add(useableCouponDetailBean);
                                            coupons.addAll(washCarCardListBean.getCoupon_list());
                                            if(coupons.size() == 0){
                                                relativelayout_activity_confirmorder_useablecoupon.setVisibility(View.GONE);
                                            }
                                            break;
                                        case 112://下单前验证商品价格
                                            PriceVerifyListBean bean = (PriceVerifyListBean)dataBean.getData();
                                            // Each flag starts true and is ANDed across all check
                                            // results, so one invalid product or one mismatched
                                            // price fails the whole order. An empty result list
                                            // passes both checks.
                                            boolean productsValid = true;
                                            boolean pricesMatch = true;
                                            for (int k = 0; k < bean.getCheck_results().size(); k++) {
                                                productsValid = productsValid && bean.getCheck_results().get(k).isProduct_valid();
                                                pricesMatch = pricesMatch && bean.getCheck_results().get(k).isProduct_check_result();
                                            }
                                            // An invalid product takes precedence over a price
                                            // mismatch when choosing which dialog to show.
                                            if (productsValid) {
                                                if (pricesMatch) {
                                                    // Only carWashing orders are created right away.
                                                    // Other types first open the appointment-date
                                                    // dialog, whose submit button sends the same
                                                    // request.
                                                    if(goods.getOrderType().equals("carWashing")){
                                                        if (!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0")
                                                                &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.0")
                                                                &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.00")) {//未用优惠券全部抵扣
                                                            showLoading();
                                                            // Create-order request: goods as {"id","quantity"}
                                                            // objects; coupon_id only for a real coupon;
                                                            // order_memo only for a non-blank trimmed remark;
                                                            // order_appoint_time only once a date was picked;
                                                            // and the order type, token and car_category_id. The
                                                            // reply comes back under tag 113.
                                                            List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                                                            JSONArray product_ids = new JSONArray();
                                                            for (int i = 0; i < goods.getGoods().size(); i++) {
                                                                OrderGoodsDetailBean orderGoodsDetailBean = goods.getGoods().get(i);
                                                                JSONObject jsonObject = new JSONObject();
                                                                try {
                                                                    jsonObject.put("id", orderGoodsDetailBean.getGoodsId());
                                                                    jsonObject.put("quantity", orderGoodsDetailBean.getGoodsnum());
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                product_ids.put(jsonObject);
                                                            }
                                                            basicNameValuePair.add(new OBasicNameValuePair("product_id_quantity", product_ids));
                                                            // Both checks are needed: -1 means nothing was
                                                            // chosen, and id "0" marks the placeholder. For
                                                            // example, currentCoupon 0 sends no coupon_id.
                                                            if (currentCoupon != -1 && !coupons.get(currentCoupon).getCoupon_id().equals("0")) {
                                                                basicNameValuePair.add(new OBasicNameValuePair("coupon_id", coupons.get(currentCoupon).getCoupon_id()));
                                                            }
                                                            if (!edittext_activity_confirmorder_remark.getText().toString().trim().equals("")) {
                                                                basicNameValuePair.add(new OBasicNameValuePair("order_memo", edittext_activity_confirmorder_remark.getText().toString().trim()));
                                                            }
                                                            // For carWashing orders the date dialog is never
                                                            // built, so flag stays false and no appointment time
                                                            // is sent.
                                                            if(flag){
                                                                basicNameValuePair.add(new OBasicNameValuePair("order_appoint_time", dialog_textview_fragment_home_buy_time.getText().toString().trim()));
                                                            }
                                                            // The server receives the same order type string
                                                            // that chose this branch.
                                                            basicNameValuePair.add(new OBasicNameValuePair("order_type", goods.getOrderType()));
                                                            basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
                                                            basicNameValuePair.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self,"car_category_id")));//用户车辆车牌类型
                                                            TypeToken typeTemp = new TypeToken<List<CreateOrderBean>>() {};
                                                            DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.CreateOrder,
                                                                    basicNameValuePair,
                                                                    handler,
                                                                    113,
                                                                    typeTemp.getType(),
                                                                    CreateOrderBean.class);
                                                        }else{//使用优惠券全部抵扣
                                                            // Asks before creating an order whose displayed
                                                            // amount is zero. Cancel closes the screen without
                                                            // creating anything.
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                                            builder.setTitle("提示");
                                                            builder.setMessage("您已通过优惠券抵扣了全部金额，是否确认下单");
                                                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            });
                                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Same create-order request as the non-zero branch,
                                                                    // sent only after the user confirms.
                                                                    showLoading();
                                                                    List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                                                                    JSONArray product_ids = new JSONArray();
                                                                    for (int i = 0; i < goods.getGoods().size(); i++) {
                                                                        OrderGoodsDetailBean orderGoodsDetailBean = goods.getGoods().get(i);
                                                                        JSONObject jsonObject = new JSONObject();
                                                                        try {
                                                                            jsonObject.put("id", orderGoodsDetailBean.getGoodsId());
                                                                            jsonObject.put("quantity", orderGoodsDetailBean.getGoodsnum());
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        product_ids.put(jsonObject);
                                                                    }
                                                                    basicNameValuePair.add(new OBasicNameValuePair("product_id_quantity", product_ids));
                                                                    if (currentCoupon != -1 && !coupons.get(currentCoupon).getCoupon_id().equals("0")) {
                                                                        basicNameValuePair.add(new OBasicNameValuePair("coupon_id", coupons.get(currentCoupon).getCoupon_id()));
                                                                    }
                                                                    if (!edittext_activity_confirmorder_remark.getText().toString().trim().equals("")) {
                                                                        basicNameValuePair.add(new OBasicNameValuePair("order_memo", edittext_activity_confirmorder_remark.getText().toString().trim()));
                                                                    }
                                                                    if(flag){
                                                                        basicNameValuePair.add(new OBasicNameValuePair("order_appoint_time", dialog_textview_fragment_home_buy_time.getText().toString().trim()));
                                                                    }
                                                                    basicNameValuePair.add(new OBasicNameValuePair("order_type", goods.getOrderType()));
                                                                    basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
                                                                    basicNameValuePair.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));//用户车辆车牌类型
                                                                    TypeToken typeTemp = new TypeToken<List<CreateOrderBean>>() {};
                                                                    DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.CreateOrder,
                                                                            basicNameValuePair,
                                                                            handler,
                                                                            113,
                                                                            typeTemp.getType(),
                                                                            CreateOrderBean.class);
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            builder.setCancelable(false);
                                                            builder.show();
                                                        }
                                                    }else {//弹出填写预约时间框
                                                        // Appointment dialog for order types other than
                                                        // carWashing. The date is optional: submitting
                                                        // without one leaves out order_appoint_time.
                                                        final Dialog dialog_car = new Dialog(self, R.style.loading_dialog);
                                                        View view_dialog = LayoutInflater.from(self).inflate(R.layout.dialog_activity_confirmorder_appointmenttime, null);
                                                        // Must run before the dialog's setContentView, which
                                                        // is called further down.
                                                        dialog_car.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        TextView textview_submit = (TextView) view_dialog.findViewById(R.id.textview_submit);

                                                        RelativeLayout relativelayout_car_bought_time = (RelativeLayout) view_dialog.findViewById(R.id.relativelayout_car_bought_time);
                                                        dialog_textview_fragment_home_buy_time = (TextView) view_dialog.findViewById(R.id.dialog_textview_fragment_home_buy_time);
                                                        // Placeholder text; the create-order requests read
                                                        // this label only while flag is true.
                                                        dialog_textview_fragment_home_buy_time.setText("当前未填写预约时间");
                                                        relativelayout_car_bought_time.setOnClickListener(new View.OnClickListener() {//点击预约日期
                                                            @Override
                                                            public void onClick(View v) {
                                                                // A fresh picker is created on each tap and starts
                                                                // on today's date.
                                                                DatePickerFragment datePicker = new DatePickerFragment();
                                                                datePicker.setDataChange(new DatePickerFragment.DataChange() {
                                                                    @Override
                                                                    public void dataChange(int year, int month, int day) {
                                                                        // Calendar months are zero-based, hence month + 1.
                                                                        // No zero padding is added, so month index 0 and day
                                                                        // 9 become "1-9" after the year and a dash.
                                                                        dialog_textview_fragment_home_buy_time.setText(year + "-" + (month + 1) + "-" + day);
                                                                        // Tells the create-order requests to include
                                                                        // order_appoint_time.
                                                                        flag = true;
                                                                    }
                                                                });
                                                                Calendar calendar = Calendar.getInstance();
                                                                // Seeds the picker with today's year, zero-based
                                                                // month and day of month.
                                                                datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                                                datePicker.show(self.getSupportFragmentManager(), "datePicker");
                                                            }
                                                        });
                                                        // Submitting repeats the zero-amount check. A
                                                        // non-zero amount creates the order and closes the
                                                        // dialog at once; a zero amount asks for
                                                        // confirmation first.
                                                        textview_submit.setOnClickListener(new View.OnClickListener() {//确定创建订单
                                                            @Override
                                                            public void onClick(View v) {
                                                                if(!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0")
                                                                        &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.0")
                                                                        &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.00")){//未用优惠券全部抵扣
                                                                    showLoading();
                                                                    List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                                                                    JSONArray product_ids = new JSONArray();
                                                                    for (int i = 0; i < goods.getGoods().size(); i++) {
                                                                        OrderGoodsDetailBean orderGoodsDetailBean = goods.getGoods().get(i);
                                                                        JSONObject jsonObject = new JSONObject();
                                                                        try {
                                                                            jsonObject.put("id", orderGoodsDetailBean.getGoodsId());
                                                                            jsonObject.put("quantity", orderGoodsDetailBean.getGoodsnum());
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        product_ids.put(jsonObject);
                                                                    }
                                                                    basicNameValuePair.add(new OBasicNameValuePair("product_id_quantity", product_ids));
                                                                    if (currentCoupon != -1 && !coupons.get(currentCoupon).getCoupon_id().equals("0")) {
                                                                        basicNameValuePair.add(new OBasicNameValuePair("coupon_id", coupons.get(currentCoupon).getCoupon_id()));
                                                                    }
                                                                    if (!edittext_activity_confirmorder_remark.getText().toString().trim().equals("")) {
                                                                        basicNameValuePair.add(new OBasicNameValuePair("order_memo", edittext_activity_confirmorder_remark.getText().toString().trim()));
                                                                    }
                                                                    if(flag){
                                                                        basicNameValuePair.add(new OBasicNameValuePair("order_appoint_time", dialog_textview_fragment_home_buy_time.getText().toString().trim()));
                                                                    }
                                                                    basicNameValuePair.add(new OBasicNameValuePair("order_type", goods.getOrderType()));
                                                                    basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
                                                                    basicNameValuePair.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));//用户车辆车牌类型
                                                                    TypeToken typeTemp = new TypeToken<List<CreateOrderBean>>() {};
                                                                    DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.CreateOrder,
                                                                            basicNameValuePair,
                                                                            handler,
                                                                            113,
                                                                            typeTemp.getType(),
                                                                            CreateOrderBean.class);
                                                                    dialog_car.dismiss();
                                                                }else{//使用优惠券全部抵扣
                                                                    // The outer class is named here because this refers
                                                                    // to the click listener.
                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrderActivity.this);
                                                                    builder.setTitle("提示");
                                                                    builder.setMessage("您已通过优惠券抵扣了全部金额，是否确认下单");
                                                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                            finish();
                                                                        }
                                                                    });
                                                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            showLoading();
                                                                            List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                                                                            JSONArray product_ids = new JSONArray();
                                                                            for (int i = 0; i < goods.getGoods().size(); i++) {
                                                                                OrderGoodsDetailBean orderGoodsDetailBean = goods.getGoods().get(i);
                                                                                JSONObject jsonObject = new JSONObject();
                                                                                try {
                                                                                    jsonObject.put("id", orderGoodsDetailBean.getGoodsId());
                                                                                    jsonObject.put("quantity", orderGoodsDetailBean.getGoodsnum());
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                product_ids.put(jsonObject);
                                                                            }
                                                                            basicNameValuePair.add(new OBasicNameValuePair("product_id_quantity", product_ids));
                                                                            if (currentCoupon != -1 && !coupons.get(currentCoupon).getCoupon_id().equals("0")) {
                                                                                basicNameValuePair.add(new OBasicNameValuePair("coupon_id", coupons.get(currentCoupon).getCoupon_id()));
                                                                            }
                                                                            if (!edittext_activity_confirmorder_remark.getText().toString().trim().equals("")) {
                                                                                basicNameValuePair.add(new OBasicNameValuePair("order_memo", edittext_activity_confirmorder_remark.getText().toString().trim()));
                                                                            }
                                                                            if(flag){
                                                                                basicNameValuePair.add(new OBasicNameValuePair("order_appoint_time", dialog_textview_fragment_home_buy_time.getText().toString().trim()));
                                                                            }
                                                                            basicNameValuePair.add(new OBasicNameValuePair("order_type", goods.getOrderType()));
                                                                            basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
                                                                            basicNameValuePair.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));//用户车辆车牌类型
                                                                            TypeToken typeTemp = new TypeToken<List<CreateOrderBean>>() {};
                                                                            DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.CreateOrder,
                                                                                    basicNameValuePair,
                                                                                    handler,
                                                                                    113,
                                                                                    typeTemp.getType(),
                                                                                    CreateOrderBean.class);
                                                                            // Both dialogs are closed once the create request
                                                                            // has been sent.
                                                                            dialog_car.dismiss();
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    builder.setCancelable(false);
                                                                    builder.show();
                                                                    // The date dialog closes while the confirmation is
                                                                    // showing. The picked date stays in the label field,
                                                                    // which the confirm handler still reads.
                                                                    dialog_car.dismiss();
                                                                }
                                                            }
                                                        });
                                                        // The window is shaped after the content is set: the
                                                        // width is the screen width minus 100 pixels, the
                                                        // height wraps the content, and the top edge sits
                                                        // 200 pixels from the top. For example, a
                                                        // 1080-pixel-wide display gives a 980-pixel dialog.
                                                        dialog_car.setContentView(view_dialog);
                                                        Window win_car = dialog_car.getWindow();
                                                        // Zero padding on the decor view keeps the default
                                                        // window inset from shrinking the dialog content.
                                                        win_car.getDecorView().setPadding(0, 0, 0, 0);
                                                        WindowManager.LayoutParams lp_car = win_car.getAttributes();
                                                        lp_car.width = width - 100;
                                                        lp_car.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                                        lp_car.y = 200;
                                                        win_car.setAttributes(lp_car);
                                                        // With TOP gravity, the y value above is an offset
                                                        // from the top of the screen.
                                                        win_car.setGravity(Gravity.TOP);
                                                        win_car.setBackgroundDrawableResource(R.drawable.corner_bg_gray);
                                                        // Same keyboard-hiding touch handling as the header,
                                                        // using the dialog view's window token.
                                                        view_dialog.findViewById(R.id.dialog_car).setOnTouchListener(new View.OnTouchListener() {
                                                            @Override
                                                            public boolean onTouch(View v, MotionEvent event) {
                                                                boolean isClose = false;
                                                                try {
                                                                    // 收起软键盘
                                                                    InputMethodManager imm = (InputMethodManager) view_dialog.getContext().getSystemService(
                                                                            INPUT_METHOD_SERVICE);
                                                                    isClose = imm.hideSoftInputFromWindow(
                                                                            view_dialog.getWindowToken(), 0);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                return isClose;
                                                            }
                                                        });
                                                        // Shown only after its content, size and listeners
                                                        // are all in place.
                                                        dialog_car.show();
                                                    }
                                                } else {//商品价格不一致
                                                    // Not cancelable; confirming closes the screen so
                                                    // the user starts over with fresh prices.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                                                    builder.setTitle("提示");
                                                    builder.setMessage("商品价格已发生变动，请重新下单！");
                                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            finish();
                                                        }
                                                    });
                                                    builder.setCancelable(false);
                                                    builder.show();
                                                }
                                            } else {//商品信息失效
                                                // Any invalid product ends the flow here, whatever
                                                // the price results were.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                                                builder.setTitle("提示");
                                                builder.setMessage("该商品已过期，请重新操作！");
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                });
                                                builder.setCancelable(false);
                                                builder.show();
                                            }
                                            break;
                                        // The created order id is kept for check_result. A
                                        // non-zero amount opens ConfirmPaymentActivity with
                                        // request code 1, while a zero amount skips payment and
                                        // asks the server for the order status.
                                        case 113:
                                            CreateOrderBean orderBean = (CreateOrderBean)dataBean.getData();
                                            order_id = orderBean.getOrder_id();
                                            // 跳转到支付界面
                                            if (!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0")
                                                    &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.0")
                                                    &&!textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","").equals("0.00")) {//未用优惠券全部抵扣
                                                Intent intent = new Intent(this,
                                                        ConfirmPaymentActivity.class);
                                                intent.putExtra("order_id", orderBean
                                                        .getOrder_id());
                                                // The price passed on is the displayed text, with
                                                // the ￥ prefix and any coupon discount included.
                                                intent.putExtra("order_price", textview_activity_confirmorder_ordermoney.getText().toString());
                                                // The order summary is the first item's name, with 等
                                                // appended when the order has more than one item.
                                                intent.putExtra("order_content", goods.getGoods().get(0).getGoodsname()+
                                                        (goods.getGoods().size() > 1 ? "等" : ""));
                                                // 1 for card purchases, 0 for every other order
                                                // type.
                                                intent.putExtra("is_washcard", (goods.getOrderType().equals("wash_card") ? 1 : 0));
                                                // The payment screen's result arrives in
                                                // onActivityResult, where result code 1 also closes
                                                // this screen.
                                                startActivityForResult(intent,1);
                                            }else{//使用优惠券全部抵扣
                                                check_result();
                                            }
                                            break;
                                        case 114://卡券购买验证结果
                                            PriceVerifyCardBean priceVerifyCardBean =(PriceVerifyCardBean)dataBean.getData();
                                            // A passing check creates the card order. Its reply
                                            // also comes back under 113, so card and service
                                            // orders share the same payment step.
                                            if(priceVerifyCardBean.isCheck_result()){
                                                showLoading();
                                                List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
                                                // Card order request: bonus_id from the first goods
                                                // entry, the token, and optional coupon_id and
                                                // order_memo by the same rules as service orders. It
                                                // sends no quantities, appointment time or car
                                                // category.
                                                basicNameValuePair.add(new OBasicNameValuePair("bonus_id",goods.getGoods().get(0).getGoodsId()));
                                                basicNameValuePair.add(new OBasicNameValuePair("token",DataRequest.getValueByKey(self,"token")));
                                                if (currentCoupon != -1 && !coupons.get(currentCoupon).getCoupon_id().equals("0")) {
                                                    basicNameValuePair.add(new OBasicNameValuePair("coupon_id", coupons.get(currentCoupon).getCoupon_id()));
                                                }
                                                if (!edittext_activity_confirmorder_remark.getText().toString().trim().equals("")) {
                                                    basicNameValuePair.add(new OBasicNameValuePair("order_memo", edittext_activity_confirmorder_remark.getText().toString().trim()));
                                                }
                                                TypeToken typeTemp = new TypeToken<List<CreateOrderBean>>() {};
                                                // Tag 113 routes the created card order to the same
                                                // payment or status-check step as other orders.
                                                DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.CreateCardOrder,
                                                        basicNameValuePair,
                                                        handler,
                                                        113,
                                                        typeTemp.getType(),
                                                        CreateOrderBean.class);
                                            }else{// 商品信息已失效
                                                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                                                builder.setTitle("提示");
                                                builder.setMessage("该商品已过期，请重新操作！");
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Result code 2 is handed back to the launching
                                                        // screen before this one closes.
                                                        setResult(2);
                                                        finish();
                                                    }
                                                });
                                                builder.setCancelable(false);
                                                builder.show();

                                            }
                                            break;
                                        // pay_result is compared as the string "true". Card orders
                                        // go to WaitCommentOrderDetailActivity marked as
                                        // completed; other orders go to
                                        // WaitServiceOrderDetailActivity. Any other result just
                                        // closes this screen.
                                        case 115:
                                            CheckResultBean checkResultBean = (CheckResultBean) dataBean.getData();
                                            if (checkResultBean.getPay_result().equals("true")) {
                                                if(goods.getOrderType().equals("wash_card")){
                                                    Intent intent_waitcomment = new Intent(this, WaitCommentOrderDetailActivity.class);
                                                    intent_waitcomment.putExtra("order_id", order_id);
                                                    // "1" is passed as the completed extra, matching the
                                                    // original comment that the paid order is finished.
                                                    intent_waitcomment.putExtra("completed", "1");//支付成功完结订单
                                                    startActivity(intent_waitcomment);
                                                    finish();
                                                } else{// 支付成功
                                                    Intent intent_waitserviceorderdetail = new Intent(this, WaitServiceOrderDetailActivity.class);
                                                    intent_waitserviceorderdetail.putExtra("order_id", order_id);
                                                    startActivity(intent_waitserviceorderdetail);
                                                    finish();
                                                }
                                            } else {// 支付失败
                                                finish();
                                            }
                                            break;
                                    }
                                }
                            } else {
                                // Any well-formed code other than OK and the token error is
                                // reported through the server's own message.
                                Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }

    /**
     * Used when the coupon covers the whole amount and no payment screen is needed. It asks the
     * server for the order's status with pay_type "-1" and the displayed amount as online_price;
     * for example, ￥0.00 is sent as 0.00. The reply arrives under tag 115.
     */
    private void check_result() {
        showLoading();
        List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
        // order_id must already be set by the 113 reply; this method is called only from that
        // case.
        basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));//订单id
        basicNameValuePair.add(new OBasicNameValuePair("pay_type", "-1"));//支付类型
        basicNameValuePair.add(new OBasicNameValuePair("online_price", textview_activity_confirmorder_ordermoney.getText().toString().replace("￥","")));//线上需要付款的金额
        basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));//用户token
        TypeToken typeTemp = new TypeToken<List<CheckResultBean>>() {
        }; // 支付检查
        DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")
                        + HttpRequestURL.Server1.Order.CheckOrderstatus,
                basicNameValuePair, handler, 115, typeTemp.getType(),
                CheckResultBean.class);
    }

    /**
     * Result code 1 from the launched screen also closes this one, whatever the request code. Any
     * other result leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 1){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
