/*
 * Shows a summary of the car being added: names carried through the earlier screens, the mileage
 * text and a date, which the user can pick in a date dialog. On submit, it posts the ids, mileage
 * and date to the server; on code "200" it stores a PersonalCar as the app's default and opens
 * MainActivity. onCreate reads the extras into fields and text views. Tapping shijian goes through
 * dateandtimeHandler to showDialog, whose date listener writes mYear, mMonth and mDay back and
 * reformats showDate. shuju reads the text views when submitting, and OnMessageResponse reuses
 * those same values.
 */
package com.evrilix.app.core.ui.carinfo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.PersonalCar;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_chexing_xinxiActivity extends BaseActivity implements android.view.View.OnClickListener, BusinessResponse {
    private LinearLayout layout11;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout buquanxinxi;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout shouyetiaozhuan;
    private LinearLayout shijian;
    private LinearLayout layout1;
    private TextView showDate;
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    boolean flag = false;
    protected PushData pushData;
    /**
     * Server ids taken from the extras; shuju sends them as brand (brand_idx), series (brand_id1),
     * model (brand_id2) and type (brand_id).
     */
    private String brand_id2, brand_id1, brand_id;

    /**
     * Snapshot of the text views taken in shuju; OnMessageResponse builds the PersonalCar from
     * these, so it relies on shuju having run first.
     */
    private String chexi1, miankuan1, chexing1, licheng1, showDate1;
    /**
     * These do not match the extra keys one to one: brand_name3 holds "brand_name", brand_name2
     * holds "brand_name1" and brand_name1 holds "brand_name2".
     */
    private String brand_name1, brand_name2, brand_name3, brand_namex, brand_idx;
    private String s;
    private TextView chexi, miankuan, chexing, chemingxx, licheng;
    /**
     * showDates carries the date text between screens; sss decides whether that incoming date is
     * shown when the screen opens.
     */
    private String showDates, sss;
    App app;
    private String brand_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_chexing_xinxi);
        app = (App) getApplication();
        layout11 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_back);
        layout11.setOnClickListener(this);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout1.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        showDate = (TextView) findViewById(R.id.showDate);


        Intent intent = getIntent();
        brand_id1 = intent.getStringExtra("brand_id1");
        brand_id2 = intent.getStringExtra("brand_id2");
        brand_id = intent.getStringExtra("brand_id");
        brand_idx = intent.getStringExtra("brand_idx");
        brand_name3 = intent.getStringExtra("brand_name");//车型
        brand_name2 = intent.getStringExtra("brand_name1");//年份
        brand_name1 = intent.getStringExtra("brand_name2");
        brand_namex = intent.getStringExtra("brand_namex");
        brand_image = intent.getStringExtra("brand_image");
        showDates = intent.getStringExtra("showDates");
        sss = intent.getStringExtra("sss");
        s = intent.getStringExtra("s");

        chexi = (TextView) findViewById(R.id.chexixx);
        miankuan = (TextView) findViewById(R.id.miankuanxx);
        chexing = (TextView) findViewById(R.id.chexingxx);
        licheng = (TextView) findViewById(R.id.licheng);
        chemingxx = (TextView) findViewById(R.id.chemingxx);

        chemingxx.setText(brand_namex);
        chexi.setText(brand_name1);
        miankuan.setText(brand_name2);
        chexing.setText(brand_name3);
        licheng.setText(s);
        // The passed-in date is shown only when sss is something other than "1"; otherwise
        // showDate keeps its layout text.
        if (!sss.equals("1")) {
            showDate.setText(showDates);

        }
        //提交服务器
        buquanxinxi = (LinearLayout) findViewById(R.id.buquanxinxi);
        buquanxinxi.setOnClickListener(this);
        //日期控制控件1
        shijian = (LinearLayout) findViewById(R.id.shijian);
        shijian.setOnClickListener(this);
        //日期控制控件
        Calendar c = Calendar.getInstance();
        // The date fields start at today, so the first time the picker opens it shows the current
        // date.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }
    /**
     * 日期控制函数
     */
    private static final int SHOW_DATAPICK = 0;
    private static final int DATE_DIALOG_ID = 1;
    private static final int SHOW_TIMEPICK = 2;

    private static final int TIME_DIALOG_ID = 3;

    private int mYear;
    /**
     * Zero-based like Calendar.MONTH and DatePicker; the display adds one.
     */
    private int mMonth;
    private int mDay;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more://显示或隐藏消息菜单
                if (flag == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.linearlayout_cardmanage_back://返回
                finish();
                break;
            case R.id.layout1:
                // The mileage screen receives every id, every name and the current date, so it has
                // the full selection; each name goes out under a key matching its field name.
                Intent intent1 = new Intent(this, Me_chexing_lichengActivity.class);

                intent1.putExtra("brand_name1", brand_name1);
                intent1.putExtra("brand_name2", brand_name2);
                intent1.putExtra("brand_name3", brand_name3);
                intent1.putExtra("brand_namex", brand_namex);
                intent1.putExtra("brand_id1", brand_id1);
                intent1.putExtra("brand_id2", brand_id2);
                intent1.putExtra("brand_id", brand_id);
                intent1.putExtra("brand_idx", brand_idx);
                intent1.putExtra("brand_image", brand_image);
                intent1.putExtra("showDates", showDates);
                Log.e("showDates", showDates);
                startActivity(intent1);

                break;
            case R.id.shijian:

                // A new Message has what equal to 0, which is SHOW_DATAPICK, so the handler opens
                // the date picker.
                Message msg = new Message();
                if (shijian.equals((LinearLayout) v)) {
                    msg.what = SHOW_DATAPICK;
                }
                // Going through the handler defers showDialog to a later pass of the main thread's
                // message loop rather than running it inside the click.
                dateandtimeHandler.sendMessage(msg);
                break;
            case R.id.buquanxinxi:
                shuju();
                break;
            case R.id.xiaoxitiaozhuan:
                Intent intent = new Intent(this, Me_setting2Activity.class);
                startActivity(intent);
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }


    }

    public void huidaoshouye() {

        this.finish();
        // 跳回主界面
        Intent intent_toHomepage = new Intent(Me_chexing_xinxiActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);

    }

    //日期控制函数2
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDateDisplay();
    }

    //日期控制函数3
    private void updateDateDisplay() {
        // Builds year-MM-dd with zero padding; for example, mMonth 0 and mDay 7 give "-01-07"
        // after the year.
        showDate.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
        // showDates is kept equal to the visible text so the mileage screen receives the chosen
        // date.
        showDates = showDate.getText().toString();
        Log.e("showDates",showDates);
    }

    //日期控制函数4
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based and is stored as is; updateDateDisplay adds the
                    // one.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDateDisplay();
                }
            };
    //日期控制函数5

    Handler dateandtimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DATAPICK:
                    // showDialog calls onCreateDialog only the first time for an id, and calls
                    // onPrepareDialog every time the dialog is shown.
                    showDialog(DATE_DIALOG_ID);
                    break;
                case SHOW_TIMEPICK:
                    showDialog(TIME_DIALOG_ID);
                    break;
            }
        }
    };
    //日期控制函数6

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        // Any other id, TIME_DIALOG_ID included, creates no dialog.
        return null;
    }
    //日期控制函数7

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
            case TIME_DIALOG_ID:
                break;
        }
    }

    public void shuju() {
        // Values are read from the views at submit time; licheng shows the text that came in the
        // "s" extra.
        chexi1 = chexi.getText().toString();
        miankuan1 = miankuan.getText().toString();
        chexing1 = chexing.getText().toString();
        licheng1 = licheng.getText().toString();
        showDate1 = showDate.getText().toString();

        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("brand", brand_idx);
            params.put("series", brand_id1);
            params.put("model", brand_id2);
            params.put("type", brand_id);
            params.put("mileage", licheng1);
            params.put("datetime", showDate1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARADD, this);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply is treated as a network failure.
        if (jo == null) {
            Toast.makeText(Me_chexing_xinxiActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else if (url.equals(Constant.Server1.CARADD)) {
            if (jo.getString("code").equals("200")) {
                Toast.makeText(Me_chexing_xinxiActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                PersonalCar personalCar = new PersonalCar();
                // The PersonalCar uses the display names, while the request in shuju sent the ids.
                personalCar.setBrand(brand_namex);
                personalCar.setSeries(brand_name2);
                personalCar.setType(brand_name1);
                personalCar.setModel(brand_name3);
                personalCar.setMileage(licheng1);
                personalCar.setDatetime(showDate1);
                personalCar.setBrand_image(brand_image);

                // The new car becomes the App's default before MainActivity is started; this
                // screen is not finished here.
                app.setDefaultCar(personalCar);
                Intent intent = new Intent(Me_chexing_xinxiActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                // On failure, the server's "message" text is shown and the user stays on this
                // screen.
                Toast.makeText(Me_chexing_xinxiActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
