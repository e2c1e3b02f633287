/*
 * Shows one card order and lets the user pay for it or delete it. onCreate gets PushData and runs
 * init, which reads the order fields from the launching intent, binds views, wires click handlers
 * and renders card_scope into a WebView. It then calls doback to load the order from ORDER_DETAIL.
 * That reply fills total_sn, online_amount and the card and coupon summaries, and it switches the
 * layout between unpaid and paid, so payment depends on the reply having arrived. A flag shared
 * with the more button toggles a hidden menu panel whose entries open settings or return to
 * MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.NoDoubleClickListener;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ConfirmPaymentActivity;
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

public class CardOrderDetailActivity extends BaseActivity {
    
    protected PushData pushData;

    private LinearLayout goback;
    private TextView toPay,cards,card_tv;
    private TextView consume_coupon,card_name,range,price,price_all,count,price_;
    private ImageView delete;

    private LinearLayout unpaid,paid;
    /**
     * batch, order_sn, order_id, counts, goods_name, card_scope and priceDouble come from the
     * launching intent in init. coupn, online_amount, total_sn and order_Paymentstatus are set
     * from the ORDER_DETAIL reply and stay null until it arrives.
     */
    private String order_sn, order_id, batch,counts,total_sn,goods_name,card_scope,coupn,order_Paymentstatus,priceDouble,online_amount;
    private TextView status_text;
    
    private WebView webview;
    private LinearLayout xiaoxidzf,shouyesx,huiyuanzhongxin,xxxy;
    private LinearLayout xiaoxixx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_orderfrom_card);
        pushData = PushData.getInstance();
        init();
        // doback has to run after init, because init is where order_id is read from the intent.
        // Before init the field is still null.
        doback(order_id);
    }
    /**
     * Holds the card rows parsed from card_list, keyed card_id, card_name, spend_money and
     * left_money. Rows are only appended, once per ORDER_DETAIL reply.
     */
    List<Map<String,Object>> list_cards = new ArrayList<Map<String,Object>>();
    private void init() {
        Intent intent = getIntent();
        batch = intent.getStringExtra("batch");
        order_sn = intent.getStringExtra("order_sn");
        order_id = intent.getStringExtra("order_id");
        counts = intent.getStringExtra("counts");
        goods_name = intent.getStringExtra("goods_name");
        card_scope = intent.getStringExtra("card_scope");
        priceDouble = intent.getStringExtra("priceDouble");
        goback = (LinearLayout)findViewById(R.id.goback);
        unpaid = (LinearLayout)findViewById(R.id.unpaid);
        paid = (LinearLayout)findViewById(R.id.paid);
        toPay = (TextView)findViewById(R.id.toPay);
        status_text = (TextView)findViewById(R.id.status_text);
        card_name =(TextView)findViewById(R.id.card_name);
        range = (TextView)findViewById(R.id.range);
        price = (TextView)findViewById(R.id.price);
        price_all = (TextView)findViewById(R.id.price_all);
        delete = (ImageView)findViewById(R.id.delete);
        goback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CardOrderDetailActivity.this.finish();
            }
        });
        consume_coupon = (TextView)findViewById(R.id.consume_coupon);
        cards = (TextView)findViewById(R.id.cards);
        count = (TextView)findViewById(R.id.count);
        price_ = (TextView)findViewById(R.id.price_);
        card_tv = (TextView)findViewById(R.id.card_tv);

        //订单支付
        toPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // total_sn and online_amount come from the ORDER_DETAIL reply, so a tap before
                // that reply arrives does nothing. The screen finishes, so going back
                // from payment does not return here.
                if (total_sn == null || online_amount == null) {
                    return;
                }
                Intent intent = new Intent(CardOrderDetailActivity.this, ConfirmPaymentActivity.class);
                intent.putExtra("total_sn",total_sn);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("online_amount", online_amount);
                // ConfirmPaymentActivity gets the server-supplied total_sn and online_amount, the
                // intent-supplied order_sn and batch, and product_type fixed at "2".
                intent.putExtra("product_type", "2");
                intent.putExtra("batch", batch);
                startActivity(intent);
                CardOrderDetailActivity.this.finish();
            }
        });
        // Price, name and scope come straight from intent extras, so they show before the server
        // replies. priceDouble appears again later as the order total.
        price.setText("￥"+priceDouble);
        card_name.setText(goods_name);
        range.setText(card_scope);
        // Deleting posts {"order_id": order_id} to ORDER_DELETE with its own callback. Only a
        // reply whose code is "200" shows a toast and closes the screen; a null or any other reply
        // leaves the screen as it is.
        delete.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {

                JSONObject params_delete1 = new JSONObject();
                try {
                    params_delete1.put("order_id",order_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pushData.httpClientPostSendWithToken(params_delete1, Constant.Server2.ORDER_DELETE, new BusinessResponse() {

                    @Override
                    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

                        if (jo!= null && jo.getString("code").equals("200")){
                            Toast.makeText(CardOrderDetailActivity.this, "删除订单成功！", Toast.LENGTH_SHORT).show();
                            CardOrderDetailActivity.this.finish();
                        }
                    }
                });
            }
        });
        webview = (WebView) findViewById(R.id.webview);

        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(true);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through.
        webview.setBackgroundColor(0); // 设置背景色
        settings.setDefaultTextEncodingName("UTF-8");
        webview.requestFocus();
        webview.setWebViewClient(new MyWebViewClient());
        // card_scope is wrapped in a minimal UTF-8 HTML page whose CSS makes every img a block at
        // 100% width, so images in the scope text fit the WebView width. The page is loaded with
        // no base URL.
        String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">img{ display:block; width: 100%; }</style> </head> <body>";
        String wei = "</body></html>";
        String data11 = tou+card_scope+wei;
        webview.loadDataWithBaseURL(null,data11,"text/html","utf-8",null);
        xxxy=(LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        // The listener reads xiaoxixx, which is assigned further down in init. This works because
        // a click can only arrive after init has returned. flag, declared below, records whether
        // the panel is shown and flips on each tap.
        xxxy.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag=true;


                } else {
                    xiaoxixx.setVisibility(View.GONE);

                    flag = false;
                }
                

            }

        });
        // The panel starts hidden to match flag's initial false.
        xiaoxixx=(LinearLayout)findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf=(LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                startActivity(new Intent(CardOrderDetailActivity.this, Me_setting2Activity.class));



            }
        
        });

        
        shouyesx=(LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                huidaoshouye();

            }
        
        });
        
        
        huiyuanzhongxin=(LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                huiyuanzhongxin();

            }
        
        });
        

    }
    boolean flag = false;

    /**
     * finish() only marks the activity to close, so MainActivity is still started and the
     * custom-action broadcast still sent. This variant adds "index" set to 3.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(CardOrderDetailActivity.this,MainActivity.class);
        startActivity(intent_toHomepage);
        // 创建Intent对象
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        // 携带数据
        // 发送对应于Action的广播
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    /**
     * Same as huiyuanzhongxin, without the "index" extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(CardOrderDetailActivity.this,MainActivity.class);
        startActivity(intent_toHomepage);
        // 创建Intent对象
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        // 携带数据
        // 发送对应于Action的广播
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
    /**
     * Fetches the order by posting {"order_id": order_id} to ORDER_DETAIL. A null reply shows a
     * network toast, and a code other than "200" shows the server's message. On "200", the
     * order_items object fills the payment fields and the card, coupon and status views.
     */
    private void doback(String order_id){
         JSONObject params = new JSONObject();
            try {
                params.put("order_id", order_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pushData.httpClientPostSendWithToken(params, Constant.Server3.ORDER_DETAIL, new BusinessResponse() {

                @Override
                public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
                    if (jo == null) {
                        Toast.makeText(CardOrderDetailActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        
                    } else {
                        Log.e("jo_卡", jo.toString());
                        if (jo.getString("code").equals("200")) {
                            JSONObject jsonObject = jo.getJSONObject("order_items");
                            coupn = jsonObject.getString("coupn");//消耗优惠券
                            online_amount = jsonObject.getString("online_amount");//实付款
                            // Setting total_sn and online_amount here is what lets the toPay
                            // handler go ahead.
                            total_sn = jsonObject.getString("total_sn");
                            
                          //消耗消费卡
                            JSONArray jsonArray_card = jsonObject.getJSONArray("card_list");
                            for (int i=0; i<jsonArray_card.length(); i++) {
                                JSONObject jsonObject_card = jsonArray_card.getJSONObject(i);
                                String card_id = jsonObject_card.getString("card_id");
                                String card_name = jsonObject_card.getString("card_name");
                                String spend_money = jsonObject_card.getString("spend_money");
                                String left_money = jsonObject_card.getString("left_money");
                                Map<String,Object> map_card = new HashMap<>();
                                map_card.put("card_id", card_id);
                                map_card.put("card_name", card_name);
                                map_card.put("spend_money", spend_money);
                                map_card.put("left_money", left_money);
                                list_cards.add(map_card);
                            }
                            // These are two summaries of the same cards, one line per card ending
                            // in "\n". cardInfo (name, amount spent, balance left) is shown for
                            // settled orders, and cardinfo (name and deduction) for unpaid ones.
                            // For example, card "A" spending 20 with 80 left gives "A(消耗:20元
                            // 余额:80元)\n" and "A抵扣20\n". An empty card_list leaves both strings "",
                            // and a fallback text is shown instead.
                            String cardInfo = "";
                            String cardinfo = "";
                            for (Map<String, Object> map : list_cards) {
                                String card_name = (String) map.get("card_name");
                                String spend_money = (String) map.get("spend_money");
                                String left_money = (String) map.get("left_money");
                                cardInfo = cardInfo + card_name + "(消耗:" +spend_money+"元 余额:"+ left_money+"元)" + "\n";
                                cardinfo = cardinfo+card_name+"抵扣" + spend_money + "\n";
                            }
                            order_Paymentstatus = jsonObject.getString("order_paymentStatus");
                            // Only the exact string "unpaid" takes this branch. It shows both the
                            // paid and unpaid layouts, labels the coupon and cards as bound, and
                            // puts priceDouble in price_all. Any other status is shown as
                            // completed, in gray, with the item count and the paid price.
                            if (order_Paymentstatus.equals("unpaid")) {
                                paid.setVisibility(View.VISIBLE);
                                String str;
                                // An empty coupn means no coupon, so a placeholder text is shown
                                // instead.
                                if (coupn.equals("")) {
                                    str = "   无";
                                } else {
                                    str = coupn;
                                }
                                consume_coupon.setText("绑定优惠券:" + str);
                                card_tv.setText("绑定消费卡:");
                                cards.setText((cardinfo.equals(""))?"无":cardinfo);
                                unpaid.setVisibility(View.VISIBLE);
                                price_all.setText(priceDouble);
                            } else {
                                // Same empty-coupon rule as the unpaid branch, with a wording for
                                // a settled order.
                                String s = coupn.equals("") ? "没有消耗优惠券" : coupn;
                                consume_coupon.setText("消耗优惠券:  " + s);
                                cards.setText((cardInfo.equals(""))?"没有消耗消费卡":cardInfo);
                                paid.setVisibility(View.VISIBLE);
                                status_text.setText("已完成");
                                status_text.setTextColor(getResources().getColor(R.color.gray));
                                count.setText("共"+counts+"件商品");
                                price_.setText("实付:￥"+priceDouble);
                            }

                        } else {
                            Toast.makeText(CardOrderDetailActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
           
        }


    /**
     * Returns true for every URL, so the WebView never handles a navigation on its own. URLs
     * without "tel:" are loaded into this same WebView, and URLs containing "tel:" are not loaded
     * at all.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.indexOf("tel:")<0){
                view.loadUrl(url);
            }
            return true;
        }
    }

}
