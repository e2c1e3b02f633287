/*
 * Collects a feedback message with an optional picture and sends both to FAQ_FEEDBACK. The picture
 * comes from the gallery or the camera and passes through the system crop screen at 120×120. It is
 * then shown in image_add, recompressed toward 100 KB as a JPEG under SDPATH and uploaded;
 * feedback_image keeps the upload's response text. Pressing fasong sends the typed text with
 * whatever feedback_image holds at that moment, so a picture is attached only if its upload has
 * already succeeded. OnMessageResponse reports the send result and returns home on success.
 */
package com.evrilix.app.pages.user.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_help1Activity extends BaseActivity implements View.OnClickListener,BusinessResponse{
    private LinearLayout layout8,fasong,xxxy, xiaoxixx, xiaoxidzf,shouyesx,huiyuanzhongxin;
    private EditText searchKey;
    boolean flag = false;
    private ImageView image_add;
    private String searchKey1;
    /**
     * The three constants are request codes passed to startActivityForResult and matched in
     * onActivityResult. PHOTO_GRAPH marks the camera, PHOTO_ZOOM the gallery pick and
     * PHOTO_RESOULT the crop result.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 缩放
    private static final int PHOTO_RESOULT = 3;// 结果
    /**
     * Static, built once from the external storage root. The compressed picture is written here
     * and uploaded from here.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/evrilix/";
    /**
     * Replaced by the upload's response body in uploadPic, then sent as the feedback_image
     * parameter.
     */
    private String feedback_image= "";
    /**
     * The same name is used for the camera's output file in the storage root and for the
     * compressed copy under SDPATH.
     */
    private String imagename="imagefeedback.jpeg";
    protected PushData pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_help_xia);
        // Touching the page background hides the soft keyboard.
        findViewById(R.id.helplayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = Me_help1Activity.this.getCurrentFocus();
                // With no focused view there is nothing to hide, so the touch is left unconsumed.
                if (focus == null) {
                    return false;
                }
                // Returns true, consuming the touch, only when the keyboard was actually hidden.
                return imm.hideSoftInputFromWindow(focus.getWindowToken(),0);
            }
        });
        layout8 = (LinearLayout) this.findViewById(R.id.layout8);
        layout8.setOnClickListener(this);
        image_add = (ImageView) this.findViewById(R.id.image_add);
        image_add.setOnClickListener(this);
        searchKey = (EditText) this.findViewById(R.id.searchKey);
        fasong = (LinearLayout) this.findViewById(R.id.fasong);
        fasong.setOnClickListener(this);
        xxxy = (LinearLayout) this.findViewById(R.id.xxxy);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) this.findViewById(R.id.xiaoxixx);
        // The panel starts hidden and flag starts false. The xxxy case in onClick flips both
        // together.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout) this.findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx= (LinearLayout) this.findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin= (LinearLayout) this.findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);



    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.xxxy:
                if(flag==false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                }
                else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.layout8:
                this.finish();
                break;
            case R.id.image_add:
                picture();


                break;
            case R.id.fasong:

                searchKey1 = searchKey.getText().toString();
                // Only a fully empty text is rejected; text made only of spaces is sent.
                if(searchKey1.equals("")){
                    Toast.makeText(Me_help1Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }else {


                    pushData = PushData.getInstance();
                    final JSONObject params = new JSONObject();
                    try {
                        params.put("content", searchKey1);
                        // Sent whether or not a picture upload has finished.
                        params.put("feedback_image",feedback_image);


                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    // The reply arrives in OnMessageResponse with url equal to FAQ_FEEDBACK.
                    pushData.httpClientSendWithToken(params, Constant.FAQ_FEEDBACK, this);
                }
                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(Me_help1Activity.this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx:
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;

        }

    }


    private void picture() {
        //定义对话框的选项
        final CharSequence[] items = { "相册", "拍照" };
        AlertDialog dlg = new AlertDialog.Builder(Me_help1Activity.this).setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Index 1 is the second item, the camera; any other index opens the
                        // gallery.
                        if (item == 1) {
                            Log.e("拍照", "拍照");
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera writes the full image to this file, and
                            // the PHOTO_GRAPH branch reads the same path back.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), imagename)));

                            startActivityForResult(intent, PHOTO_GRAPH);
                        } else {
                            Log.e("相册", "相册");
                            // Opens an image picker. The chosen image's Uri comes back through
                            // data.getData() under PHOTO_ZOOM.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            startActivityForResult(intent, PHOTO_ZOOM);
                        }
                    }
                }).create();
        dlg.show();
    }


    // 将进行剪裁后的图片显示到UI界面上

    private void setPicToView(Bundle picdata) {
        Bundle extras = picdata;
        // The bitmap under "data" exists because startPhotoZoom asks the crop screen for
        // return-data.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            image_add.setImageDrawable(drawable);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            // compressBmpToFile deletes the file when writing fails, so exists() is false and no
            // upload starts.
            if (compressBmpToFile(photo, imagename).exists()) {
                uploadPic();
            }
        }
    }

    public void startPhotoZoom(Uri uri) {
        // A system crop screen; its result returns under PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        // return-data puts the cropped bitmap in the result extras as "data" instead of writing a
        // file. setPicToView reads it from there.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_RESOULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 如果是直接从相册获取
            case PHOTO_ZOOM:
                // A cancelled pick gives null data. The early return also skips the super call at
                // the end.
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData());
                break;
            // 如果是调用相机拍照时
            case PHOTO_GRAPH:
                // The camera result carries no usable data when EXTRA_OUTPUT is set, so the result
                // code is the only check.
                if (resultCode != RESULT_OK) {
                    break;
                }
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + imagename);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            // 取得裁剪后的图片
            case PHOTO_RESOULT:
                if (null == data) {
                    return;
                }

                // The crop result's extras hold the bitmap setPicToView needs.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    setPicToView(extras);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

        // Only the feedback reply is handled; a null reply for it shows the network-failure
        // message.
        if(url.equals(Constant.FAQ_FEEDBACK)){
            if (jo == null) {
                Toast.makeText(Me_help1Activity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (url.equals(Constant.FAQ_FEEDBACK)) {
                // The code is compared as a string. "200" means sent and "403" means failed; any
                // other code shows nothing. getString throws JSONException if the code is missing.
                if (jo.getString("code").equals("200")) {
                    Log.e("jo", jo.toString());
                    Toast.makeText(Me_help1Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    // On success this screen closes and the home screen opens.
                    huidaoshouye();

                } else if (jo.getString("code").equals("403")) {
                    Log.e("jo", jo.toString());
                    Toast.makeText(Me_help1Activity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }

        }else if (url.equals(Constant.FAQ_FEEDBACK)){


        }
    }
    public void huiyuanzhongxin(){
        this.finish();
        Intent intent_toHomepage = new Intent(Me_help1Activity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    public void huidaoshouye(){
        this.finish();
        Intent intent_toHomepage = new Intent(Me_help1Activity.this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    private void uploadPic(){
        RequestParams params = new RequestParams();
        // The same path compressBmpToFile wrote to.
        String urlString = SDPATH + imagename;
        // The file travels as the multipart field "fileItem".
        params.addBodyParameter("fileItem", new File(urlString));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Constant.POLICY_ROOT+"/evrilix/admin/app/upload/profile/androidUpload.jhtml",
                params,
                new RequestCallBack<String>(){
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result; // 包含了您需要获取的内容
                            // The raw response body is kept as is and becomes the feedback_image
                            // value on the next send.
                            feedback_image=result;


                        } catch (Exception e) {
                            e.printStackTrace();
                        }




                        // setResult only matters if this activity was started for a result.
                        setResult(RESULT_OK);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // A failed upload leaves feedback_image as it was.
                        Toast.makeText(Me_help1Activity.this, "上传失败" + ":" + msg, Toast.LENGTH_SHORT).show();
                        System.out.println("原因" + error + "msg" + ":" + msg);
                    }
                });
    }
    public File compressBmpToFile(Bitmap bmp,  String filename) {
        // mkdir creates only the last directory level, so the storage root must already exist.
        File baseDir = new File(SDPATH);
        if(!baseDir.exists())
        {
            baseDir.mkdir();
        }
        File file = new File(SDPATH+filename);
        Log.v("KJY", "filename:"+filename);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;//第一次不压缩：100

        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);     //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        // Integer division decides the cut-off. For example, 103423 bytes gives 100 and stops the
        // loop, while 103424 bytes gives 101 and recompresses at 10 points lower quality.
        while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            options -= 10;//图片质量每次减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中
        }
        FileOutputStream fos = null;
        try {
            // createNewFile does nothing if the file exists. FileOutputStream then truncates it,
            // so an older picture is replaced.
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        }catch (Exception e){
            e.printStackTrace();
            // Deleting on failure makes the caller's exists() check fail.
            file.delete();
        } finally {
            // A stream already closed in the try block can be closed again here without effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }



}
