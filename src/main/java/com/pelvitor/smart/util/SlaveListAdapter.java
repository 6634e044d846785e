/*
 * Adapts a list of NodeInfo objects from the services package to rows showing each node's address,
 * its name, an LED for its connection state and a lock icon. Rows after the first in state 1 or 2
 * also show a temperature reading after the name. convertView is reused, so each field is set on
 * every call.
 */
package com.pelvitor.smart.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitor.smart.R;
import com.pelvitor.smart.services.NodeInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 子设备列表适配器
 *
 */
public final class SlaveListAdapter extends BaseAdapter {

	public HashMap selectedItems = new HashMap();

	Context context;
	List items;

	public SlaveListAdapter(Context context, List items) {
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
		if(convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.slavelist_item, null);

		//地址
		TextView addressText = (TextView) convertView.findViewById(R.id.device_key);
		// Shows the address as a plain decimal number.
		addressText.setText(String.format("%d", ((NodeInfo)items.get(position)).address));

		//名称
		TextView nameText = (TextView) convertView.findViewById(R.id.device_name);
		// The plain label is set first; the status branches below may replace it with the label
		// plus a temperature.
		nameText.setText(((NodeInfo)items.get(position)).label);

		//在线状态
		ImageView statusImage = (ImageView) convertView.findViewById(R.id.connect_status);
		byte status = ((NodeInfo)items.get(position)).state;
		// State 0 shows the red LED, 1 green and 2 yellow.
		if(status == 0)
			statusImage.setBackgroundResource(R.drawable.header_red_led);
		else if(status == 1) {
			statusImage.setBackgroundResource(R.drawable.header_green_led);			
						
			// The first row never shows a temperature; for example, label "Hall" and level 23 give
			// "Hall(23" + temperature text + ")". This needs AppState.smartHome for the resource.
			if(position > 0) {
				//非首项时在名称后显示温度
				String strName = ((NodeInfo)items.get(position)).label + "("
						+ ((NodeInfo)items.get(position)).level +
						AppState.smartHome.getResources().getString(R.string.temperature) + ")";
				nameText.setText(strName);
			}
		}
		else if(status == 2) {
			statusImage.setBackgroundResource(R.drawable.header_yellow_led);			
						
			if(position > 0) {
				//非首项时在名称后显示温度
				String strName = ((NodeInfo)items.get(position)).label + "("
						+ ((NodeInfo)items.get(position)).level +
						AppState.smartHome.getResources().getString(R.string.temperature) + ")";
				nameText.setText(strName);
			}
		}
		
		//锁定状态
		ImageView lockImage = (ImageView) convertView.findViewById(R.id.lock_status);
		// The locked flag picks the lock or unlock image on every call, overwriting a recycled
		// row's icon.
		if(((NodeInfo)items.get(position)).locked)
			lockImage.setBackgroundResource(R.drawable.lock);
		else
			lockImage.setBackgroundResource(R.drawable.unlock);

		return convertView;
	}

}
