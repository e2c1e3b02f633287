/*
 * Lets the user enter a coupon number and activate it by posting coupon_no to ACTIVECOUPON through
 * PushData. A reply code of 200 closes the screen; any other code shows the server's message.
 * Touches and clicks on the full root layout hide the soft keyboard. Toolbar items toggle the
 * xiaoxixx panel through flag, open settings, or return to MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/*激活优惠券*/
public class ActivationCouponActivity extends Activity implements View.OnClickListener, BusinessResponse {
    private RelativeLayout full;
    private ImageView goback;
    private EditText cardno;
    private TextView jihuoTextView;
    private LinearLayout xxxy, xiaoxixx, xiaoxitiaozhuan, shouyetiaozhuan;
    protected PushData pushData;
    /**
     * Tracks the xiaoxixx panel's visibility. It starts false because initview hides the panel.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activationcoupon);
        // Returns the result of hideSoftInputFromWindow, so the touch counts as handled only when
        // that call returns true. With no focused view the touch is passed on.
        findViewById(R.id.full).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 隐藏软键盘代码
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });
        initview();
    }


    private void initview() {
        // full also gets a click listener besides the touch listener set in onCreate. The click
        // path hides the keyboard using the clicked view's window token.
        full = (RelativeLayout) findViewById(R.id.full);
        full.setOnClickListener(this);
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        cardno = (EditText) findViewById(R.id.cardNumber);
        jihuoTextView = (TextView) findViewById(R.id.jihuo);
        jihuoTextView.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // Hidden at start to match flag's initial false.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoxitiaozhuan:
                startActivity(new Intent(ActivationCouponActivity.this, Me_setting2Activity.class));
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
            case R.id.linearlayout_cardmanage_more:
                // Flips the panel and flag together on each click.
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.full:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.goback:
                this.finish();
                break;
            case R.id.jihuo:
                //确定按钮
                String cardnum = cardno.getText().toString();
                // PushData is fetched only when activation is requested, and no other path in this
                // class uses it.
                pushData = PushData.getInstance();
                JSONObject params = new JSONObject();
                try {
                    params.put("coupon_no", cardnum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pushData.httpClientPostSendWithToken(params, Constant.Server3.ACTIVECOUPON, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null jo means no reply to parse, so only a toast is shown.
        if (jo == null) {
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
        } else if (url.equals(Constant.Server3.ACTIVECOUPON)) {
            String code = jo.getString("code");
            // The code is compared as a string. Any value other than "200" shows the reply's
            // message field, which must be present or getString throws.
            if (code.equals("200")) {
                // finish only schedules the close, so the toast on the next line still runs.
                this.finish();
                Toast.makeText(this, "激活成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes, starts MainActivity and sends the MY_BROADCAST action with a msg extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);// 发送广播

    }
}
