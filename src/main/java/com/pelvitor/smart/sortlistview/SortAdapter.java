/*
 * Backs a list with SortModel rows and shows a header only on the first row of each group. That
 * row is found by scanning for the first row whose sortLetters starts with the same character, so
 * rows of one group have to be adjacent, as sorting with PinyinComparator makes them.
 */
package com.pelvitor.smart.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitor.smart.R;

import java.util.List;

/**
 * 品牌列表：每个字母分组的第一行上方显示分组字母
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private final Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化时刷新列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Rows are recycled, so the header's visibility is set on every call, clearing
			// whatever a reused row carried.
			view = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, parent, false);
		}
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		TextView title = (TextView) view.findViewById(R.id.title);
		SortModel model = list.get(position);
		// With rows A, A, B: row 1 finds A first at 0 and hides its header, while row 2 finds B at
		// 2 and shows it.
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		title.setText(model.getName());
		return view;
	}

	/**
	 * 分组字母第一次出现的位置，没有该分组时为-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan, so each getView costs time in proportion to the list size.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
