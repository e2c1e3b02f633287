/*
 * Shows a splash screen and sends the user to either the guide screen or the main screen. onCreate
 * loads the "user" preferences and then starts a MEMBERINFO request with the saved token. It also
 * schedules GO_HOME or GO_GUIDE on mHandler 3000 ms later, depending on isFirstIn. The request
 * runs on its own: its reply may store a new token in the preferences and in PushData, or cache
 * profile fields, but it does not change where the screen goes.
 */
package com.evrilix.app.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页(欢迎页)
 */
public class LoadingActivity extends BaseActivity {

    private SharedPreferences mySharedPreferences;

    boolean isFirstIn = false;

    /**
     * Message codes for mHandler; each one selects a destination.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    // 延迟3秒
    private static final long SPLASH_DELAY_MILLIS = 3000;

    /**
     * Points at the most recently created instance, and is cleared when that instance is destroyed.
     */
    public static LoadingActivity self;
    private App app;
    protected PushData pushData;
    private String token;

    private String phonenumber;
    private String pwdStr;


    /**
     * Handler:跳转到不同界面
     */
    private Handler mHandler = new Handler() {

        // Runs on the main thread, so goHome and goGuide can start activities directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        // Set on every create; onDestroy clears it only if it still points at this instance.
        self = this;
        mySharedPreferences = getSharedPreferences("user",Activity.MODE_PRIVATE);
        app = (App) getApplication();
        pushData = PushData.getInstance();
        autoLoading();
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // The default of true sends a first run, with no saved flag, to the guide screen.
        isFirstIn = mySharedPreferences.getBoolean("isFirstIn",true);
                // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
                if (!isFirstIn) {
                    // 延迟3秒，跳转主界面
                    mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);

                } else {
                    // 延迟3秒，跳转GuideActivity界面
                    mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
                }
    }

    /**
     * Waits another 2500 ms on a Timer thread before opening MainActivity, so the home path takes
     * about 3000 + 2500 = 5500 ms in total. Cancelling the timer inside the task ends its thread
     * after this single run.
     */
    private void getHomeActivity(){
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                LoadingActivity.this.startActivity(intent);
                LoadingActivity.this.finish();
                timer.cancel();
                LoadingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };

        timer.schedule(task, 2500);

    }

    private void autoLoading() {
        try {
             // The saved token, or "" if none is saved, is installed in PushData before the
             // request so that the request carries it.
             final String localtoken = mySharedPreferences.getString("token", "");

            if (localtoken == null) {
                PushData.getInstance().setToken("");
            } else {
                PushData.getInstance().setToken(localtoken);
            }
            JSONObject params = new JSONObject();

            pushData.httpClientPostSendWithToken(params, Constant.Server1.MEMBERINFO,
                    new BusinessResponse() {

                        @Override
                        public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
                            // A null reply is ignored, and the stored preferences stay as they
                            // were.
                            if (jo == null) {
                                return;
                            }

                            SharedPreferences.Editor editor = mySharedPreferences
                                    .edit();
                            // the response may carry a token, so only its code is logged
                            MLog.i("MEMBERINFO接口返回数据：" + jo.optString("code"));
                            // Code "10001" carries a new token, which is saved and installed for
                            // later requests.
                            if (jo.getString("code").equals("10001")) {
                                token = jo.getString("token");
                                editor.putString("token", token);
                                editor.commit();
                                PushData.getInstance().setToken(token);
                            } else if (jo.getString("code").equals("200")) {
                                Log.e("loading_jo",jo.optString("code"));
                                String nick_name = jo.getString("nick_name");
                                String avatar_url = jo.getString("avatar_url");
                                String sex = jo.getString("sex");
                                String phone = jo.getString("phone");
                                String wechat = jo.getString("wechat");
                                // The profile fields are stored under this screen's own keys, such
                                // as avatar, phone_number and wechat_, rather than under the JSON
                                // names.
                                editor.putString("nick_name", nick_name);
                                editor.putString("sex", sex);
                                editor.putString("avatar", avatar_url);
                                editor.putString("phone_number", phone);
                                editor.putString("wechat_", wechat);
                                editor.commit();

                            }
                        }
                    });

        } catch (Exception e) {

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume and pause of this screen to the JPush SDK.
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending GO_HOME or GO_GUIDE message so that a destroyed splash screen does
        // not navigate.
        mHandler.removeCallbacksAndMessages(null);
        if (self == this) {
            self = null;
        }
        super.onDestroy();
    }

    /**
     * 跳转到主界面
     */
    private void goHome() {

        getHomeActivity();
    }

    /**
     * 跳转到引导界面
     */
    private void goGuide() {
        // Opens the guide screen at once and closes the splash screen, with no extra delay.
        Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }
}
