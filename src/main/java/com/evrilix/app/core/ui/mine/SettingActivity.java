/*
 * Settings screen that sends every row tap through one onClick switch: back, clear cache,
 * feedback, update check, about and logout. The update dialog is created once in initData and
 * refilled on each update tap from values DataRequest holds under version_* keys. It is shown only
 * when the stored version_code is above the installed versionCode. Logout blanks the stored login
 * and car keys, posts message 111 to MainActivity's handler and closes this screen. onClick uses
 * both the views bound in initElement and the dialog built in initData, so both must run before
 * the first tap.
 */
package com.evrilix.app.core.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.MainActivity;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	private ImageView imageview_activity_setup_qrcode, imageview_activity_setup_new;

	private LinearLayout linearlayout_activity_setup_clear, linearlayout_activity_setup_opinion, linearlayout_activity_setup_update, linearlayout_activity_setup_about, linearlayout_back;

	private TextView textview_activity_setup_new, textview_activity_setup_exit, textview_titleName, textview_activity_setting_version;

	/**
	 * One dialog reused by every update tap. Its content view is replaced on each tap that passes
	 * the isShowing check.
	 */
	private Dialog dialog;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initElement() {

		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("设置");

		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);

		linearlayout_activity_setup_clear = (LinearLayout) findViewById(R.id.linearlayout_activity_setup_clear);
		linearlayout_activity_setup_clear.setOnClickListener(this);
		linearlayout_activity_setup_opinion = (LinearLayout) findViewById(R.id.linearlayout_activity_setup_opinion);
		linearlayout_activity_setup_opinion.setOnClickListener(this);
		linearlayout_activity_setup_update = (LinearLayout) findViewById(R.id.linearlayout_activity_setup_update);
		linearlayout_activity_setup_update.setOnClickListener(this);
		textview_activity_setup_new = (TextView) findViewById(R.id.textview_activity_setup_new);
		linearlayout_activity_setup_about = (LinearLayout) findViewById(R.id.linearlayout_activity_setup_about);
		linearlayout_activity_setup_about.setOnClickListener(this);
		textview_activity_setup_exit = (TextView) findViewById(R.id.textview_activity_setup_exit);
		textview_activity_setup_exit.setOnClickListener(this);
		imageview_activity_setup_new = (ImageView) findViewById(R.id.imageview_activity_setup_new);
		// 版本号
		textview_activity_setting_version = (TextView) findViewById(R.id.textview_activity_setting_version);
		// getVersion always returns text, either the version label or a failure message, so the
		// label is never left unset.
		textview_activity_setting_version.setText(getVersion());
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void initData() {

		// requestWindowFeature must come before the window gets content, which holds here because
		// setContentView is only called later in onClick.
		dialog = new Dialog(self);
		// 去除标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void setMoreAction() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.linearlayout_back:
			finish();
			break;
		// 清除缓存
		case R.id.linearlayout_activity_setup_clear:
			DataRequest.clearAllCache();
			Toast.makeText(self, "清除缓存成功！", Toast.LENGTH_SHORT).show();
			break;
		// 意见反馈
		case R.id.linearlayout_activity_setup_opinion:
			FeedbackAPI.openFeedbackActivity(self);
			break;
		// 软件更新
		case R.id.linearlayout_activity_setup_update:
			// A tap while the dialog is already visible does nothing, so a visible dialog is never
			// rebuilt under the user.
			if (!dialog.isShowing()) {
				LayoutInflater inflater = self.getLayoutInflater();
				View view = inflater.inflate(R.layout.dialog_activity_main_update, null);
				TextView textview_dialog_activity_main_update_version = (TextView) view.findViewById(R.id.textview_dialog_activity_main_update_version);
				TextView textview_dialog_activity_main_update_version_details = (TextView) view.findViewById(R.id.textview_dialog_activity_main_update_version_details);
				TextView textview_dialog_activity_main_update_now = (TextView) view.findViewById(R.id.textview_dialog_activity_main_update_now);
				TextView textview_dialog_activity_main_update_after = (TextView) view.findViewById(R.id.textview_dialog_activity_main_update_after);
				// Name and description are read from keys stored elsewhere through DataRequest.
				// This screen only displays them.
				textview_dialog_activity_main_update_version.setText(DataRequest.getValueByKey(self, "version_name"));
				textview_dialog_activity_main_update_version_details.setText(DataRequest.getValueByKey(self, "version_description"));
				textview_dialog_activity_main_update_now.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						// The download URL is handed to whatever app handles ACTION_VIEW. The
						// dialog and this screen then close.
						Uri content_url = Uri.parse(DataRequest.getValueByKey(self, "version_download_url"));
						intent.setData(content_url);
						startActivity(intent);
						dialog.dismiss();
						finish();
					}
				});
				// parseBoolean is true only for "true" in any letter case, and false for any other
				// text or null. When true, back and outside taps cannot dismiss the dialog, and
				// "later" also finishes this activity.
				if (Boolean.parseBoolean(DataRequest.getValueByKey(self, "version_flag"))) {
					dialog.setCancelable(false);
					textview_dialog_activity_main_update_after.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});
				} else {
					textview_dialog_activity_main_update_after.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				// The content must be set before show() below, and it replaces any view left from
				// an earlier tap.
				dialog.setContentView(view);

				// 获取apk版本号code比较是否有新版本
				PackageManager pm = self.getPackageManager();
				PackageInfo pi = null;
				try {
					pi = pm.getPackageInfo(self.getPackageName(), 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				int versionCode = pi.versionCode;

				// The stored code is parsed as an int. For example, stored "12" against installed
				// 11 shows the dialog, while stored "11" or lower only shows the up-to-date toast.
				if (Integer.parseInt(DataRequest.getValueByKey(self, "version_code")) > versionCode) {
					dialog.show();
				} else {
					Toast.makeText(self, "已经是最新版本了哦", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 关于我们
		case R.id.linearlayout_activity_setup_about:
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		// 退出
		case R.id.textview_activity_setup_exit:
			// Logout overwrites each key with an empty string instead of removing it.
			DataRequest.saveValueByKey(self, "token", "");
			DataRequest.saveValueByKey(self, "car_category_id", "");
			DataRequest.saveValueByKey(self, "carBrand", "");
			DataRequest.saveValueByKey(self, "carLogo", "");
			DataRequest.saveValueByKey(self, "mileage", "");
			DataRequest.saveValueByKey(self, "carModel", "");
			DataRequest.saveValueByKey(self, "carSeries", "");
			DataRequest.saveValueByKey(self, "time", "");
			DataRequest.saveValueByKey(self, "carType", "");
			DataRequest.saveValueByKey(self, "is_parallel_imports", "");
			// Message 111 goes to MainActivity through its static self field, so that activity's
			// handler must exist when this runs.
			Message msg = new Message();
			msg.what = 111;
			MainActivity.self.handler.sendMessage(msg);
			finish();
			break;
		}
	}

	/**
	 * Looks up this package's own PackageInfo and prefixes its versionName with the
	 * current-version label. Any exception makes it return the failure text instead.
	 */
	public String getVersion() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			String version = pi.versionName;
			return "当前版本" + version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "版本号获取失败";
	}

}
