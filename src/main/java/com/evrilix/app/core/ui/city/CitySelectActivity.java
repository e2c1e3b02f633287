/*
 * Lets the user pick the current city from the GPS city shown in a text view, an indexed list of
 * all cities, or a grid of hot cities, all read from the App object. Each pick is written back
 * with app.setCurrentCity, and the screen finishes right after. Header buttons toggle a drop-down
 * panel, open a settings screen, jump to MainActivity or just close.
 */
package com.evrilix.app.core.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CityAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.bean.City;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicGridView;
import com.evrilix.app.core.widget.IndexableListView;
import com.evrilix.app.core.widget.indexablelistview.ContactItemInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 城市选择界面
public class CitySelectActivity extends BaseActivity {
	private IndexableListView listView_city;
	private DynamicGridView grid_hotcity;
	App app;
	CityAdapter cityAdapter;
	List<ContactItemInterface> cityList = new ArrayList<ContactItemInterface>();
	TextView chengshi;
	private LinearLayout fanhuijian_chengshi;
	private LinearLayout xxxy, shouyetiaozhuan, xiaoxitiaozhuan,xiaoxixx;
	/**
	 * Tracks whether xiaoxixx is visible. It starts false to match the GONE set in onCreate, and
	 * each click on xxxy flips both together.
	 */
	boolean flag = false;
	protected PushData pushData;// 网络请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (App) getApplication();
		pushData = PushData.getInstance();
		setContentView(R.layout.city_index);

		listView_city = (IndexableListView) findViewById(R.id.listView_city);
		grid_hotcity = (DynamicGridView) findViewById(R.id.grid_hotcity);

		chengshi = (TextView) findViewById(R.id.chengshi);

		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		// The listener reads xiaoxixx only when clicked, so assigning that field a few lines below
		// is in time for the first click.
		xxxy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flag == false) {
					xiaoxixx.setVisibility(View.VISIBLE);
					flag = true;
				} else {
					xiaoxixx.setVisibility(View.GONE);
					flag = false;
				}
			}
		});
		
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CitySelectActivity.this, Me_setting2Activity.class));
			}
		});
		
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent_toHomepage = new Intent(CitySelectActivity.this, MainActivity.class);
				startActivity(intent_toHomepage);
				// Finishing after starting MainActivity removes this picker from the back stack,
				// so Back from the home screen does not return here.
				finish();
			}
		});

		fanhuijian_chengshi = (LinearLayout) findViewById(R.id.fanhuijian_chengshi);
		fanhuijian_chengshi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		chengshi.setText(app.getGpsCity());

		chengshi.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// A tap on the GPS label commits the same GPS string the label shows.
				app.setCurrentCity(app.getGpsCity());
				finish();
			}
		});
		// The adapter and the click handler below both index this copy, so position 3 in the view
		// maps to cityList.get(3).
		cityList.addAll(app.getCityList());
		cityAdapter = new CityAdapter(this, R.layout.listview_item, cityList);

		listView_city.setFastScrollEnabled(true);
		listView_city.setAdapter(cityAdapter);
		listView_city.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				app.setCurrentCity(cityList.get(position).getDisplayInfo());
				finish();
			}
		});

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Each hot city becomes a map with the single key "name", which SimpleAdapter binds to
		// text_item_only. An empty hot city list leaves the grid empty.
		for (int l = 0; l < app.getHotcity().size(); l++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("name", app.getHotcity().get(l).getName());
			data.add(hm);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.textonly_grid_item, new String[] { "name" },
				new int[] { R.id.text_item_only });
		grid_hotcity.setAdapter(adapter);

		grid_hotcity.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the same map built above, so the name read here is the
				// one shown in the tapped cell.
				HashMap<String, Object> hm = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				app.setCurrentCity(hm.get("name").toString());
				finish();
			}
		});
	}
}
