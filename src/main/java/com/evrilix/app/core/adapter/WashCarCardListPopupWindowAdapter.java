/*
 * Feeds a popup list from WashCarCardDetailsBean objects, one row per card, each showing only the
 * card's wash count followed by 次.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.WashCarCardDetailsBean;

import java.util.List;

/**
 * 购买洗车卡页的卡次数选择框:每行一种卡的次数。getItemId即位置。
 */
public class WashCarCardListPopupWindowAdapter extends BaseAdapter {
	private Context context;
	private List<WashCarCardDetailsBean> data;

	public WashCarCardListPopupWindowAdapter(Context context, List<WashCarCardDetailsBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing in size().
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against parent without attaching, so it keeps the list's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_washcarcardlist_popupwindow, parent, false);
		}
		TextView item_textview_activity_washcarcardlist_cardnum = (TextView) convertView
				.findViewById(R.id.item_textview_activity_washcarcardlist_cardnum);
		// A card_count of 10 shows "10次". The text is rewritten on each call, so reused rows show
		// the current card.
		item_textview_activity_washcarcardlist_cardnum.setText(data.get(position).getCard_count() + "次");
		return convertView;
	}
}
