/*
 * Shows an about screen whose only dynamic content is the app's version name, read from
 * PackageManager when initElement runs; tapping the back row closes the screen.
 */
package com.evrilix.app.core.ui.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    private TextView textview_actvity_aboutus_versions;
	private TextView textview_titleName;
	private LinearLayout linearlayout_back;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_aboutus);
	}

	@Override
	protected void initElement() {
		textview_titleName=(TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText("关于我们");
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		// The back listener is registered here in initElement rather than in setListeners, which
		// stays empty.
		linearlayout_back.setOnClickListener(this);
		textview_actvity_aboutus_versions=(TextView)findViewById(R.id.textview_actvity_aboutus_versions);
		textview_actvity_aboutus_versions.setText(getVersion());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearlayout_back:
				this.finish();
				break;
			default:
				break;
		}
	}
	//获取版本号
	public String getVersion() {
        // Looks up this app's own package with no extra flags and prefixes its versionName with a
        // label; any exception, such as the package not being found, returns a fixed fallback text
        // instead of being thrown.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return "当前版本："+version;
        } catch (Exception e) {
            e.printStackTrace();
            return "当前版本无法获取";
        }
    }
}
