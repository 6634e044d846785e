/*
 * Adapter for the DownMenu list: one downmenu_item row for each entry of menu.items, with the
 * position as the item id.
 */
package com.pelvitor.smart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows the strings of a DownMenu, one row each.
 */
final class DownMenuAdapter extends BaseAdapter {
	final DownMenu menu;

	DownMenuAdapter(DownMenu menu) {
		this.menu = menu;
	}

	@Override
	public final int getCount() {
		return menu.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return menu.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the root of the row layout must be a TextView and
		// each item a String for the casts below.
		if (convertView == null) {
			convertView = LayoutInflater.from(menu.context).inflate(R.layout.downmenu_item, parent, false);
		}
		((TextView) convertView).setText((String) menu.items.get(position));
		return convertView;
	}
}
