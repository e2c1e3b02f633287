/*
 * onCreate binds the views, creates ShareProgressAdapter over the data list, sets its buy listener
 * and then calls shuju. shuju sends two requests with this screen as the listener.
 * OnMessageResponse tells the replies apart by url, so either can arrive first, and each fills
 * only its own views. The invitation reply sets the code, the address and the adapter's current
 * value; the reward reply refills data in place. The more button toggles the shortcut panel, whose
 * rows open the transaction screen or close this one and go to MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ShareProgressAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ShareProgress;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友 / 分享进度
 * INVITATIONCODE_INVITATION gives the user's invitation code ("myinvitationcode"), the app's
 * download address ("appurl") and the share value reached so far ("grown_value", an integer).
 * INVITATIONCODE_REWARDSETTING gives the reward tiers ("reward_list", the fields of
 * ShareProgress), shown as a progress track by ShareProgressAdapter. After a reward is exchanged
 * (the adapter's buynow) both are asked again. The share button passes the code and the address
 * to any app that takes text.
 */
public class ShareProgessActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private LinearLayout layout6;
	private LinearLayout xxxy, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin;
	/**
	 * True while xiaoxixx is visible. It starts false because onCreate hides that panel.
	 */
	boolean flag = false;
	private TextView myinvitationcode, grown_value;
	private Button share;
	private ListView progress_list;
	/**
	 * Created once in onCreate over data. Later replies change data and call notifyDataSetChanged
	 * instead of replacing the adapter.
	 */
	private ShareProgressAdapter adapter;
	/**
	 * The adapter wraps this list; each reply clears and refills it in place.
	 */
	private List<ShareProgress> data = new ArrayList<ShareProgress>();
	/**
	 * Stays "" until the invitation reply arrives, so sharing before then sends "我的邀请码：" followed
	 * only by a space.
	 */
	private String invitationcode = "";
	private String appurl = "";
	protected PushData pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareprogress);

		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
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

		myinvitationcode = (TextView) findViewById(R.id.myinvitationcode);
		grown_value = (TextView) findViewById(R.id.grown_value);
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(this);
		progress_list = (ListView) findViewById(R.id.progress_list);
		adapter = new ShareProgressAdapter(this, data, 0);
		// After an exchange both requests are sent again, so the reached value and every tier's
		// fields are reloaded from the server.
		adapter.setmOnBuyListener(new ShareProgressAdapter.OnBuyListener() {
			@Override
			public void buynow() {
				shuju();
			}
		});
		progress_list.setAdapter(adapter);

		shuju();
	}

	/**
	 * Both posts carry an empty JSON body, and the second is sent without waiting for the first
	 * reply.
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		pushData.httpClientPostSendWithToken(new JSONObject(), Constant.Server1.INVITATIONCODE_INVITATION, this);
		pushData.httpClientPostSendWithToken(new JSONObject(), Constant.Server1.INVITATIONCODE_REWARDSETTING, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply can come from either request; it shows the same toast and changes no view.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else if (!jo.getString("code").equals("200")) {
			Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
		} else if (url.equals(Constant.Server1.INVITATIONCODE_INVITATION)) {
			Log.e("邀请码", jo.toString());
			invitationcode = jo.getString("myinvitationcode");
			appurl = jo.getString("appurl");
			myinvitationcode.setText(invitationcode);
			// grown_value is shown as text and also parsed with Integer.valueOf, so "35" gives 35.
			// A value that is not a whole number throws NumberFormatException, which is not a
			// JSONException.
			grown_value.setText(jo.getString("grown_value"));
			adapter.setCurrentValue(Integer.valueOf(jo.getString("grown_value")));
			// Redraws the rows with the new current value.
			adapter.notifyDataSetChanged();
		} else if (url.equals(Constant.Server1.INVITATIONCODE_REWARDSETTING)) {
			Log.e("奖励设置", jo.toString());
			// Cleared first so that a reload after buynow replaces the tiers instead of appending
			// to them. The list is changed in place because the adapter holds this same list.
			data.clear();
			JSONArray jsonArray = jo.getJSONArray("reward_list");
			// An empty reward_list leaves no rows.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ShareProgress shareProgress = new ShareProgress();
				// getString also turns numeric JSON values into text, so every field reaches
				// ShareProgress as a String. A missing key throws JSONException.
				shareProgress.setActivity_id(jsonObject.getString("activity_id"));
				shareProgress.setActivity_level(jsonObject.getString("activity_level"));
				shareProgress.setReward_name(jsonObject.getString("reward_name"));
				shareProgress.setReward_info(jsonObject.getString("reward_info"));
				shareProgress.setGrown_value(jsonObject.getString("grown_value"));
				shareProgress.setIs_obtain(jsonObject.getString("is_obtain"));
				shareProgress.setIs_card(jsonObject.getString("is_card"));
				shareProgress.setGoods_id(jsonObject.getString("goods_id"));
				shareProgress.setGoods_batch(jsonObject.getString("goods_batch"));
				data.add(shareProgress);
			}
			// Called once after the loop, so the list redraws with all tiers at once.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		case R.id.share:
			// 分享邀请码
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// For example, code "A1B2" gives "我的邀请码：A1B2 " followed by the address.
			intent.putExtra(Intent.EXTRA_TEXT, "我的邀请码：" + invitationcode + " " + appurl);
			// createChooser shows the app picker every time instead of going straight to a default
			// app.
			startActivity(Intent.createChooser(intent, "分享"));
			break;
		case R.id.linearlayout_cardmanage_more:
			// Each click flips xiaoxixx and flag together.
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.xiaoxidzf:
			// Opened on top, so this screen stays underneath.
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		default:
			break;
		}
	}

	/**
	 * Same as huidaoshouye, but the broadcast also carries index 3.
	 */
	public void huiyuanzhongxin() {
		// finish() is called first; the rest of the method still runs, starting MainActivity and
		// sending the broadcast.
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}

	/**
	 * Closes this screen, starts MainActivity and sends MY_BROADCAST with only the "msg" extra.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
