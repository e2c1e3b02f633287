/*
 * Runs a barcode-scanning screen: it opens the camera preview, looks up each decoded code on the
 * server and moves on to the order or payment screen that the reply selects. onResume builds a
 * fresh CameraManager and calls initCamera, either at once when the surface already exists or
 * later from surfaceCreated. initCamera creates the CaptureActivityHandler that drives preview and
 * decoding. handleDecode stores the decoded text in resultString, and shuju posts it with the
 * JPush registration ID to SCAN_STORE_INFO. OnMessageResponse then branches on the reply's code
 * and type, and its failure branches resume scanning through continuePreview. Store fields saved
 * from a type "0" reply are read later when a SCAN_PAY_INIT reply arrives.
 */
package com.evrilix.app.core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.trolley.Payment1Activity;
import com.evrilix.app.core.ui.trolley.PaymentActivity;
import com.evrilix.app.core.ui.user.order.Me_order_scanActivity;
import com.evrilix.app.core.ui.user.order.ScanOrderActivity;
import com.evrilix.app.core.ui.user.order.ScanWasherOrderActivity;
import com.evrilix.app.core.ui.user.order.ScanWasherVerificationActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CustomDialog;
import com.evrilix.app.core.widget.zxing.camera.CameraManager;
import com.evrilix.app.core.widget.zxing.control.AmbientLightManager;
import com.evrilix.app.core.widget.zxing.control.BeepManager;
import com.evrilix.app.core.widget.zxing.decoding.CaptureActivityHandler;
import com.evrilix.app.core.widget.zxing.decoding.FinishListener;
import com.evrilix.app.core.widget.zxing.decoding.InactivityTimer;
import com.evrilix.app.core.widget.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.lidroid.xutils.BusinessResponse;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * and sends the decoded text to the server when a scan is successful.
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, BusinessResponse {

    /**
     * Null whenever the camera is not running; onResume and onPause both reset it, and initCamera
     * creates it only when it is null.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Passed to the handler's constructor; onResume clears it after any initCamera call made
     * there.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private CameraManager cameraManager;
    /**
     * A decode result held while no handler exists, and posted by decodeOrStoreSavedBitmap once
     * one does.
     */
    private Result savedResultToShow;
    /**
     * The last decoded text, or the fallback string set in handleDecode; shuju sends it as
     * store_url.
     */
    private String resultString;
    /**
     * Tracks whether the xiaoxixx menu is shown, so each tap on moreLL flips both the menu and
     * this flag.
     */
    boolean flag = false;
    private LinearLayout xxxy;
    private LinearLayout shouyetiaozhuan;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout xiaoxixx;
    private String type;
    protected ProgressDialog progressDialog;
    /**
     * JPush registration ID read in shuju; it is sent with the scan and stored in the type "2"
     * branch.
     */
    private String device_token;

    protected PushData pushData;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences washerSharedPreferences;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Keeps the display awake while the user aims the camera.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        hasSurface = false;
        // These helpers are created once per activity; the camera itself is created again on every
        // onResume.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        ambientLightManager = new AmbientLightManager(this);
        ImageView mButtonBack = (ImageView) findViewById(R.id.backImg);

        mButtonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        xxxy = (LinearLayout) findViewById(R.id.moreLL);
        xxxy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is registered before xiaoxixx is looked up, which works because it
                // only runs on a later tap, after onCreate has assigned it.
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
            }
        });
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);

        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaptureActivity.this, Me_setting2Activity.class));
            }
        });

        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_toHomepage = new Intent(CaptureActivity.this, MainActivity.class);
                startActivity(intent_toHomepage);
                // Finishing here drops the scanner from the back stack once the home screen opens.
                finish();
            }
        });
    }


    /**
     * Opens the progress dialog and sends the scanned text to SCAN_STORE_INFO; every branch for
     * that URL in OnMessageResponse closes the dialog again with hideDialog.
     */
    public void shuju() {
        showDialog("");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        device_token = JPushInterface.getRegistrationID(getApplicationContext());
        try {
            params.put("store_url", resultString);
            params.put("device", device_token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing this makes the reply arrive in OnMessageResponse below.
        pushData.httpClientPostSendWithToken(params,
                Constant.Server3.SCAN_STORE_INFO, this);
    }
    private String store_id;
    private String pay_type;
    private String wash_money;
    private String store_name;
    private String store_image;
    private String order_id;
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply only closes the dialog; scanning is not restarted here.
        if (jo == null) {
            hideDialog();
        } else if (url.equals(Constant.Server3.SCAN_STORE_INFO)) {
            Log.e("jo",jo.toString());
            // Code "403" shows the server's message, and scanning resumes when the user confirms
            // the dialog.
            if (jo.getString("code").equals("403")) {
                hideDialog();
                tankuangx(jo.getString("message"));
            } else if (jo.getString("code").equals("200")) {
                Log.e("jo222",jo.toString());
                // Type "0" reads its fields from the nested data object and only stores them, so
                // no screen opens and scanning is not restarted; the SCAN_PAY_INIT branch later
                // forwards these values.
                if (jo.getString("type").equals("0")) {
                    JSONObject jsonObject = jo.getJSONObject("data");
                    store_id = jsonObject.getString("store_id");
                    store_name = jsonObject.getString("store_name");
                    wash_money = jsonObject.getString("wash_money");
                    store_image = jsonObject.getString("store_image");
                }else if(jo.getString("type").equals("1")){
                    // Type "1" reads order details from the top level of the reply and combines
                    // them with the goods and price extras that started this activity.
                    store_id = jo.getString("store_id");
                    order_sn = jo.getString("order_sn");
                    Intent intent0 = getIntent();
                    String goods_id = intent0.getStringExtra("goods_id");
                    String goods_pic = intent0.getStringExtra("goods_pic");
                    String order_id = intent0.getStringExtra("order_id");
                    String price = intent0.getStringExtra("price");
                    // The type value, "1" in this branch, is what goes out below as the pay_type
                    // extra.
                    type = jo.getString("type");
                    String payment_amount = jo.getString("payment_amount");
                    String payment_state = jo.getString("payment_state");
                    String store_name = jo.getString("store_name");
                    String goods_name = jo.getString("goods_name");
                    String store_image = jo.getString("store_image");
                    Intent intent = new Intent(this, Me_order_scanActivity.class);
                    intent.putExtra("payment_amount", payment_amount);
                    intent.putExtra("payment_state", payment_state);
                    intent.putExtra("store_name", store_name);
                    intent.putExtra("goods_name", goods_name);
                    intent.putExtra("store_image", store_image);
                    intent.putExtra("order_sn", order_sn);
                    intent.putExtra("store_id", store_id);
                    intent.putExtra("pay_type", type);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("goods_id",goods_id);
                    intent.putExtra("goods_pic",goods_pic);
                    intent.putExtra("price",price);
                    startActivity(intent);
                }else if(jo.getString("type").equals("2")){
                    //扫描的是商品条形码
                    store_id = jo.getString("store_id");
                    // Type "2" is a goods barcode. The store summary goes to the "storeInfo"
                    // preferences, and only the IDs and amount travel as extras.
                    String good_id = jo.getString("goods_id");
                    store_name = jo.getString("store_name");
                    String store_address = jo.getString("store_address");
                    String goods_name = jo.getString("goods_name");
                    String store_image = jo.getString("store_image");
                    String payment_amount = jo.getString("payment_amount");
                    Log.e("四个参数", "" + store_name + "--" + store_address + "--" + goods_name + "--" + store_image);
                    mySharedPreferences = getSharedPreferences("storeInfo", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    // The token is stored only when JPush returned one; otherwise any earlier
                    // saved value is kept.
                    if (device_token != null) {
                        editor.putString("device_token", device_token);
                    }
                    editor.putString("goods_name", goods_name);
                    editor.putString("store_name", store_name);
                    editor.putString("store_image", store_image);
                    editor.putString("store_address", store_address);
                    editor.putString("payment_amount", payment_amount);
                    // commit writes synchronously, so the preferences are in place before
                    // ScanOrderActivity starts.
                    editor.commit();

                    Intent intent_ScanOrderActivity = new Intent(CaptureActivity.this, ScanOrderActivity.class);
                    intent_ScanOrderActivity.putExtra("store_id",store_id);
                    intent_ScanOrderActivity.putExtra("goods_id",good_id);
                    intent_ScanOrderActivity.putExtra("payment_amount", payment_amount);

                    startActivity(intent_ScanOrderActivity);

                } else if(jo.getString("type").equals("3")){
                    //扫描的是洗车机的条形码
                    String washer_order_sn="";
                    // Type "3" is a washer-machine code. Its details and order number go to the
                    // "washer_fluid" preferences, and only the store and goods IDs are passed as
                    // extras.
                    store_id = jo.getString("store_id");
                    String good_id = jo.getString("goods_id");
                    store_name = jo.getString("store_name");
                    String store_address = jo.getString("store_address");
                    String goods_name = jo.getString("goods_name");
                    String washer_image = jo.getString("store_image");
                    String washer_count = jo.getString("count");
                    String washer_amount = jo.getString("payment_amount");
                    washer_order_sn = jo.getString("order_sn");
                    Log.e("玻璃水参数", "" + store_name + "--" + store_address + "--" + goods_name + "--" + washer_image+"--" +washer_count+"--" + washer_amount);
                    Log.e("玻璃水单号", "" +"--"+ washer_order_sn);
                    washerSharedPreferences = getSharedPreferences("washer_fluid", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = washerSharedPreferences.edit();
                    editor.putString("goods_name", goods_name);
                    editor.putString("store_name", store_name);
                    editor.putString("washer_image", washer_image);
                    editor.putString("store_address", store_address);
                    editor.putString("washer_count", washer_count);
                    editor.putString("payment_amount", washer_amount);
                    editor.putString("washer_order_sn", washer_order_sn);
                    editor.commit();

                    Intent intent_ScanWasherOrderActivity = new Intent(CaptureActivity.this, ScanWasherOrderActivity.class);
                    intent_ScanWasherOrderActivity.putExtra("store_id", store_id);
                    intent_ScanWasherOrderActivity.putExtra("goods_id", good_id);

                    startActivity(intent_ScanWasherOrderActivity);
                }
                // Reached for every type, including an unrecognised one that opens no screen.
                this.hideDialog();
            } else if (jo.getString("code").equals("10001")) {
                this.hideDialog();
                // Code "10001" shows the login-failure dialog, which resumes scanning when
                // confirmed.
                tankuang();
            } else if (jo.getString("code").equals("40001")) {
                this.hideDialog();
                // Code "40001" opens the verification screen and closes the scanner.
                Intent intent_ScanWasher = new Intent(CaptureActivity.this, ScanWasherVerificationActivity.class);
                startActivity(intent_ScanWasher);
                finish();
            } else {
                // Any other code resumes scanning without telling the user.
                this.hideDialog();
                continuePreview();
            }
        } else if (url.equals(Constant.Server1.SCAN_PAY_INIT)) {
            // A pay_type of "1" goes to PaymentActivity with the number-card details. Any other
            // value goes to Payment1Activity, which gets only the store values saved earlier from
            // a type "0" reply.
            pay_type = jo.getString("pay_type");
            if (pay_type.equals("1")) {
                order_sn = jo.getString("order_sn");
                order_id = jo.getString("order_id");
                number_card_id = jo.getString("number_card_id");
                number_card_leftcount = jo.getString("number_card_leftcount");
                number_card_totalcount = jo.getString("number_card_totalcount");
                Intent intentPayment = new Intent(this, PaymentActivity.class);
                intentPayment.putExtra("store_id", store_id);
                intentPayment.putExtra("store_name", store_name);
                intentPayment.putExtra("wash_money", wash_money);
                // This key is spelled number_card_leftconut, so the receiving screen must read
                // that exact spelling.
                intentPayment.putExtra("number_card_leftconut", number_card_leftcount);
                intentPayment.putExtra("number_card_totalcount", number_card_totalcount);
                intentPayment.putExtra("pay_type", pay_type);
                intentPayment.putExtra("number_card_id", number_card_id);
                intentPayment.putExtra("order_sn", order_sn);
                intentPayment.putExtra("order_id", order_id);
                intentPayment.putExtra("store_image", store_image);
                Log.e("111","111");
                startActivity(intentPayment);
            } else {
                Intent intent_Pay1 = new Intent(this, Payment1Activity.class);
                intent_Pay1.putExtra("store_id", store_id);
                intent_Pay1.putExtra("store_name", store_name);
                intent_Pay1.putExtra("wash_money", wash_money);
                intent_Pay1.putExtra("store_image", store_image);
                Log.e("222","222");
                startActivity(intent_Pay1);
            }
        }else if (url.equals(Constant.Server1.SCAN_VALIDATION)){
            // validation responses need no handling here
        }

    }

    /**
     * Builds the fixed login-failure dialog; its confirm button dismisses the dialog and restarts
     * scanning.
     */
    public void tankuang() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                CaptureActivity.this);
        builder.setMessage("登陆信息获取失败，请重新登陆");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        continuePreview();
                    }
                });
        builder.create().show();
    }

    /**
     * Same as tankuang, but it shows the message text given by the server.
     */
    public void tankuangx(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                CaptureActivity.this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        continuePreview();
                    }
                });
        builder.create().show();
    }

    private String order_sn;
    private String number_card_id;
    private String number_card_leftcount;
    private String number_card_totalcount;

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is needed on each resume because onPause closed the previous driver.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        // Cleared so that initCamera builds a fresh handler for the new camera.
        handler = null;
        resetStatusView();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // This buffer type was required on older Android versions and is ignored on newer
            // ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped before the camera driver is closed, the reverse of the
        // order in which initCamera set them up.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // Removes the callback only if the surface never appeared, so that a late surfaceCreated
        // does not open the camera while the activity is paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Releases the viewfinder's scan-line drawable when the screen is destroyed.
        viewfinderView.recycleLineDrawable();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware camera key is consumed, so pressing it does nothing while the scanner
            // is open.
            case KeyEvent.KEYCODE_CAMERA:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no handler, the result is only remembered. With a handler, a new or held result is
     * posted as decode_succeeded and the held one is cleared; initCamera calls this with null to
     * flush anything held.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Bitmap isn't used
        if (handler == null) {
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler,
                        R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes sure the camera is initialised only once for each surface, even if the
        // callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * look up the scanned code.
     *
     * @param rawResult   The contents of the barcode.
     * @param scaleFactor amount by which thumbnail was scaled
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Resets the inactivity timer and gives the success beep or vibration before the lookup.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        String msg = rawResult.getText();
        // Null or empty text is replaced by a fixed fallback string, which is still sent to the
        // server.
        if (msg != null && !"".equals(msg)) {
            resultString = msg;
        } else {
            resultString = "无法识别";
        }
        shuju();  // 扫描条形码，判断是在哪个店
    }

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames
     *                      into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Returns with nothing done when there is no holder or the camera is already open;
        // continuePreview relies on this when the camera is still running.
        if (surfaceHolder == null) {
            return;
        }
        if (cameraManager.isOpen()) {

            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                // Creating the handler starts the preview; it is skipped when a handler already
                // exists.
                handler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            // Both kinds of failure show the same alert, whose button and cancel action both go to
            // FinishListener.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage("抱歉，相机出现问题，您可能需要重启设备");
        builder.setPositiveButton("确定", new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * Schedules restart_preview on the handler after delayMS; with no handler only the viewfinder
     * is made visible again.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Resumes scanning after a dialog or a failed lookup. initCamera reopens the camera only if it
     * was closed, and then the handler restarts preview and decoding.
     */
    public void continuePreview() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

}
