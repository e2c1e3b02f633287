/*
 * Backs a city list with an index bar. The constructor walks the items once and records each run
 * of equal index letters as a section, together with its starting row. getView uses those starts
 * to put the letter above the first city of each run, and the SectionIndexer methods map letters
 * to rows and rows to letters from the same two lists.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.widget.indexablelistview.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:城市列表
 * Rows show each city's name; the first city of a letter also shows the letter above it. As a
 * SectionIndexer it gives the index bar of IndexableListView its letters, in list order.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int resource;
	private List<ContactItemInterface> items;
	/** The letters, each once, in the order they first appear. */
	private List<String> sections = new ArrayList<String>();
	/** For each section, the position of its first row. */
	private List<Integer> sectionPositions = new ArrayList<Integer>();

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		this.items = items;
		// Only the last recorded letter is compared, so items must arrive grouped by letter. A, A,
		// B, C, C gives sections [A, B, C] starting at [0, 2, 3], while A, B, A would record A
		// twice. Both lists are built once and do not follow later changes to items.
		for (int i = 0; i < items.size(); i++) {
			String index = items.get(i).getItemForIndex();
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(index)) {
				sections.add(index);
				sectionPositions.add(i);
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, null);
			viewHolder = new ViewHolder();
			viewHolder.sectionTextView = (TextView) view.findViewById(R.id.sectionTextView);
			viewHolder.nameTextView = (TextView) view.findViewById(R.id.nameTextView);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ContactItemInterface item = items.get(position);
		// 每个字母的第一个城市上方显示字母
		int section = getSectionForPosition(position);
		if (sectionPositions.get(section) == position) {
			viewHolder.sectionTextView.setText(item.getItemForIndex());
			viewHolder.sectionTextView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.sectionTextView.setVisibility(View.GONE);
		}
		viewHolder.nameTextView.setText(item.getDisplayInfo());
		return view;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// With no items the index bar jumps to row 0, and a section past the end falls back to the
		// last section.
		if (sectionPositions.isEmpty()) {
			return 0;
		}
		if (section >= sectionPositions.size()) {
			section = sectionPositions.size() - 1;
		}
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Keeps the last section whose start is at or before the position. With starts [0, 2, 3],
		// position 4 gives section 2 and position 1 gives section 0.
		for (int i = 0; i < sectionPositions.size(); i++) {
			if (sectionPositions.get(i) <= position) {
				section = i;
			}
		}
		return section;
	}

	class ViewHolder {
		private TextView sectionTextView, nameTextView;
	}
}
