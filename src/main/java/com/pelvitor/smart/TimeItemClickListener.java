/*
 * Handles a pick in the timer's device dropdown. It hides the menu, takes the address of the slave
 * node whose label matches the option as deviceId, and treats row 0 as the gateway.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;

/*
 * 定时器关联设备下拉列表被点击之后的事件
 */
final class TimeItemClickListener implements AdapterView.OnItemClickListener
{
	final TimeActivity activity;
	
	TimeItemClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{   // 关闭下拉列表
		activity.deviceMenu.hide();
		
		for (int i = 0; i < activity.items.size(); i++)
		{
			NodeInfo node = activity.items.get(i);
			
			// The first match wins; if nothing matches, deviceId and the text stay as they were.
			if (node.label.equals(activity.optionNames[position]))
			{
				activity.deviceId = node.address;
				activity.timingDeviceText.setText(activity.optionNames[position]);
				break;
			}
		}
		// Row 0 is the gateway entry that TimeRefreshClickListener puts first, so deviceId is
		// forced to 0.
		if(position == 0)
		{
			activity.deviceId = 0;
			com.pelvitor.smart.util.DeviceData gatewayNode = AppState.deviceManager.getChooseFromDevieList();
			if (gatewayNode != null)
				activity.timingDeviceText.setText(gatewayNode.name);
			else
				activity.timingDeviceText.setText(activity.getResources().getString(R.string.create_rc_gateway));
		}
	}
}
