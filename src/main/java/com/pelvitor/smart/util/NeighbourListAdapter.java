/*
 * Adapts a list of text items to rows that each show one neighbour name; the item id is the
 * position.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitor.smart.R;

import java.util.HashMap;
import java.util.List;

/**
 * 用于已添加的邻居列表的适配器
 *
 */
public final class NeighbourListAdapter extends BaseAdapter {

	public HashMap selectedItems = new HashMap();

	Context context;
	List items;

	public NeighbourListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView.
		View itemView = LayoutInflater.from(this.context).inflate(R.layout.neighbourlist_item, null);
		TextView nameView = (TextView) itemView.findViewById(R.id.neighbour_name);
		// Each element must be a CharSequence such as a String; any other element type throws
		// ClassCastException here.
		nameView.setText((CharSequence) items.get(position));

		return itemView;
	}

}
