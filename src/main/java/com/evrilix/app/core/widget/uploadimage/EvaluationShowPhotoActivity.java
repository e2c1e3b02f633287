package com.evrilix.app.core.widget.uploadimage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.evrilix.app.R;

/**
 * Shows a picture picked for a comment (its file path comes in "isShowItemUrl"). Delete takes it
 * off the comment: the screen ends with result code RESULT_DELETE, which the caller answers by
 * dropping the picture. Back leaves it.
 */
public class EvaluationShowPhotoActivity extends Activity implements OnClickListener {

	/** The result code that asks the caller to drop the picture. */
	public static final int RESULT_DELETE = 1101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_show_photo);
		ImageView image = (ImageView) findViewById(R.id.show_photo_image);
		image.setImageBitmap(PictureUtil.getSmallBitmap(getIntent().getStringExtra("isShowItemUrl")));
		((Button) findViewById(R.id.show_photo_back)).setOnClickListener(this);
		((Button) findViewById(R.id.show_photo_delete)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.show_photo_delete) {
			setResult(RESULT_DELETE);
		}
		finish();
	}
}
