/*
 * Collects a text feedback message, optionally with one picture, and posts it to the feedback
 * endpoint. The picture path is a chain of activity results: the picture() dialog opens the camera
 * or the gallery, onActivityResult sends either image to a square crop, and setPicToView shrinks
 * the crop to a JPEG under SDPATH, which uploadPic sends to the upload URL. The upload's reply is
 * kept in feedback_image, which the send button posts with the text through PushData.
 * OnMessageResponse then handles the server's code. The header buttons toggle a message panel or
 * leave for other screens.
 */
package com.evrilix.app.core.ui.user.help;

import android.app.AlertDialog;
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

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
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

/**
 * 用户模块 -> 帮助&反馈 -> 意见反馈
 */
public class Me_help1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout8, xxxy, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin;
    private EditText searchKey;
    private String searchKey1;
    /**
     * Tracks whether the xiaoxixx panel is visible; it starts false to match the GONE set in
     * onCreate, and each click on xxxy flips the flag and the visibility together.
     */
    boolean flag = false;
    protected PushData pushData;
    private LinearLayout fasong;

    private ImageView image_add;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * camera, gallery and crop results apart.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2;// 相册
    private static final int PHOTO_RESOULT = 3;// 裁剪结果
    /**
     * Holds the upload reply; it stays "" until an upload succeeds, so a send before then posts an
     * empty image value.
     */
    private String feedback_image = "";
    /**
     * Folder for the compressed picture; compressBmpToFile writes here and uploadPic reads the
     * same SDPATH + imagename path.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/evrilix/";
    /**
     * One fixed name for the camera shot in the storage root and for the compressed file in
     * SDPATH, so each new picture overwrites the last.
     */
    private String imagename = "imagefeedback.jpeg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_help_xia);
        // Touching the page background hides the soft keyboard; with no focused view it returns
        // false so the touch goes on, otherwise the hide call's result decides whether the touch
        // is consumed.
        this.findViewById(R.id.helplayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });
        layout8 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardactive);
        layout8.setOnClickListener(this);
        image_add = (ImageView) findViewById(R.id.image_add);
        image_add.setOnClickListener(this);

        searchKey = (EditText) findViewById(R.id.searchKey);

        fasong = (LinearLayout) findViewById(R.id.fasong);
        fasong.setOnClickListener(this);

        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more://最右边的消息
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }

                break;
            case R.id.linearlayout_cardmanage_cardactive://返回
                finish();
                break;
            case R.id.image_add://添加图片
                picture();
                break;

            case R.id.fasong://发送
                // Only an exactly empty string is rejected; text made of spaces passes and is
                // sent.
                searchKey1 = searchKey.getText().toString();
                if (searchKey1.equals("")) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    pushData = PushData.getInstance();
                    JSONObject paramsJsonObject = new JSONObject();
                    try {
                        paramsJsonObject.put("content", searchKey1);
                        paramsJsonObject.put("feedback_image", feedback_image);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply comes back through OnMessageResponse with this same URL constant,
                    // which that method matches on.
                    pushData.httpClientPostSendWithToken(paramsJsonObject, Constant.Server1.FAQ_FEEDBACK, this);
                }
                break;
            case R.id.xiaoxidzf://跳转道账房
                Intent daozhangfang = new Intent(Me_help1Activity.this, Me_setting2Activity.class);
                startActivity(daozhangfang);

                break;
            case R.id.shouyesx://跳转首页
                huidaoshouye();


                break;
            case R.id.huiyuanzhongxin://跳转到会员中心

                huiyuanzhongxin();
                break;

            default:
                break;
        }
    }

    private void picture()//选择图片
    {
        // Dialog index 0 is the gallery and 1 the camera; the onClick below tests only for 1, so
        // any other index opens the gallery.
        CharSequence[] items = {"相册", "拍照"};//创建一个以一行形式排列的Builder
        AlertDialog dlg = new AlertDialog.Builder(Me_help1Activity.this).setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 1) {
                    Log.e("拍照", "拍照");

                    // The camera writes its full-size shot to imagename in the storage root, where
                    // the PHOTO_GRAPH branch of onActivityResult reads it back for cropping.
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    //下面这句指定调用相机拍照后的照片存储的路径
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imagename)));
                    startActivityForResult(getImageByCamera, PHOTO_GRAPH);
                } else//调用系统相册
                {
                    Log.e("相册", "相册");
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PHOTO_ZOOM);
                }
            }
        }).create();
        dlg.show();
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Bundle extras) {
        // The bitmap comes from the crop intent's "data" extra, which is present because
        // startPhotoZoom sets return-data.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            image_add.setImageDrawable(drawable);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 85, stream);

            // Upload starts only when the compressed file exists after writing; compressBmpToFile
            // deletes it on a write error.
            if (compressBmpToFile(photo, imagename).exists()) {
                uploadPic();
            }

        }

    }

    /**
     * Asks the crop activity for a 1:1 cut scaled to 120x120 pixels, returned inline as a bitmap
     * rather than as a file, with PHOTO_RESOULT as the request code.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 长宽比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);// 返回数据的大小
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_GRAPH:
                // A cancelled camera leaves no new shot, so cropping is skipped; on RESULT_OK the
                // file named in the capture intent is cropped.
                if (resultCode != RESULT_OK) {
                    break;
                }
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + imagename);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case PHOTO_ZOOM:
                // The gallery reply carries the picked image's Uri in getData; a null intent
                // returns at once, skipping super.onActivityResult.
                if (data != null) {
                    startPhotoZoom(data.getData());
                } else {
                    return;
                }
                break;
            case PHOTO_RESOULT:
                // A null crop reply also returns before super; extras are passed on only when
                // present.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        setPicToView(extras);
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Only the feedback URL is handled; a null jo is read as a network failure.
        if (url.equals(Constant.Server1.FAQ_FEEDBACK)) {
            if (jo == null) {
                Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                if (url.equals(Constant.Server1.FAQ_FEEDBACK)) {
                    // "200" shows success and leaves to the home screen through huidaoshouye,
                    // "403" shows a failure toast, and any other code does nothing; a reply
                    // without "code" throws JSONException out of this method.
                    if (jo.getString("code").equals("200")) {
                        Log.e("jo", jo.toString());

                        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
                        huidaoshouye();
                    } else if (jo.getString("code").equals("403")) {
                        Log.e("jo", jo.toString());

                        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        } else if (url.equals(Constant.Server1.FAQ_FEEDBACK)) {
        }
    }


    /**
     * Closes this screen, opens MainActivity and broadcasts MY_BROADCAST with index 3; it differs
     * from huidaoshouye only by that index extra.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(Me_help1Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);//保存数据到index里面

        sendBroadcast(intent);
    }

    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(Me_help1Activity.this, MainActivity.class);
        startActivity(intent_toHomepage);

        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    /**
     * Posts the compressed file as the multipart field "fileItem"; the xUtils callbacks come back
     * later, so feedback_image is set only after the reply arrives.
     */
    private void uploadPic() {
        RequestParams params = new RequestParams();
        String urlString = SDPATH + imagename;
        params.addBodyParameter("fileItem", new File(urlString));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Constant.POLICY_ROOT + "/evrilix/admin/app/upload/profile/androidUpload.jhtml",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            // The whole response body is stored as-is as the image value for the
                            // next send.
                            feedback_image = result;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(Me_help1Activity.this,
                                "上传失败:" + msg, Toast.LENGTH_SHORT).show();
                        System.out.println("原因" + error + "msg:" + msg);
                    }
                });

    }

    /**
     * Compresses bmp to JPEG and writes it to SDPATH + filename, creating the folder first if
     * absent; the returned File may not exist if writing failed.
     */
    public File compressBmpToFile(Bitmap bmp, String filename) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(SDPATH + filename);

        Log.v("KJY", "filename:" + filename);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 逐步降低质量，直到不超过100KB
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = null;
        try {
            // createNewFile returns false when the file already exists, and the stream then
            // overwrites it. On a write error the partial file is deleted, and the File is
            // returned either way.
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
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
