/*
 * Adapts a list of NodeInfo objects to rows with the node's name and a checkbox. The box is ticked
 * when the node's status is positive, and the item id is the position.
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
public final class DeviceListAdapter2 extends BaseAdapter {

	public HashMap selectedItems = new HashMap();

	Context context;
	List items;

	public DeviceListAdapter2(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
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
		// Reuses convertView when the list supplies one, which is why both the text and the
		// checkbox are set on every call, overwriting values left from an earlier row.
		if(convertView == null)
			convertView = LayoutInflater.from(this.context).inflate(R.layout.devicelist_item2, null);
		TextView nameView = (TextView) convertView.findViewById(R.id.device_name);
		nameView.setText(((NodeInfo)items.get(position)).name);

		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selected);
		// Any status above zero ticks the box, for example 2; zero or a negative status clears it.
		if(((NodeInfo)items.get(position)).status > 0)
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);

		return convertView;
	}

}
