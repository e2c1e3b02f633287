/*
 * Offers the camera or the gallery and returns the picked picture's file path. For the camera,
 * takePhoto() first adds an empty gallery entry for the camera to write into; for the gallery, the
 * chosen item's uri replaces photoUri. onActivityResult() sends both cases through doPhoto(),
 * which reads the entry's file path from the media store and accepts only .png, .jpg or .jpeg
 * files. An entry made for a photo that was never taken is deleted again.
 */
package com.evrilix.app.core.widget.uploadimage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;

/**
 * 选择图片: take a photo or pick one from the gallery. The file path of the picture goes back to
 * the caller in the "photo_path" extra with RESULT_OK; cancel (or a tap beside the buttons) goes
 * back with nothing.
 */
public class SelectPicActivity extends Activity implements OnClickListener {

	/** 使用照相机拍照获取图片 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/** 使用相册中的图片 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/** 从Intent获取图片路径的KEY */
	public static final String KEY_PHOTO_PATH = "photo_path";

	private LinearLayout dialogLayout;
	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
	/** The gallery entry the camera writes the photo into. */
	private Uri photoUri;
	/**
	 * The intent this screen was started with; doPhoto() returns it as the result, so the caller's
	 * own extras come back alongside the path.
	 */
	private Intent lastIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		takePhotoBtn = (Button) findViewById(R.id.btn_take_photo);
		takePhotoBtn.setOnClickListener(this);
		pickPhotoBtn = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
		lastIntent = getIntent();
		// photoUri is kept across recreation, because the screen can be rebuilt while the camera
		// is in front, and the result must still find the entry takePhoto() made.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photo_uri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photo_uri", photoUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		// Both the cancel button and the area around the buttons end here without setting a
		// result, so the caller gets RESULT_CANCELED.
		default:
			finish();
			break;
		}
	}

	/** 拍照获取图片 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		// The new row has no values; it only gives the camera a place to save, and its uri is what
		// doPhoto() later queries for the file path.
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		try {
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} catch (Exception e) {
			if (photoUri != null) {
				getContentResolver().delete(photoUri, null, null);
				photoUri = null;
			}
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	/** 从相册中取图片 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		try {
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		} catch (Exception e) {
			Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			doPhoto(requestCode, data);
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO && photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
			photoUri = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Finds the file of the picture and hands its path back. */
	private void doPhoto(int requestCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			if (data == null || data.getData() == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
		}
		String picPath = null;
		if (photoUri != null) {
			// The DATA column holds the file path; if the cursor is null, lacks the column or has
			// no row, picPath stays null.
			String[] pojo = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
			if (cursor != null) {
				int index = cursor.getColumnIndex(pojo[0]);
				if (index >= 0 && cursor.moveToFirst()) {
					picPath = cursor.getString(index);
				}
				cursor.close();
			}
		}
		// Case is ignored: "IMG_1.JPG" passes as ".jpg", while a ".gif" or a null path shows the
		// toast and leaves this screen open for another try.
		String lower = picPath == null ? "" : picPath.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
			setResult(Activity.RESULT_OK, lastIntent);
			finish();
		} else {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
		}
	}
}
