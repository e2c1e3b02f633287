/*
 * Lets the user pick the products of a car service at one store, check their prices on the server,
 * and go on to order confirmation. The car details come from values stored through DataRequest and
 * the store details come from intent extras. initData posts a product request whose endpoint
 * depends on the "goodsType" extra, and the handler fills the shared item list. List clicks and
 * the check-all toggle change which items are selected; each change calls refresh_price, which
 * rebuilds the totals, the summary rows, the order goods and the price-check payload. Submit sends
 * that payload for checking, and only a fully passing check opens ConfirmOrderActivity.
 */
package com.evrilix.app.core.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.MaintenanceGoodsChooseAdapter;
import com.evrilix.app.core.bean.CheckGoodsPriceBean;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseBean;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangeproduct_listBean;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseservice_item_listBean;
import com.evrilix.app.core.bean.OrderGoodsDetailBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.bean.OrderTagBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the car, the store and the service items, keeps the selection totals current, and turns
 * the chosen products into an order once the server has confirmed their prices and limits.
 */
public class MaintenanceGoodsChooseActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView textview_titleName;
	private LinearLayout linearlayout_back;

	private TextView textview_activity_maintenance_explain;
	private TextView textview_activity_maintenance_car_name;
	private TextView textview_activity_maintenance_car_displacement;
	private TextView textview_activity_maintenance_car_model_year;
	private TextView textview_activity_maintenance_car_model_type;
	private TextView textview_activity_maintenance_car_buy_time;
	private TextView textview_activity_maintenance_car_mileage;
	private TextView texwview_check_all;
	private TextView textview_storename;
	private TextView textview_storeaddress;
	private TextView textview_orderconnt;
	private TextView textview_distance;
	private TextView textview_price;
	private TextView textview_price_final;
	private TextView textview_activity_maintenance_tyre_hint;
	private TextView textview_activity_maintenancegoodschoose_footview_explain;
	private TextView textview_activity_maintenancegoodschoose_footview_project_content;
	private TextView textview_activity_maintenancegoodschoose_footview_othersuggest;
	/** 其他门店 */
	private TextView textview_activity_maintenancegoodschoose_footview_otherstore;

	private LinearLayout linearlayout_activity_maintenancegoodschoose_footview_project_content;
	private ImageView imageview_activity_maintenance_car_logo;
	private ImageView imageview_activity_maintenance_right;
	private ImageView imageview_logo;
	private TextView textview_hint_;
	private RatingBar ratingbar_star;
	private TextView textview_first;
	private TextView textview_second;
	private TextView textview_third;
	private LinearLayout linearlayout_characteristic_second;
	private ListView listview;
	private TextView textview_goods_count;
	private TextView textview_activity_maintenancegoodschoose_submit;

	/**
	 * The same list instance is handed to the adapter, so any change to it or to an item's
	 * selection flag must be followed by adapter.notifyDataSetChanged() before the screen shows
	 * it.
	 */
	private List<MaintenanceGoodsChooseservice_item_listBean> data;
	private MaintenanceGoodsChooseAdapter adapter;

	// 单位格式
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	// 接收传来的service_item_id
	private String[] service_item_id;

	private String[] store_tags_name;
	private String[] store_tags_color;

	private MaintenanceGoodsChooseChangeproduct_listBean beans = new MaintenanceGoodsChooseChangeproduct_listBean();

	/**
	 * Both are replaced on every refresh_price call, so they always match the selection at the
	 * time of the last recompute; goOrderActivity reads goods and check_goods_price sends
	 * jsonArray_check_price.
	 */
	private List<OrderGoodsDetailBean> goods;
	private JSONArray jsonArray_check_price;
	private int position_click = 0;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_maintenancegoodschoose);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Requires the "goodsType" string extra: every branch calls equals on it and throws if it is
	 * absent; "4" and "5" share one title, and any other value leaves the title as the layout sets
	 * it.
	 */
	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		if (getIntent().getStringExtra("goodsType").equals("2")) {
			textview_titleName.setText("智能保养");
		} else if (getIntent().getStringExtra("goodsType").equals("3")) {
			textview_titleName.setText("智能换胎");
		} else if (getIntent().getStringExtra("goodsType").equals("4")) {
			textview_titleName.setText("我要美容");
		} else if (getIntent().getStringExtra("goodsType").equals("5")) {
			textview_titleName.setText("我要美容");
		}
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		// Most store and summary views belong to this footer rather than to the activity layout,
		// so they are looked up on footView and become reachable only once the footer is added to
		// the list below.
		View footView = View.inflate(this,
				R.layout.include_activity_maintenancegoodschoose_listview_footview,
				null);
		textview_activity_maintenancegoodschoose_footview_explain = (TextView) footView
				.findViewById(R.id.textview_activity_maintenancegoodschoose_footview_explain);
		textview_activity_maintenance_car_name = (TextView) findViewById(R.id.textview_activity_maintenance_car_name);
		textview_activity_maintenance_car_displacement = (TextView) findViewById(R.id.textview_activity_maintenance_car_displacement);
		textview_activity_maintenance_car_model_year = (TextView) findViewById(R.id.textview_activity_maintenance_car_model_year);
		textview_activity_maintenance_car_model_type = (TextView) findViewById(R.id.textview_activity_maintenance_car_model_type);
		textview_activity_maintenance_car_buy_time = (TextView) findViewById(R.id.textview_activity_maintenance_car_buy_time);
		textview_activity_maintenance_car_mileage = (TextView) findViewById(R.id.textview_activity_maintenance_car_mileage);
		textview_activity_maintenance_explain = (TextView) findViewById(R.id.textview_activity_maintenance_explain);
		imageview_activity_maintenance_car_logo = (ImageView) findViewById(R.id.imageview_activity_maintenance_car_logo);
		imageview_activity_maintenance_right = (ImageView) findViewById(R.id.imageview_activity_maintenance_right);
		// The right arrow stays hidden for as long as this screen is open.
		imageview_activity_maintenance_right.setVisibility(View.INVISIBLE);
		textview_activity_maintenancegoodschoose_submit = (TextView) findViewById(R.id.textview_activity_maintenancegoodschoose_submit);
		textview_hint_ = (TextView) findViewById(R.id.textview_hint_);
		linearlayout_activity_maintenancegoodschoose_footview_project_content = (LinearLayout) footView
				.findViewById(R.id.linearlayout_activity_maintenancegoodschoose_footview_project_content);
		textview_activity_maintenancegoodschoose_footview_project_content = (TextView) footView
				.findViewById(R.id.textview_activity_maintenancegoodschoose_footview_project_content);
		textview_activity_maintenancegoodschoose_footview_othersuggest = (TextView) footView
				.findViewById(R.id.textview_activity_maintenancegoodschoose_footview_othersuggest);
		imageview_logo = (ImageView) footView.findViewById(R.id.imageview_logo);
		textview_storename = (TextView) footView
				.findViewById(R.id.textview_storename);
		textview_storeaddress = (TextView) footView
				.findViewById(R.id.textview_storeaddress);
		textview_orderconnt = (TextView) footView
				.findViewById(R.id.textview_orderconnt);
		textview_price_final = (TextView) findViewById(R.id.textview_price_final);
		textview_distance = (TextView) footView
				.findViewById(R.id.textview_distance);
		linearlayout_characteristic_second = (LinearLayout) footView
				.findViewById(R.id.linearlayout_characteristic_second);
		linearlayout_characteristic_second.setVisibility(View.GONE);
		ratingbar_star = (RatingBar) footView.findViewById(R.id.ratingbar_star);
		textview_first = (TextView) footView.findViewById(R.id.textview_first);
		textview_second = (TextView) footView.findViewById(R.id.textview_second);
		textview_third = (TextView) footView.findViewById(R.id.textview_third);
		texwview_check_all = (TextView) findViewById(R.id.texwview_check_all);
		// Check-all starts in the selected state before any items have loaded.
		texwview_check_all.setSelected(true);
		textview_goods_count = (TextView) findViewById(R.id.textview_goods_count);
		textview_activity_maintenancegoodschoose_footview_otherstore = (TextView) footView
				.findViewById(R.id.textview_activity_maintenancegoodschoose_footview_otherstore);
		textview_price = (TextView) footView.findViewById(R.id.textview_price);
		textview_activity_maintenance_tyre_hint = (TextView) findViewById(R.id.textview_activity_maintenance_tyre_hint);
		listview = (ListView) findViewById(R.id.expandablelistview_activity_maintenancegoodschoose);
		data = new ArrayList<MaintenanceGoodsChooseservice_item_listBean>();
		// Passing false makes the footer unselectable, so tapping it never reaches the item click
		// listener and list positions map only onto items of data.
		listview.addFooterView(footView, data, false);
	}

	/**
	 * Relies on initElement having already looked up the views and created the data list, which is
	 * shared here with the adapter.
	 */
	@Override
	protected void initData() {
		Intent intent = getIntent();
		adapter = new MaintenanceGoodsChooseAdapter(this, data, getIntent()
				.getStringExtra("store_id"), getIntent().getStringExtra(
				"goodsType"));
		listview.setAdapter(adapter);
		JSONArray jsonArray = new JSONArray();
		service_item_id = intent.getStringArrayExtra("service_item_id");
		// Builds the JSON array of selected ids; for example, ids {"7","9"} become
		// [{"item_id":"7"},{"item_id":"9"}], and goodsType "5" uses the key "attribute_value"
		// instead of "item_id".
		if (!getIntent().getStringExtra("goodsType").equals("5")) {
			for (int i = 0; i < service_item_id.length; i++) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("item_id", service_item_id[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonObject);
			}
		} else {
			for (int i = 0; i < service_item_id.length; i++) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("attribute_value", service_item_id[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonObject);
			}
		}

		// Every request below answers through the handler with what 111; if "goodsType" matches
		// none of the four branches, no request is sent.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("store_id", intent
				.getStringExtra("store_id")));

		Type type = new TypeToken<List<MaintenanceGoodsChooseBean>>() {
		}.getType();
		if (getIntent().getStringExtra("goodsType").equals("2")) {
			basicNameValuePair.add(new OBasicNameValuePair("car_category_id",
					DataRequest.getValueByKey(self, "car_category_id")));
			basicNameValuePair.add(new OBasicNameValuePair("kilometres",
					DataRequest.getValueByKey(self, "mileage")));
			basicNameValuePair.add(new OBasicNameValuePair("buy_time",
					DataRequest.getValueByKey(self, "time")));
			basicNameValuePair.add(new OBasicNameValuePair("service_item_id",
					jsonArray));
			DataRequest.dataRequestForPost(
					DataRequest.getValueByKey(self, "serverIp")
							+ HttpRequestURL.Server1.Maintain.MaintainServiceMatchResult,
					basicNameValuePair, handler, 111, type,
					MaintenanceGoodsChooseBean.class);
		} else if (getIntent().getStringExtra("goodsType").equals("3")) {
			textview_activity_maintenance_tyre_hint.setVisibility(View.VISIBLE);
			basicNameValuePair.add(new OBasicNameValuePair("kilometres",
					DataRequest.getValueByKey(self, "mileage")));
			basicNameValuePair.add(new OBasicNameValuePair("buy_time",
					DataRequest.getValueByKey(self, "time")));
			basicNameValuePair.add(new OBasicNameValuePair("car_category_id",
					DataRequest.getValueByKey(self, "car_category_id")));
			basicNameValuePair.add(new OBasicNameValuePair("service_item_id",
					jsonArray));
			DataRequest.dataRequestForPost(
					DataRequest.getValueByKey(self, "serverIp")
							+ HttpRequestURL.Server1.Tyre.TyreStoreProduct,
					basicNameValuePair, handler, 111, type,
					MaintenanceGoodsChooseBean.class);
		} else if (getIntent().getStringExtra("goodsType").equals("4")) {
			basicNameValuePair.add(new OBasicNameValuePair("kilometres",
					DataRequest.getValueByKey(self, "mileage")));
			basicNameValuePair.add(new OBasicNameValuePair("buy_time",
					DataRequest.getValueByKey(self, "time")));
			basicNameValuePair.add(new OBasicNameValuePair("car_category_id",
					DataRequest.getValueByKey(self, "car_category_id")));
			// Unlike the other branches, beauty ("4") sends only the first id as a plain string,
			// so any further ids in the array are not sent.
			basicNameValuePair.add(new OBasicNameValuePair("service_item_id",
					service_item_id[0]));
			DataRequest
					.dataRequestForPost(
							DataRequest.getValueByKey(self, "serverIp")
									+ HttpRequestURL.Server1.Cosmetology.CosmetologyProductList,
							basicNameValuePair, handler, 111, type,
							MaintenanceGoodsChooseBean.class);
		} else if (getIntent().getStringExtra("goodsType").equals("5")) {
			// Solar film ("5") sends just store_id and the attribute array, with no mileage,
			// purchase time or car category.
			basicNameValuePair.add(new OBasicNameValuePair(
					"attribute_option_list", jsonArray));
			DataRequest
					.dataRequestForPost(
							DataRequest.getValueByKey(self, "serverIp")
									+ HttpRequestURL.Server1.Cosmetology.SolarFilmProductList,
							basicNameValuePair, handler, 111, type,
							MaintenanceGoodsChooseBean.class);
		}

		textview_activity_maintenance_car_name.setText(DataRequest
				.getValueByKey(self, "carBrand"));
		textview_activity_maintenance_car_displacement
				.setText(DataRequest.getValueByKey(self, "carSeries"));
		textview_activity_maintenance_car_model_year.setText(DataRequest
				.getValueByKey(self, "carModel") + " 款");
		textview_activity_maintenance_car_model_type.setText(DataRequest
				.getValueByKey(self, "carType"));
		textview_activity_maintenance_car_buy_time.setText("购车时间 "
				+ DataRequest.getValueByKey(self, "time"));
		textview_activity_maintenance_car_mileage.setText("当前里程 "
				+ DataRequest.getValueByKey(self, "mileage"));
		// Beauty and film screens show a fixed note chosen by "goodsTypeDetail" from "1" to "10";
		// any other value leaves the note as it is. Maintenance and tyre screens instead show the
		// stored mileage with an icon on the right, and that icon is also what sends a tap to the
		// explanation page.
		if (getIntent().getStringExtra("goodsType").equals("4")
				|| getIntent().getStringExtra("goodsType").equals("5")) {
			if (getIntent().getStringExtra("goodsTypeDetail").equals("1")) {
				textview_activity_maintenance_explain.setText("包含一次打蜡(含工时、不含洗车)");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("2")) {
				textview_activity_maintenance_explain.setText("不包含漆面处理及抛光服务，不包含洗车");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("3")) {
				textview_activity_maintenance_explain.setText("包含漆面处理或抛光服务，套装根据品牌不同会含有若干次免费漆面养护");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("4")) {
				textview_activity_maintenance_explain.setText("包含漆面处理或抛光服务，根据套装不同会包含若干次免费漆面养护");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("5")) {
				textview_activity_maintenance_explain.setText("全车漆面抛光，含洗车，不含打蜡、封釉等项目");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("6")) {
				textview_activity_maintenance_explain.setText("请注意区分贴膜部位(前挡/侧后/前挡+侧后)");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("7")) {
				textview_activity_maintenance_explain.setText("单次内饰清洗费用(含材料及工时)");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("8")) {
				textview_activity_maintenance_explain.setText("单次真皮保养费用(含材料及工时)");
			} else if (getIntent().getStringExtra("goodsTypeDetail")
					.equals("9")) {
				textview_activity_maintenance_explain.setText("单次空调清洗费用(含材料及工时)");
			} else if (getIntent().getStringExtra("goodsTypeDetail").equals(
					"10")) {
				textview_activity_maintenance_explain.setText("单次甲醛治理费用(含材料及工时)");
			}
		} else {
			textview_activity_maintenance_explain.setText("您已行使"
					+ DataRequest.getValueByKey(self, "mileage") + "公里，建议您做以下保养");
			Drawable right = getResources().getDrawable(
					R.drawable.image_activity_maintenance_explain_pic);
			// 这一步必须要做,否则不会显示.
			right.setBounds(0, 0, right.getMinimumWidth(),
					right.getMinimumHeight());
			textview_activity_maintenance_explain.setCompoundDrawables(null,
					null, right, null);
		}

		AsyncImageLoader imageloader = new AsyncImageLoader(self);
		imageloader.setImageLocationType(2);
		imageloader.loadBitmap(self, true,
				DataRequest.getValueByKey(self, "carLogo"),
				imageview_activity_maintenance_car_logo);

		// Each array allocation is replaced at once by the extra's own array; both extras must be
		// present, and the colour array must be at least as long as the name array.
		store_tags_name = new String[getIntent().getStringArrayExtra(
				"store_tags_name").length];
		store_tags_name = getIntent().getStringArrayExtra("store_tags_name");

		store_tags_color = new String[getIntent().getStringArrayExtra(
				"store_tags_color").length];
		store_tags_color = getIntent().getStringArrayExtra("store_tags_color");

		// Only lengths 1, 2 and 3 are handled. Each colour goes through Color.parseColor, so it
		// must be a form it accepts, such as "#FF8800", or parsing throws. With any other length
		// the three tag views keep their layout state.
		if (store_tags_name.length == 1) {
			textview_first.setText(store_tags_name[0]);
			textview_first.setBackgroundColor(Color
					.parseColor(store_tags_color[0]));
			textview_second.setVisibility(View.INVISIBLE);
			textview_third.setVisibility(View.INVISIBLE);
		} else if (store_tags_name.length == 2) {
			textview_first.setText(store_tags_name[0]);
			textview_first.setBackgroundColor(Color
					.parseColor(store_tags_color[0]));
			textview_second.setText(store_tags_name[1]);
			textview_second.setBackgroundColor(Color
					.parseColor(store_tags_color[1]));
			textview_third.setVisibility(View.INVISIBLE);
		} else if (store_tags_name.length == 3) {
			textview_first.setText(store_tags_name[0]);
			textview_first.setBackgroundColor(Color
					.parseColor(store_tags_color[0]));
			textview_second.setText(store_tags_name[1]);
			textview_second.setBackgroundColor(Color
					.parseColor(store_tags_color[1]));
			textview_third.setText(store_tags_name[2]);
			textview_third.setBackgroundColor(Color
					.parseColor(store_tags_color[2]));
		}

		imageloader.loadBitmap(self, true, getIntent().getStringExtra(
				"store_img"), imageview_logo);
		textview_storename
				.setText(getIntent().getStringExtra("store_name"));
		textview_storeaddress.setText(getIntent().getStringExtra(
				"store_address"));
		// The same "store_score" string is shown as text and parsed for the stars, so it must be
		// numeric; for example, "4.5" shows as "4.5" and sets 4.5 stars.
		textview_orderconnt.setText(getIntent().getStringExtra("store_score"));
		textview_distance.setText(getIntent().getStringExtra("store_distance")
				+ "Km");
		ratingbar_star.setRating(Float.parseFloat(getIntent().getStringExtra(
				"store_score")));
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_activity_maintenance_explain.setOnClickListener(this);
		textview_activity_maintenancegoodschoose_submit
				.setOnClickListener(this);
		texwview_check_all.setOnClickListener(this);
		textview_activity_maintenancegoodschoose_footview_otherstore
				.setOnClickListener(this);
		// The id is used as an index into data, which relies on the adapter's item ids matching
		// item positions.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Selecting an item turns check-all on only when every item is now selected, while
				// deselecting any item always turns check-all off.
				if (!data.get((int) id).isIs_selected()) {
					data.get((int) id).setIs_selected(true);
					// 判断是否全选
					boolean is_all_checked = true;
					for (int i = 0; i < data.size(); i++) {
						if (!data.get(i).isIs_selected()) {
							is_all_checked = false;
							break;
						}
					}
					texwview_check_all.setSelected(is_all_checked);
				} else {
					data.get((int) id).setIs_selected(false);
					texwview_check_all.setSelected(false);
				}
				// Totals are recomputed before the redraw so that both the totals and the rows
				// reflect the new flag.
				refresh_price();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		// Only maintenance ("2") and tyre ("3") open the explanation page, passing the service
		// type as "service_item_id"; on beauty and film screens the tap does nothing.
		case R.id.textview_activity_maintenance_explain:
			Intent intent_MaintenanceWebView = new Intent(this,
					MaintenanceWebViewActivivty.class);
			if (getIntent().getStringExtra("goodsType").equals("2")) {
				intent_MaintenanceWebView.putExtra("service_item_id", "2");
				startActivity(intent_MaintenanceWebView);
			} else if (getIntent().getStringExtra("goodsType").equals("3")) {
				intent_MaintenanceWebView.putExtra("service_item_id", "3");
				startActivity(intent_MaintenanceWebView);
			}
			break;
		// Another store is picked by going back to the previous screen.
		case R.id.textview_activity_maintenancegoodschoose_footview_otherstore:
			finish();
			break;
		// The new state is the inverse of the current one and is applied to every item, so a
		// partial selection becomes either all selected or none selected.
		case R.id.texwview_check_all:
			boolean is_check_all = !texwview_check_all.isSelected();
			texwview_check_all.setSelected(is_check_all);
			if (is_check_all) {
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setIs_selected(true);
				}
			} else {
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setIs_selected(false);
				}
			}
			adapter.notifyDataSetChanged();
			refresh_price();
			break;
		// An empty stored token means no one is logged in, so login opens instead of the price
		// check. The check posts the payload from the last refresh_price.
		case R.id.textview_activity_maintenancegoodschoose_submit:
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				Intent intent_login = new Intent(this, LoginActivity.class);
				startActivity(intent_login);
			} else {
				check_goods_price();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recomputes everything from the currently selected items. Each product's unit price is
	 * product_price plus product_service_price, with a null service price read as "0". Example:
	 * price "100", service "20", quantity "2" gives a unit price of 120, adds 240 to the total,
	 * adds 2 to the goods count, and adds 40 to the labour fee. Prices and quantities must be
	 * numeric strings, or parsing throws.
	 */
	private void refresh_price() {
		linearlayout_activity_maintenancegoodschoose_footview_project_content
				.setVisibility(View.VISIBLE);
		// Fresh containers on each call make sure that deselected products drop out of the payload
		// and the goods list.
		jsonArray_check_price = new JSONArray();
		// 记录订单的goods信息
		goods = new ArrayList<OrderGoodsDetailBean>();

		// Removing the old rows first stops the summary from collecting duplicates across
		// recomputes.
		linearlayout_activity_maintenancegoodschoose_footview_project_content
				.removeAllViews();
		float price_final = 0;
		int goods_count = 0;
		float price_service = 0;
		// Only selected items count, and a selected item whose product_list is null adds nothing.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isIs_selected()) {
				if (data.get(i).getProduct_list() != null) {
					for (int j = 0; j < data.get(i).getProduct_list().size(); j++) {
						OrderGoodsDetailBean oBean = new OrderGoodsDetailBean();
						oBean.setGoodsId(data.get(i).getProduct_list().get(j)
								.getProduct_id());
						oBean.setGoodsname(data.get(i).getProduct_list().get(j)
								.getProduct_name());
						// The unit price including service is stored as the String.valueOf of a
						// float, so 100 plus 20 is stored as "120.0".
						float floatValue = Float.valueOf(data.get(i)
								.getProduct_list().get(j)
								.getProduct_service_price() == null ? "0"
								: data.get(i).getProduct_list().get(j)
										.getProduct_service_price());
						float float1 = Float.valueOf(data.get(i)
								.getProduct_list().get(j).getProduct_price())
								+ floatValue;
						oBean.setGoodsprice(String.valueOf(float1));
						oBean.setGoodsnum(data.get(i).getProduct_list().get(j)
								.getProduct_quantity());
						oBean.setImageurl(data.get(i).getProduct_list().get(j)
								.getProduct_image());
						List<OrderTagBean> tags = new ArrayList<OrderTagBean>();
						// Each product's tag list is copied into order tags; getCommodity_tags
						// must not be null for a selected product.
						for (int k = 0; k < data.get(i).getProduct_list()
								.get(j).getCommodity_tags().size(); k++) {
							OrderTagBean tagBean = new OrderTagBean();
							tagBean.setTag(data.get(i).getProduct_list()
									.get(j).getCommodity_tags().get(k)
									.getTags_name());
							tagBean.setTag_color(data.get(i).getProduct_list()
									.get(j).getCommodity_tags().get(k)
									.getTags_color());
							tags.add(tagBean);
						}
						oBean.setTags(tags);
						goods.add(oBean);
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("product_id", data.get(i)
									.getProduct_list().get(j).getProduct_id());
							float float2 = Float.parseFloat(data.get(i)
									.getProduct_list().get(j)
									.getProduct_service_price() == null ? "0"
									: data.get(i).getProduct_list().get(j)
											.getProduct_service_price());
							float float3 = Float.parseFloat(data.get(i)
									.getProduct_list().get(j).getProduct_price())
									+ float2;
							// The price-check payload carries the unit price including service,
							// not the line total, so the server compares per-unit prices.
							jsonObject.put("product_price",
									String.valueOf(float3));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray_check_price.put(jsonObject);
						float a = Float
								.parseFloat(data.get(i).getProduct_list()
										.get(j).getProduct_service_price() == null ? "0"
										: data.get(i).getProduct_list().get(j)
												.getProduct_service_price())
								+ Float.parseFloat(data.get(i)
										.getProduct_list().get(j)
										.getProduct_price());
						// Quantities go through Integer.valueOf, so a quantity such as "2.0"
						// throws NumberFormatException and the recompute stops.
						price_final += Integer.valueOf(
								data.get(i).getProduct_list().get(j)
										.getProduct_quantity()).intValue()
								* a;
						goods_count += Integer.valueOf(
								data.get(i).getProduct_list().get(j)
										.getProduct_quantity()).intValue();
						price_service += Integer.valueOf(
								data.get(i).getProduct_list().get(j)
										.getProduct_quantity()).intValue()
								* Float.parseFloat(data.get(i)
								.getProduct_list().get(j).getProduct_service_price() == null ? "0"
								: data.get(i).getProduct_list().get(j)
										.getProduct_service_price());
					}
				}
			}
		}
		// The "0.00" pattern always gives two decimals, and an exact zero is shortened to "￥0".
		// For example, 240 shows as "￥240.00" while nothing selected shows as "￥0". The same text
		// is put both in the bottom bar and in the footer.
		String finalPrice = decimalFormat.format(price_final);
		textview_price_final.setText("￥" + (finalPrice.equals("0.00") ? "0"
				: finalPrice));
		textview_goods_count.setText("共" + goods_count + "件商品");
		textview_price.setText("￥"
				+ (finalPrice.equals("0.00") ? "0" : finalPrice));
		// A second pass adds one summary row per selected product. A row shows product_price times
		// quantity without the service price, so price "100", service "20" and quantity "2" gives
		// a row of "￥200.00" while the total holds 240. Row prices are not shortened when zero.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isIs_selected()) {
				if (data.get(i).getProduct_list() != null) {
					for (int j = 0; j < data.get(i).getProduct_list().size(); j++) {
						LinearLayout linearLayout = new LinearLayout(this);
						LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Name and price share each row in a 5 to 2 ratio, with zero widths so
						// that the weights alone decide the split.
						lpp.weight = 2;
						TextView textView_name = new TextView(this);
						TextView textView_price = new TextView(this);
						textView_name.setText(data.get(i).getProduct_list()
								.get(j).getProduct_name());
						textView_name.setSingleLine();
						textView_name.setEllipsize(TextUtils.TruncateAt.END);
						textView_name.setTextSize(10);
						textView_price.setTextSize(10);
						textView_price.setGravity(Gravity.RIGHT);
						textView_price.setText("￥"
								+ decimalFormat.format(Float.valueOf(data
										.get(i).getProduct_list().get(j)
										.getProduct_price())
										* Integer.parseInt(data.get(i)
												.getProduct_list().get(j)
												.getProduct_quantity())));
						ColorStateList csl = getResources()
								.getColorStateList(R.color.color_text_orange_order);
						textView_price.setTextColor(csl);
						linearLayout.setPadding(10, 10, 10, 10);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.weight = 5;
						linearLayout.addView(textView_name, lp);
						linearLayout.addView(textView_price, lpp);
						linearlayout_activity_maintenancegoodschoose_footview_project_content
								.addView(linearLayout);
					}
				}
			}
		}
		// The labour-fee row is always added last, even when nothing is selected, in which case it
		// reads "￥0".
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpp.weight = 2;
		TextView textView_name = new TextView(this);
		textView_name.setSingleLine();
		textView_name.setEllipsize(TextUtils.TruncateAt.END);
		TextView textView_price = new TextView(this);
		textView_name.setText("工时费");
		textView_name.setTextSize(10);
		textView_price.setTextSize(10);
		textView_price.setGravity(Gravity.RIGHT);
		linearLayout.setPadding(10, 10, 10, 10);

		// Labour fee is the sum of service price times quantity over the selection, so service
		// "20" and quantity "2" shows "￥40.00".
		String gongShiFeiVal = decimalFormat.format(price_service);
		textView_price.setText("￥" + ((gongShiFeiVal != null && gongShiFeiVal.equals("0.00")) ? "0" : gongShiFeiVal));

		ColorStateList csl = this.getResources().getColorStateList(
				R.color.color_text_orange_order);
		textView_price.setTextColor(csl);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 5;
		linearLayout.addView(textView_name, lp);
		linearLayout.addView(textView_price, lpp);
		linearlayout_activity_maintenancegoodschoose_footview_project_content
				.addView(linearLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// resultCode 1 carries a replacement bean for the item at extra "positon_a", the key
		// spelled as it is; the default 10 is used when the extra is missing, so the extra must
		// name a valid index into data.
		if (resultCode == 1) {
			int position_a = intent.getIntExtra("positon_a", 10);
			int position_b = intent.getIntExtra("positon_b", 11);
			MaintenanceGoodsChooseChangeproduct_listBean beans = new MaintenanceGoodsChooseChangeproduct_listBean();
			beans = (MaintenanceGoodsChooseChangeproduct_listBean) intent
					.getSerializableExtra("beans");
			// Each product of that item is matched against the replacement list by
			// product_attribute, and a match overwrites its id, name, image, prices, state,
			// category and tags. The quantity is not copied, so the product keeps the quantity it
			// had; products with no matching attribute keep all their values.
			for (int i = 0; i < data.get(position_a).getProduct_list().size(); i++) {
				String attribute = data.get(position_a).getProduct_list()
						.get(i).getProduct_attribute();
				for (int j = 0; j < beans.getProduct_list_map().size(); j++) {
					if (attribute.equals(beans.getProduct_list_map().get(j)
							.getProduct_attribute())) {
						data.get(position_a).getProduct_list().get(i)
								.setCommodity_tags(beans.getProduct_list_map().get(j).getCommodity_tags());
						data.get(position_a).getProduct_list().get(i)
								.setProduct_attribute(beans.getProduct_list_map().get(j).getProduct_attribute());
						data.get(position_a).getProduct_list().get(i)
								.setProduct_id(beans.getProduct_list_map().get(j).getProduct_id());
						data.get(position_a).getProduct_list().get(i)
								.setProduct_image(beans.getProduct_list_map().get(j).getProduct_image());
						data.get(position_a).getProduct_list().get(i)
								.setProduct_name(beans.getProduct_list_map().get(j).getProduct_name());
						data.get(position_a).getProduct_list().get(i)
								.setProduct_price(beans.getProduct_list_map().get(j).getProduct_price());
						data.get(position_a).getProduct_list().get(i)
								.setProduct_service_price(beans.getProduct_list_map().get(j).getProduct_service_price());
						data.get(position_a).getProduct_list().get(i)
								.setProduct_state(beans.getProduct_list_map().get(j).getProduct_state());
						data.get(position_a).getProduct_list().get(i)
								.setProductCategory_id(beans.getProduct_list_map().get(j).getProductCategory_id());
					}
				}
			}
			// The product data has changed in place, so both the list and the totals have to be
			// redrawn.
			adapter.notifyDataSetChanged();
			refresh_price();
		} else if (resultCode == 2) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Handles both server replies on the main thread: 111 for the product list and 112 for the
	 * price check. Each message first closes the loading indicator.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoading();
			MessageDataBean dataBean;
			MaintenanceGoodsChooseBean bean;
			switch (msg.what) {
			case 111:
				dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					// A null code shows the message as a toast. A code or message that is non-null
					// but empty is ignored without notice. Otherwise the code must be an integer
					// string, since it is parsed without a guard.
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						// On a token error the stored token is cleared before login opens, so the
						// login check on submit also sends the user to login next time.
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
							Toast.makeText(self, "用户信息已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							if (dataBean.getData() != null) {
								bean = (MaintenanceGoodsChooseBean) dataBean
										.getData();
								// The result counts as empty when it has no items or when its
								// first item has no product list; only the first item is checked.
								// Results are appended to data, so a second OK response would add
								// the items again.
								if (bean.getService_item_list().size() != 0
										&& bean.getService_item_list().get(0)
												.getProduct_list() != null) {
									data.addAll(bean.getService_item_list());
									// "is_storedetail" 1 hides the other-store link and 0 shows
									// it, while any other value leaves the link as it was.
									if (getIntent().getIntExtra(
											"is_storedetail", 0) == 1) {
										textview_activity_maintenancegoodschoose_footview_otherstore
												.setVisibility(View.GONE);
									} else if (getIntent().getIntExtra(
											"is_storedetail", 0) == 0) {
										textview_activity_maintenancegoodschoose_footview_otherstore
												.setVisibility(View.VISIBLE);
									}
									if (!getIntent().getStringExtra(
											"goodsType").equals("5")) {
										if (bean.getSuggess_service_item_list()
												.size() != 0) {
											textview_activity_maintenancegoodschoose_footview_othersuggest
													.setVisibility(View.VISIBLE);
											textview_activity_maintenancegoodschoose_footview_explain
													.setVisibility(View.VISIBLE);
											textview_activity_maintenancegoodschoose_footview_othersuggest
													.setText("其他服务建议("
															+ bean.getSuggess_service_item_list()
																	.size()
															+ ")");
											// Suggested service names are joined with newlines and
											// no trailing one; for example, two suggestions "A"
											// and "B" give "A\nB" under the label "其他服务建议(2)".
											String str = "";
											for (int i = 0; i < bean
													.getSuggess_service_item_list()
													.size(); i++) {
												str += bean.getSuggess_service_item_list()
														.get(i)
														.getService_name()
														+ (i == bean
																.getSuggess_service_item_list()
																.size() - 1 ? ""
																: "\n");
											}
											textview_activity_maintenancegoodschoose_footview_project_content
													.setText(str);
										} else {
											textview_activity_maintenancegoodschoose_footview_othersuggest
													.setVisibility(View.GONE);
											textview_activity_maintenancegoodschoose_footview_explain
													.setVisibility(View.GONE);
										}
									}
									// This first recompute also builds the price-check payload, so
									// submit has data to send once items are loaded.
									refresh_price();
									adapter.notifyDataSetChanged();
								} else {
									// With no products, the prices and count read zero, and submit
									// is greyed out and disabled so that no price check can be
									// sent. Check-all and the other-store link are hidden and the
									// empty hint is shown.
									textview_price.setText("￥0.00");
									textview_price_final.setText("￥0.00");
									textview_activity_maintenancegoodschoose_submit
											.setBackgroundResource(R.drawable.corner_bg_gray);
									textview_activity_maintenancegoodschoose_submit
											.setEnabled(false);
									texwview_check_all
											.setVisibility(View.INVISIBLE);
									textview_activity_maintenancegoodschoose_footview_otherstore
											.setVisibility(View.GONE);
									textview_hint_.setVisibility(View.VISIBLE);
									textview_goods_count.setText("共0件商品");
								}
							}
						} else {
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			// what 20 only recomputes the totals from the current selection and leaves the list
			// untouched.
			case 20:
				refresh_price();
				break;
			case 112:
				dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
							Toast.makeText(self, "用户信息已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							if (dataBean.getData() != null) {
								CheckGoodsPriceBean checkGoodsPriceBean = (CheckGoodsPriceBean) dataBean
										.getData();
								// The order proceeds only if at least one check result passes and
								// none fails. An empty result list therefore leaves
								// can_create_order false and nothing happens.
								boolean can_create_order = false;
								for (int i = 0; i < checkGoodsPriceBean.getCheck_results().size(); i++) {
									// id
									String product_id_back = checkGoodsPriceBean
											.getCheck_results().get(i)
											.getProduct_id();
									// count
									String product_count_back = checkGoodsPriceBean
											.getCheck_results().get(i)
											.getProduct_times_limit();
									// A limit of "-1" means unlimited, so only the price result
									// and the validity flag decide, and both must be exactly
									// "true".
									if (checkGoodsPriceBean.getCheck_results()
											.get(i).getProduct_times_limit()
											.equals("-1")) {
										// 不限制购买
										if (checkGoodsPriceBean
												.getCheck_results().get(i)
												.getProduct_check_result()
												.equals("true")
												&& checkGoodsPriceBean
														.getCheck_results()
														.get(i)
														.getProduct_valid()
														.equals("true")) {
											can_create_order = true;
										} else {
											// 商品价格发生变化，请重新操作
											show_return_dialog("商品价格发生变化，请重新操作");
											return;
										}
									} else {
										// A limited result is compared with every product in data
										// that shares its id, including products in unselected
										// items. A limited result whose id matches no product
										// neither passes nor blocks the order.
										for (int j = 0; j < data.size(); j++) {
											for (int k = 0; k < data.get(j)
													.getProduct_list().size(); k++) {
												if (data.get(j)
														.getProduct_list()
														.get(k)
														.getProduct_id()
														.equals(product_id_back)) {
													// A quantity above the limit blocks the order. For
													// example, quantity 3 with limit "2" is blocked,
													// while quantity 2 with limit "2" passes on to the
													// price check.
													if (Integer
															.valueOf(data.get(j)
																	.getProduct_list()
																	.get(k)
																	.getProduct_quantity())
															.intValue() > Integer
															.valueOf(
																	product_count_back)
															.intValue()) {
														// 您能够以活动价购买该商品的数量已达上限，请修改数量后再试
														show_return_dialog("您能够以活动价购买该商品的数量已达上限，请修改数量后再试");
														return;
													} else {
														if (checkGoodsPriceBean
																.getCheck_results()
																.get(i)
																.getProduct_check_result()
																.equals("true")
																&& checkGoodsPriceBean
																		.getCheck_results()
																		.get(i)
																		.getProduct_valid()
																		.equals("true")) {
															can_create_order = true;
														} else {
															// 商品价格发生变化，请重新操作
															show_return_dialog("商品价格发生变化，请重新操作");
															return;
														}
													}
												}
											}
										}
									}
								}
								// All results passed, so the goods built by the last refresh_price
								// are sent on to order confirmation.
								if (can_create_order) {
									// 生成订单
									goOrderActivity();
								}
							}
						} else {
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
		}

	};

	// 检查商品价格
	private void check_goods_price() {
		// The payload is whatever refresh_price built last, so the check reflects the selection as
		// of that recompute.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("ids_prices_list",
				jsonArray_check_price));
		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest
				.getValueByKey(self, "token")));
		basicNameValuePair.add(new OBasicNameValuePair("car_category_id",
				DataRequest.getValueByKey(self, "car_category_id")));

		Type type = new TypeToken<List<CheckGoodsPriceBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(self, "serverIp")
						+ HttpRequestURL.Server1.Check_Goods_Price.Check_goods_price,
				basicNameValuePair, handler, 112, type,
				CheckGoodsPriceBean.class);
	}

	// 点击确定返回上一页面的弹出框
	private void show_return_dialog(String showText) {
		// The dialog has only the text as its title; pressing "确认" dismisses it and finishes the
		// activity. Backing out of it only dismisses it, since the builder keeps the default
		// cancelable setting.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(showText);
		builder.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.show();
	}

	// 创建订单
	private void goOrderActivity() {
		// Store details are copied from this screen's own extras, so they must have been passed in
		// when it was started.
		Intent intent = new Intent(this, ConfirmOrderActivity.class);
		OrderGoodsListBean orderGoodsListBean = new OrderGoodsListBean();
		orderGoodsListBean.setStorename(getIntent().getStringExtra(
				"store_name"));
		orderGoodsListBean.setBusinesstime(getIntent().getStringExtra(
				"store_time"));
		orderGoodsListBean.setAddress(getIntent().getStringExtra(
				"store_address"));
		// The price is taken from the displayed text, currency sign included; for example,
		// "￥240.00", or "￥0" when nothing is selected.
		orderGoodsListBean.setPrice(textview_price_final.getText().toString());
		// The goods type sets the service label and order type, and "4" and "5" both become a
		// beauty order; for any other value both stay unset.
		if (getIntent().getStringExtra("goodsType").equals("2")) {
			orderGoodsListBean.setServicename("保养服务");
			orderGoodsListBean.setOrderType("maintainance");
		} else if (getIntent().getStringExtra("goodsType").equals("3")) {
			orderGoodsListBean.setServicename("轮胎服务");
			orderGoodsListBean.setOrderType("changeTire");
		} else if (getIntent().getStringExtra("goodsType").equals("4")
				|| getIntent().getStringExtra("goodsType").equals("5")) {
			orderGoodsListBean.setServicename("美容服务");
			orderGoodsListBean.setOrderType("carBeauty");
		}
		orderGoodsListBean.setGoods(goods);
		intent.putExtra("goods", orderGoodsListBean);
		// Started with request code 2; whatever result code comes back is handled in
		// onActivityResult, where code 2 also closes this screen.
		startActivityForResult(intent, 2);
	}
}
