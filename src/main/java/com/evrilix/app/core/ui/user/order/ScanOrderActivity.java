/*
 * Payment page for one goods item at one store: it shows the amount passed in, lists the user's
 * usable cards and lets the user tick cards that pay part or all of it before the order is
 * created. onResume calls doback, which refills cardModels in place and resets the selection and
 * price; each tick in ScanOrderAdapter triggers calculationPrice, which recomputes the shown price
 * and rebuilds cardArray. Clicking quzhifu posts the order with cardArray, and a 200 reply opens
 * ConfirmPaymentActivity for a result; result code 321 closes this page and any other result
 * re-enables the button.
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ScanOrderAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.CardModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.store.ShoppingjihuohuiyuankaActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//付款页面
public class ScanOrderActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse {
    private LinearLayout goback;
    protected PushData pushData;
    private TextView pricetv;

    //优惠卡特定字段
    //这个是list 封装好的card集合
    private List<CardModel> cardSelecteds;//装选中的card
    private ListView card_list;
    private ScanOrderAdapter adapter;

    //发送使用卡 的json
    private JSONArray cardArray;

    private LinearLayout xxxy;//消息下拉

    private LinearLayout xiaoxixx;//消息选项子条目

    private LinearLayout xiaoxitiaozhuan;//消息缴费。

    private LinearLayout shouyetiaozhuan;//返回首页。

    /**
     * Amount from the launching Intent, shown as the starting price; calculationPrice parses it
     * with Double.valueOf, so it must be numeric text.
     */
    private String payment_amount;
    private String goods_id;
    private String store_id;

    private TextView quzhifu;

    /**
     * Visibility of the message submenu; true means shown.
     */
    boolean flag = false;

    //全局的list;存放卡对象的。
    private List<CardModel> cardModels = new ArrayList<CardModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanorder);
        initview();
    }

    //恢复时刷新可用卡数据。
    @Override
    protected void onResume() {
        // Runs after onCreate and again after returning from ConfirmPaymentActivity, so each
        // return reloads the cards and drops any earlier selection.
        doback();
        super.onResume();
    }

    private void initview() {
        pushData = PushData.getInstance();
        //获取上一个页面传进来的值
        Intent intent = getIntent();
        //店铺id
        store_id = intent.getStringExtra("store_id");
        //产品id
        goods_id = intent.getStringExtra("goods_id");
        //消费
        payment_amount = intent.getStringExtra("payment_amount");

        goback = (LinearLayout) findViewById(R.id.goback);
        goback.setOnClickListener(this);

        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);

        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);

        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);

        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);

        //原总价
        pricetv = (TextView) findViewById(R.id.price_all);
        pricetv.setText(payment_amount);

        quzhifu = (TextView) findViewById(R.id.quzhifu);
        quzhifu.setOnClickListener(this);
        //卡列表
        card_list = (ListView) findViewById(R.id.card_list);
        adapter = new ScanOrderAdapter(this, cardModels);

        // 添加adapter卡的。
        adapter.setOnCardSelectedListening(new ScanOrderAdapter.OnCardSelectedListener() {
            @Override
            public void cardSelectedListener() {
                //刷新价格。
                try {
                    // Each tick change recomputes price and cardArray from the current is_check
                    // flags.
                    calculationPrice();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        card_list.setAdapter(adapter);
    }

    /**
     *  请求可用卡数据
     *  将服务器端下来的存到了cardmodels集合中。
     */
    private void doback() {
        //请求可以使用的卡。
        JSONObject params_car = new JSONObject();
        // A separate listener, so this reply never reaches the activity's OnMessageResponse, which
        // handles only CREATEORDER.
        pushData.httpClientPostSendWithToken(params_car, Constant.Server1.CARD_USABLE, new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
                // A null reply is ignored: the current cards and price stay as they are.
                if (jo != null) {
                    if (jo.getString("code").equals("200")) {
                        JSONArray jsonArray = jo.getJSONArray("card_list");
                        //把集合清空一下吧
                        cardModels.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            //存放卡信息对象的。
                            CardModel cardModel = new CardModel();

                            //1、选中信息  2、卡id 3、卡的名称 4、总额 5、已使用额。
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String available_times = jsonObject.getString("available_times");
                            String used_times = jsonObject.getString("used_times");
                            // Every card starts unticked; calculationPrice compares this string
                            // with "true".
                            cardModel.setIs_check("false");
                            cardModel.setId(id);
                            cardModel.setName(name);
                            cardModel.setAvailable_times(available_times);
                            cardModel.setUsed_times(used_times);
                            cardModels.add(cardModel);
                        }
                        //所有卡均未选中，清空已选卡并恢复原价。
                        cardArray = null;
                        pricetv.setText(payment_amount);
                        //刷新一下界面。
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ScanOrderActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // 点击事件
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
            case R.id.goback: // 返回
                finish();
                break;
            case R.id.homepage:
                huidaoshouye();
                break;
            case R.id.jihuohuiyuanka:
                Intent intent_jihuohuiyuanka = new Intent(this, ShoppingjihuohuiyuankaActivity.class);
                startActivity(intent_jihuohuiyuanka);
                break;
            case R.id.quzhifu:
                //正在加载中
                showProgressDialog("请稍后","正在努力加载......");
                // Disabled to stop a second order while this one is pending. It is enabled again
                // on a null response, a non-200 code or a return from the payment screen.
                quzhifu.setEnabled(false);
                // A single goods entry with count "1": the order always covers one unit of
                // goods_id.
                JSONArray goods_list_jsonArray = new JSONArray();
                JSONObject goods_list_jsonObject = new JSONObject();
                try {
                    //产品id
                    goods_list_jsonObject.put("goods_id", goods_id);
                    //数量默认为1
                    goods_list_jsonObject.put("count", "1");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                goods_list_jsonArray.put(goods_list_jsonObject);
                JSONObject params = new JSONObject();
                try {
                    //优惠券id
                    params.put("coupon_id", "");
                    //可用的优惠卡列表
                    params.put("card_list", cardArray == null ? new JSONArray() : cardArray);
                    //店铺id
                    params.put("store_id", store_id);
                    //购买商品列表(服务或者商品)
                    //1、product 2、count
                    params.put("goods_list", goods_list_jsonArray);
                    //预约时间
                    params.put("appointmentDate", "");
                    //批次号
                    params.put("batch", "");
                    //产品类型
                    params.put("product_type","4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply reaches OnMessageResponse with url Constant.Server3.CREATEORDER.
                pushData.httpClientPostSendWithToken(params,Constant.Server3.CREATEORDER,this);
                break;
            case R.id.xiaoxitiaozhuan:
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }

    //返回根视图
    public void huidaoshouye() {
        finish();

        Intent intent_toHomepage = new Intent(this, MainActivity.class);//到首页
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent); // 发送广播
    }

    /**
     * 计算选中的卡扣除后剩下的钱，并显示在价格控件上。
     */
    public void calculationPrice() throws JSONException {
        // Remaining amount to pay, reduced card by card in the loop below.
        double price = Double.valueOf(payment_amount);  //餐费。
        cardArray = new JSONArray();
        //选中卡的集合。
        cardSelecteds = new ArrayList<CardModel>();

        //先遍历 选择要选中的卡 放入集合中。
        for (int i = 0; i < cardModels.size(); i++) {
            if (cardModels.get(i).getIs_check().equals("true")) {
                CardModel cardModelSelected = cardModels.get(i);
                cardSelecteds.add(cardModelSelected);
            }
        }
        // 循环开始
        for (int j = 0; j < cardSelecteds.size(); j++) {
            // Example: amount "50" with ticked cards of balance 30 and 40: the first card is used
            // for 30.00 and the price shows 20.00; then 20 is not above 40, so the second card is
            // used for 20.00, the price shows 0.00 and the loop stops.
            JSONObject cardJsonObject = new JSONObject();
            //优惠卡id
            cardJsonObject.put("id", cardSelecteds.get(j).getId());
            //使用的卡的金额
            Double moneyDouble = Double.valueOf(cardSelecteds.get(j).getAvailable_times()) - Double.valueOf(cardSelecteds.get(j).getUsed_times());
            //价格大于卡余额时，使用金额等于卡余额，减去后剩余部分继续计算
            if (price > moneyDouble) {
                //计算一下订单的用钱数据。
                price = price - moneyDouble;
                // setScale(2, 4) rounds to two decimals half-up, 4 being BigDecimal.ROUND_HALF_UP,
                // so used_amount is sent as text such as "30.00".
                BigDecimal bd = new BigDecimal(moneyDouble).setScale(2, 4);
                //使用金额
                cardJsonObject.put("used_amount", bd + "");
                //保留两位小数（四舍五入）
                BigDecimal prices = new BigDecimal(price).setScale(2, 4);
                cardArray.put(cardJsonObject);
                //TextView控件上显示最终的餐费
                pricetv.setText(prices + "");
                continue;

            } else {
                // Also reached when the price equals the balance, e.g. 30 against 30: the card
                // pays exactly the remaining price, and any later ticked cards are left out of
                // cardArray.
                BigDecimal prices = new BigDecimal(price).setScale(2, 4);
                cardJsonObject.put("used_amount", prices+"");
                cardArray.put(cardJsonObject);
                //最终价格为零。
                pricetv.setText("0.00");
                //break终结循环。
                break;
            }
        }
        // No card ticked: cardArray stays empty and the amount is shown as passed in, without
        // rounding.
        if (cardSelecteds.size() == 0)
            pricetv.setText(payment_amount);
    }

    //请求网络的回调
     @Override
     public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
         // Failure: the dialog is closed and the button enabled again for a retry.
         if (jo == null) {
             hideProgressDialog();
             quzhifu.setEnabled(true);
         } else if (url.equals(Constant.Server3.CREATEORDER)) {
             Log.e("5元补差价jo", jo.toString());
             if (jo.getString("code").equals("200")) {
                 //服务卡订单号
                 String order_sn = jo.getString("order_sn");
                 //在线支付金额
                 String online_amount = jo.getString("online_amount");
                 //总订单号
                 String total_sn = jo.getString("total_sn");
                 // The three reply values, product_type "4" and an empty batch are passed on; the
                 // request code is 123.
                 Intent intent = new Intent(this, ConfirmPaymentActivity.class);
                 intent.putExtra("total_sn",total_sn);
                 intent.putExtra("order_sn",order_sn);
                 intent.putExtra("online_amount",online_amount);
                 //产品类型
                 intent.putExtra("product_type","4");
                 intent.putExtra("batch","");
                 startActivityForResult(intent,123);
                 // quzhifu stays disabled here until onActivityResult.
                 hideProgressDialog();
             }else{
                 hideProgressDialog();
                 quzhifu.setEnabled(true);
                 Toast.makeText(this,jo.getString("message"),Toast.LENGTH_SHORT).show();
             }
         }
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         //判断是支付成功回调。
         if(resultCode == 321){
             // Any result with code 321 closes this page, whatever the request code; other codes,
             // including a back press, enable quzhifu again.
             finish();
         } else {
             quzhifu.setEnabled(true);
         }
         super.onActivityResult(requestCode, resultCode, data);
     }
 }
