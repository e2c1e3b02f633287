/*
 * Shows the user's cards in a pull-to-refresh list with two tabs: all cards, and cards about to
 * expire. A strip of category buttons filters the all-cards tab. onCreate binds the views, then
 * initDate builds a fixed "all" button and fires three requests. Their callbacks fill allData,
 * dateDueData and the category strip, and the loading dialog closes once all three have succeeded.
 * The tabs copy one cached list into data, which backs the adapter, and staus records the active
 * tab so pull-to-refresh and category clicks reload the matching list through refresh.
 */
package com.evrilix.app.core.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.core.adapter.kaAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.home.vehicle.CheckPostActivity;
import com.evrilix.app.core.ui.store.ShoppingjihuohuiyuankaActivity;
import com.evrilix.app.core.ui.user.member.Me_member1Activity;
import com.evrilix.app.core.ui.user.member.Me_member2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.util.StringUtils;
import com.evrilix.app.core.view.XListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The back, buy, activate and tab-header views share one onClick switch; list rows,
 * pull-to-refresh and category buttons use anonymous listeners set up in setListeners and in the
 * category callback.
 */
public class CardManageActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout linearlayout_cardmanage_back;
	private LinearLayout linearlayout_cardmanage_cardbuy;
	private LinearLayout linearlayout_cardmanage_cardactive;
	private LinearLayout xianshi;
	private LinearLayout kaleibie;
	private LinearLayout linearlayout_cardmanage_allcategory;
	private LinearLayout linearlayout_cardmanage_datedue;
	private LinearLayout linearlayout_cardmanage_dateduehint;
	private TextView daoqishijian;
	private TextView quanbu;
	private TextView kadaoqi;

	/**
	 * Whether the category strip (xianshi) is open; each click on the all-cards tab flips it.
	 */
	boolean flag = false;

	/**
	 * Static handle to the running instance; cleared in onDestroy.
	 */
	private static CardManageActivity self;
	private XListView mListView;
	/**
	 * Rows the adapter shows. It is refilled by clearing and adding from allData or dateDueData,
	 * so the adapter always keeps this same list instance.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private kaAdapter adapter;
	/**
	 * Shared scratch reference, reused for each card map built while parsing and for the row that
	 * was clicked.
	 */
	private Map<String, Object> map;
	/**
	 * Cached result of the last successful all-cards request (time 0).
	 */
	private List<Map<String, Object>> allData = new ArrayList<Map<String, Object>>();
	/**
	 * Cached result of the last successful date-due request (time 1).
	 */
	private List<Map<String, Object>> dateDueData = new ArrayList<Map<String, Object>>();
	private static final int CODE_UPDATE = 0;
	private static final int CODE_LOAD_MORE = 1;
	/**
	 * Compared with a card's type_id on row click: s2 ("1") opens Me_member1Activity and s1 ("0")
	 * opens Me_member2Activity.
	 */
	private String s1 = "0";
	private String s2 = "1";
	private LinearLayout linearlayout_category_all;
	private LinearLayout ll;
	private TextView textx;

	private TextView text;
	/**
	 * Category sent with all-cards refreshes; "0" belongs to the all button.
	 */
	private String category_id = "0";

	boolean flagx = false;
	/**
	 * Holds the all button at index 0, followed by one button per category in server order; the
	 * click handlers loop over it to set the highlight.
	 */
	private List<LinearLayout> btnLayouts = new ArrayList<LinearLayout>();// 存放所有的btn
	/**
	 * Overwritten with each button's tag during a highlight loop, so it ends holding the tag of
	 * the last button in btnLayouts.
	 */
	private int crtBtnTag = 0;
	protected PushData pushData;
	private int pageNumber = 1;
	/**
	 * Active tab: "1" is all cards and "2" is date-due. refresh chooses its request by this value,
	 * and any other value makes refresh send nothing. initRequestData sets it to "1".
	 */
	private String staus = "0";

	/**
	 * Each is set true by its own successful callback, and the loading dialog closes only when all
	 * three are true. They are never reset, because the initial requests run once per instance.
	 */
	private boolean isAllDataListOK = false;
	private boolean isDateDueDataListOK = false;
	private boolean isCardCategoryListOK = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardmanage);
		self = this;

		// Order matters: views must be found before initDate uses kaleibie and mListView, and
		// initDate creates linearlayout_category_all before setListeners attaches a listener to
		// it.
		this.initElements();

		this.initDate();

		this.setListeners();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so destroying an older instance
		// does not wipe a newer one's handle.
		if (self == this) {
			self = null;
		}
		super.onDestroy();
	}

	private void initElements() {

		this.linearlayout_cardmanage_back = (LinearLayout) this
				.findViewById(R.id.linearlayout_cardmanage_back);
		this.linearlayout_cardmanage_cardbuy = (LinearLayout) this
				.findViewById(R.id.linearlayout_cardmanage_cardbuy);
		this.linearlayout_cardmanage_cardactive = (LinearLayout) this
				.findViewById(R.id.linearlayout_cardmanage_cardactive);
		this.xianshi = (LinearLayout) this.findViewById(R.id.xianshi);
		this.kaleibie = (LinearLayout) this.findViewById(R.id.kaleibie);
		this.linearlayout_cardmanage_allcategory = (LinearLayout) this
				.findViewById(R.id.linearlayout_cardmanage_allcategory);
		this.linearlayout_cardmanage_datedue = (LinearLayout) this
				.findViewById(R.id.linearlayout_cardmanage_datedue);
		this.linearlayout_cardmanage_dateduehint = (LinearLayout) this
				.findViewById(R.id.linearlayout_cardmanage_dateduehint);
		// The "cards expiring" hint shows at start; tab clicks hide it or toggle it against the
		// category strip.
		this.linearlayout_cardmanage_dateduehint.setVisibility(View.VISIBLE);

		this.mListView = (XListView) findViewById(R.id.listView_collect_list);

		this.daoqishijian = (TextView) this.findViewById(R.id.daoqishijian);
		this.quanbu = (TextView) this.findViewById(R.id.quanbu);
		this.kadaoqi = (TextView) this.findViewById(R.id.kadaoqi);

	}

	private void initDate() {
		// The category strip stays hidden until the all-cards tab is clicked.
		this.xianshi.setVisibility(View.GONE);

		// removeAll with the list itself as argument empties the list.
		allData.removeAll(allData);
		dateDueData.removeAll(dateDueData);

		data.removeAll(data);

		adapter = new kaAdapter(this, data);

		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true);
		// Only pull-down refresh is enabled, which is why the onLoadMore callback below has no
		// body.
		mListView.setPullLoadEnable(false);

		// 创建全部卡对应的LinearLayout
		linearlayout_category_all = new LinearLayout(this);
		// Tag 0 marks the all button; category buttons get tags 1..n in the category callback, and
		// the click handlers read these tags.
		linearlayout_category_all.setTag(0);
		this.textx = new TextView(this);

		// Starts with the selected background (corners_bg11); unselected buttons use corners_bg21.
		linearlayout_category_all.setBackgroundResource(R.drawable.corners_bg11);

		linearlayout_category_all.setPadding(40, 10, 40, 10);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 10, 0);
		linearlayout_category_all.setLayoutParams(llp);
		textx.setPadding(10, 10, 10, 10);
		textx.setText("全部");
		linearlayout_category_all.addView(textx);

		// Added now so the strip has the all button before categories arrive; the category
		// callback clears the strip and adds it again.
		kaleibie.addView(linearlayout_category_all);

		this.kaleibie.setPadding(20, 20, 20, 20);
		btnLayouts.add(linearlayout_category_all);

		initRequestData();
	}

	private void setListeners() {
		this.linearlayout_cardmanage_back.setOnClickListener(this);
		this.linearlayout_cardmanage_cardbuy.setOnClickListener(this);
		this.linearlayout_cardmanage_cardactive.setOnClickListener(this);
		this.linearlayout_cardmanage_allcategory.setOnClickListener(this);
		this.linearlayout_cardmanage_datedue.setOnClickListener(this);
		this.linearlayout_cardmanage_dateduehint.setOnClickListener(this);

		// 卡item点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The row id is used directly as the index into data.
				data.get((int) rowId);
				map = data.get((int) rowId);

				String id = StringUtils.getStr(map.get("id"));

				String type_id = StringUtils.getStr(map.get("type_id"));
				// Cards whose type_id is neither "1" nor "0" open nothing.
				if (type_id.equals(s2)) {
					Intent intent = new Intent(CardManageActivity.this,
							Me_member1Activity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("id", id);
					intent.putExtras(mBundle);
					startActivity(intent);
				} else if (type_id.equals(s1)) {
					Intent intent = new Intent(CardManageActivity.this,
							Me_member2Activity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("id", id);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});

		// 下拉刷新
		mListView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// Reloads whichever tab staus names; the all-cards tab uses the currently selected
				// category_id.
				refresh(category_id);
			}

			@Override
			public void onLoadMore() {

			}
		});

		// 全部item的点击监听
		linearlayout_category_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights the clicked button and greys the rest. Padding is set again after
				// each background change because a new background drawable can replace the view's
				// padding.
				for (LinearLayout btn : btnLayouts) {
					crtBtnTag = (Integer) btn.getTag();
					if (btn == v) {
						v.setBackgroundResource(R.drawable.corners_bg11);
						v.setPadding(40, 10, 40, 10);

					} else {
						btn.setBackgroundResource(R.drawable.corners_bg21);
						btn.setPadding(40, 10, 40, 10);
					}
				}

				// crtBtnTag here is the last button's tag, so the reload runs only when at least
				// one category button follows the all button. For example, with three categories
				// the last tag is 3 and the list reloads; with none it stays 0 and nothing
				// happens.
				if (crtBtnTag != 0) {
					mListView.startRefresh();
					category_id = "0";
					// The list is emptied before the request so stale category rows aren't shown
					// while it loads.
					data.removeAll(data);
					adapter.notifyDataSetChanged();
					refresh(category_id);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_back:
			onBackPressed();
			break;
		case R.id.linearlayout_cardmanage_cardbuy:
			startActivity(new Intent(this, CheckPostActivity.class));
			break;
		case R.id.linearlayout_cardmanage_cardactive:
			startActivity(new Intent(this,
					ShoppingjihuohuiyuankaActivity.class));
			break;
		case R.id.linearlayout_cardmanage_allcategory:
			// Refreshes started from this tab now request all cards.
			staus = "1";
			this.quanbu.setTextColor(0xffff4b00);
			this.daoqishijian.setTextColor(0xff686868);

			// The first click opens the category strip and hides the hint; the next click reverses
			// that.
			if (!flag) {
				this.xianshi.setVisibility(View.VISIBLE);
				this.linearlayout_cardmanage_dateduehint
						.setVisibility(View.GONE);
				flag = true;
			} else {
				this.linearlayout_cardmanage_dateduehint
						.setVisibility(View.VISIBLE);
				this.xianshi.setVisibility(View.GONE);
				flag = false;
			}

			// Switches to the cached all-cards list without a network call.
			data.removeAll(data);
			data.addAll(allData);
			adapter.notifyDataSetChanged();

			break;
		case R.id.linearlayout_cardmanage_datedue:
			this.quanbu.setTextColor(0xff686868);
			this.daoqishijian.setTextColor(0xffff4b00);
			// From here on, refreshes request the date-due list.
			this.staus = "2";

			this.linearlayout_cardmanage_dateduehint.setVisibility(View.GONE);
			this.xianshi.setVisibility(View.GONE);

			data.removeAll(data);
			data.addAll(dateDueData);
			adapter.notifyDataSetChanged();

			break;
		// Same effect as the date-due tab header: tapping the hint switches to date-due and closes
		// both the hint and the strip.
		case R.id.linearlayout_cardmanage_dateduehint:
			this.quanbu.setTextColor(0xff686868);
			this.daoqishijian.setTextColor(0xffff4b00);
			this.staus = "2";

			this.linearlayout_cardmanage_dateduehint.setVisibility(View.GONE);
			this.xianshi.setVisibility(View.GONE);

			data.removeAll(data);
			data.addAll(dateDueData);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	// 初始化时的数据请求
	private void initRequestData() {
		// The dialog stays up until all three callbacks below have succeeded, or until any of them
		// gets a null response.
		showDialog("");
		this.staus = "1";
		this.pushData = PushData.getInstance();
		JSONObject jsonObject = new JSONObject();

		try {
			// The first request asks for all cards (time 0) in all categories (id 0).
			jsonObject.put("id", 0);
			jsonObject.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(jsonObject,
				Constant.Server1.CARD_LIST, new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, JSONObject jo)
							throws JSONException {
						if (jo != null) {
							MLog.i("全部卡:" + jo.toString());
							// getString and getJSONArray throw JSONException when a key is
							// missing, which aborts this callback before data or the flag are
							// updated.
							JSONArray jsonArray = jo.getJSONArray("card_list");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								String kaming = jsonObject.getString("name");
								String shijian = jsonObject
										.getString("buy_datetime");
								String riqi = jsonObject
										.getString("available_times");
								String cishu = jsonObject
										.getString("used_times");
								String start_datetime = jsonObject
										.getString("start_datetime");
								String end_datetime = jsonObject
										.getString("end_datetime");
								String id = jsonObject.getString("id");

								String category_id = jsonObject
										.getString("category_id");

								String type_id = jsonObject
										.getString("type_id");

								map = new HashMap<String, Object>();

								map.put("name", kaming);
								map.put("buy_datetime", shijian);
								map.put("available_times", riqi);
								map.put("used_times", cishu);
								map.put("start_datetime", start_datetime);
								map.put("end_datetime", end_datetime);
								map.put("id", id);
								map.put("category_id", category_id);
								map.put("type_id", type_id);

								allData.add(map);

							}

							// Shows the freshly loaded all-cards list, since this tab is the one
							// active at start.
							data.removeAll(data);

							data.addAll(allData);

							adapter.notifyDataSetChanged();

							isAllDataListOK = true;
						} else {
							// On a null response the dialog is hidden at once and this request's
							// flag stays false.
							hideDialog();
							Toast.makeText(CardManageActivity.this,
									"连接网络失败，请检查网络...", Toast.LENGTH_SHORT)
									.show();
						}

						// Each callback repeats this check because the three responses can arrive
						// in any order; only the last successful one closes the dialog.
						if (isAllDataListOK && isDateDueDataListOK
								&& isCardCategoryListOK) {
							hideDialog();
						}
					}
				});
		// Reuses the same JSONObject, overwriting time with 1 to request the date-due list for the
		// second call.
		try {
			jsonObject.put("id", 0);
			jsonObject.put("time", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(jsonObject,
				Constant.Server1.CARD_LIST, new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, JSONObject jo)
							throws JSONException {
						if (jo != null) {
							JSONArray jsonArray = jo.getJSONArray("card_list");
							MLog.i("即将到期:" + jsonArray.toString());
							int count = 0;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								String kaming = jsonObject.getString("name");
								String shijian = jsonObject
										.getString("buy_datetime");
								String riqi = jsonObject
										.getString("available_times");
								String cishu = jsonObject
										.getString("used_times");
								String start_datetime = jsonObject
										.getString("start_datetime");
								String end_datetime = jsonObject
										.getString("end_datetime");
								String id = jsonObject.getString("id");

								String category_id = jsonObject
										.getString("category_id");

								String type_id = jsonObject
										.getString("type_id");

								map = new HashMap<String, Object>();

								map.put("name", kaming);
								map.put("buy_datetime", shijian);
								map.put("available_times", riqi);
								map.put("used_times", cishu);
								map.put("start_datetime", start_datetime);
								map.put("end_datetime", end_datetime);
								map.put("id", id);
								map.put("category_id", category_id);
								map.put("type_id", type_id);

								dateDueData.add(map);
								count++;
							}
							// count equals the number of array entries. For example, 3 cards give
							// "您还有3张卡即将过期>>" ("you have 3 cards about to expire").
							kadaoqi.setText("您还有" + count + "张卡即将过期>>");
							isDateDueDataListOK = true;
						} else {
							hideDialog();
							Toast.makeText(CardManageActivity.this,
									"连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
						}

						if (isAllDataListOK && isDateDueDataListOK
								&& isCardCategoryListOK) {
							hideDialog();
						}
					}
				});

		JSONObject jsonObject2 = new JSONObject();
		// Sends an empty body; the response is read from category_list.
		pushData.httpClientPostSendWithToken(jsonObject2,
				Constant.Server1.CARD_CATEGORY, new BusinessResponse() {

					@Override
					public void OnMessageResponse(String url, JSONObject jo)
							throws JSONException {
						if (jo == null) {
							hideDialog();
							Toast.makeText(CardManageActivity.this,
									"连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
						} else {
							// The strip and btnLayouts are rebuilt from scratch so repeated
							// responses don't add duplicate buttons.
							kaleibie.removeAllViews();
							btnLayouts.removeAll(btnLayouts);

							if (url.equals(Constant.Server1.CARD_CATEGORY)) {
								JSONArray jsonArray = jo
										.getJSONArray("category_list");
								MLog.i("卡类别列表:" + jsonArray.toString());
								// The all button goes back in first so it stays at index 0 with
								// tag 0.
								kaleibie.addView(linearlayout_category_all);
								btnLayouts.add(linearlayout_category_all);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									text = new TextView(CardManageActivity.this);
									ll = new LinearLayout(CardManageActivity.this);
									final String name = jsonObject
											.getString("name");
									final String idxxx = jsonObject
											.getString("id");
									LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									llp.setMargins(0, 0, 10, 0);
									ll.setLayoutParams(llp);
									ll.setBackgroundResource(R.drawable.corners_bg21);
									ll.setPadding(40, 10, 40, 10);
									// Tags count from 1 so they never clash with the all button's
									// 0; the third category gets tag 3.
									ll.setTag(i + 1);
									text.setPadding(10, 10, 10, 10);
									text.setText(name);
									ll.addView(text);

									// 卡类别item的点击响应
									ll.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											// The same highlight loop as the all button; here
											// crtBtnTag is only a side effect.
											for (LinearLayout btn : btnLayouts) {
												crtBtnTag = (Integer) btn
														.getTag();
												if (btn == v) {
													v.setBackgroundResource(R.drawable.corners_bg11);
													v.setPadding(40, 10, 40, 10);

												} else {
													btn.setBackgroundResource(R.drawable.corners_bg21);
													btn.setPadding(40, 10, 40,
															10);
												}
											}

											// Category clicks always reload, using idxxx as the
											// new category_id. While staus is "2", refresh ignores
											// that id.
											mListView.startRefresh();
											category_id = idxxx;
											refresh(category_id);

										}
									});

									kaleibie.addView(ll);
									btnLayouts.add(ll);
								}

								isCardCategoryListOK = true;

							}
							if (isAllDataListOK && isDateDueDataListOK
									&& isCardCategoryListOK) {
								hideDialog();
							}
						}
					}
				});

	}

	/**
	 * Reloads either all cards for the given category or the date-due list, chosen by staus. Each
	 * success replaces its cache and copies it into data.
	 */
	private void refresh(String id) {

		this.pushData = PushData.getInstance();
		JSONObject jsonObject = new JSONObject();

		if (staus.equals("1")) {
			try {
				jsonObject.put("id", id);
				jsonObject.put("time", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(jsonObject,
					Constant.Server1.CARD_LIST, new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, JSONObject jo)
								throws JSONException {

							if (jo != null) {
								// The cache is cleared only on success, so a failed refresh leaves
								// the previous list in place.
								allData.removeAll(allData);

								MLog.i("全部卡:" + jo.toString());
								JSONArray jsonArray = jo
										.getJSONArray("card_list");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);

									String kaming = jsonObject
											.getString("name");
									String shijian = jsonObject
											.getString("buy_datetime");
									String riqi = jsonObject
											.getString("available_times");
									String cishu = jsonObject
											.getString("used_times");
									String start_datetime = jsonObject
											.getString("start_datetime");
									String end_datetime = jsonObject
											.getString("end_datetime");
									String id = jsonObject.getString("id");

									String category_id = jsonObject
											.getString("category_id");

									String type_id = jsonObject
											.getString("type_id");

									map = new HashMap<String, Object>();
									map.put("name", kaming);
									map.put("buy_datetime", shijian);
									map.put("available_times", riqi);
									map.put("used_times", cishu);
									map.put("start_datetime", start_datetime);
									map.put("end_datetime", end_datetime);
									map.put("id", id);
									map.put("category_id", category_id);
									map.put("type_id", type_id);

									allData.add(map);

								}

								data.removeAll(data);
								data.addAll(allData);

							} else {
								Toast.makeText(CardManageActivity.this,
										"连接网络失败，请检查网络...", Toast.LENGTH_SHORT)
										.show();
							}
							// Runs on both outcomes so the pull-to-refresh header stops either
							// way.
							mListView.stopRefresh();
							adapter.notifyDataSetChanged();
						}
					});
		} else if (staus.equals("2")) {
			// The date-due branch always sends id 0, whatever id was passed in.
			try {
				jsonObject.put("id", 0);
				jsonObject.put("time", 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientPostSendWithToken(jsonObject,
					Constant.Server1.CARD_LIST, new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, JSONObject jo)
								throws JSONException {
							if (jo != null) {
								dateDueData.removeAll(dateDueData);
								JSONArray jsonArray = jo
										.getJSONArray("card_list");
								MLog.i("即将到期:" + jsonArray.toString());
								int count = 0;
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									String kaming = jsonObject
											.getString("name");
									String shijian = jsonObject
											.getString("buy_datetime");
									String riqi = jsonObject
											.getString("available_times");
									String cishu = jsonObject
											.getString("used_times");
									String start_datetime = jsonObject
											.getString("start_datetime");
									String end_datetime = jsonObject
											.getString("end_datetime");
									String id = jsonObject.getString("id");

									String category_id = jsonObject
											.getString("category_id");

									String type_id = jsonObject
											.getString("type_id");

									map = new HashMap<String, Object>();

									map.put("name", kaming);
									map.put("buy_datetime", shijian);
									map.put("available_times", riqi);
									map.put("used_times", cishu);
									map.put("start_datetime", start_datetime);
									map.put("end_datetime", end_datetime);
									map.put("id", id);
									map.put("category_id", category_id);
									map.put("type_id", type_id);

									dateDueData.add(map);
									count++;
								}
								// Replaces data with the date-due list, even when the refresh was
								// started from a category button.
								data.removeAll(data);
								data.addAll(dateDueData);
								kadaoqi.setText("您还有" + count + "张卡即将过期>>");
							} else {
								// On failure the cache, data and the expiring-count text keep
								// their previous values.
								hideProgressDialog();
								Toast.makeText(CardManageActivity.this,
										"连接网络失败，请检查网络", Toast.LENGTH_SHORT)
										.show();
							}
							mListView.stopRefresh();
							adapter.notifyDataSetChanged();

						}
					});
		}
	}
}
