/*
 * Shows a card-detail screen with a title, a back button and a list that ends in a fixed footer
 * view. The list is bound to an adapter over a list owned by this activity, which starts empty.
 * Changes to that list appear on screen only after the adapter is notified.
 */
package com.evrilix.app.core.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.core.adapter.CardManagementDetailAdapter;
import com.evrilix.app.core.bean.CardManagementDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡管理详情界面
 */
public class CardManagementDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题名称
	private TextView textview_titleName;
	// 返回按钮
	private LinearLayout linearlayout_back;
	//详情列表
	private ListView listview;
	
	//自定义适配器
	private CardManagementDetailAdapter adapter;
	
	private List<CardManagementDetailBean> data;
	
	protected void setContentView() {
		setContentView(R.layout.activity_cardmanagementdetail);
	}

	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(R.string.str_activity_cardmanagementdetail_title));
		listview = (ListView) findViewById(R.id.listview_activity_cardmanagementdetail);
		
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		View view_bottom = LayoutInflater.from(this).inflate(
				R.layout.activity_cardmanagementdetail_listview_bottom_view, null);
		listview.addFooterView(view_bottom);
		// The adapter keeps this same list, so rows are changed by editing data and then notifying
		// adapter.
		data = new ArrayList<CardManagementDetailBean>();
		adapter = new CardManagementDetailAdapter(this, data);
		listview.setAdapter(adapter);		
	}

	protected void initData() {
	}

	protected void setListeners() {
	}

	protected void setMoreAction() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only closes the screen; nothing is returned to the caller.
		case R.id.linearlayout_back:
			finish();
			break;
		default:
			break;
		}
	}

}
