package com.evrilix.app.core.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the PushData screens. It gives them the two waiting dialogs they show around a request:
 * showDialog/hideDialog (a small spinning loading dialog with a message) and
 * showProgressDialog/hideProgressDialog (a system progress dialog with a title and a message).
 * Each hide call only closes a dialog that is showing, so a reply handler may call it more than
 * once.
 */
public class BaseActivity extends FragmentActivity {

	private Dialog dialog;
	protected ProgressDialog progressDialog;

	/**
	 * Some screens show pictures through the image loader without configuring it themselves.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	/**
	 * Builds the loading dialog from R.layout.loading_dialog: a spinning image above the message.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
		// 加载动画
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// 提示文本
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;
	}

	/**
	 * 请求网络数据时，显示加载框. A loading dialog still showing is replaced by the new one.
	 */
	public void showDialog(String message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = createLoadingDialog(this, message);
		dialog.show();
	}

	/**
	 * 关闭加载框
	 */
	public void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * 显示进度框. A progress dialog still showing is replaced by the new one.
	 */
	public void showProgressDialog(String title, String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(this, title, message, true, true);
	}

	/**
	 * 关闭进度框
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog left open would leak the window of a finished screen.
		hideDialog();
		hideProgressDialog();
		super.onDestroy();
	}
}
