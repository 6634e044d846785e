/*
 * Adapts a list of DeviceItem objects to rows that each show a name and a checkbox. The item id is
 * simply the position.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvitor.smart.R;

import java.util.HashMap;
import java.util.List;

/**
 * 用于情景内设备列表的适配器
 *
 */
public final class DeviceListAdapter extends BaseAdapter {
	
	public HashMap selectedItems = new HashMap();

	Context context;
	List items;
	
	public DeviceListAdapter(Context context, List items) {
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
		// Inflates a fresh row on every call and ignores convertView, so no recycled row can carry
		// a previous item's text or tick, at the cost of one inflation per row.
		View itemView = LayoutInflater.from(this.context).inflate(R.layout.devicelist_item, null);
		TextView nameView = (TextView) itemView.findViewById(R.id.device_name);
		nameView.setText(((DeviceItem)items.get(position)).name);

		CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.selected);
		// The checkbox only mirrors the stored flag; this adapter attaches no listener to it.
		if(((DeviceItem)items.get(position)).checked)
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);

		return itemView;
	}

	
}
