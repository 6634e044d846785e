/*
 * Rebuilds the device dropdown on every click: the gateway name comes first, then the label of
 * each slave node. The list is copied into optionNames, loaded into deviceMenu with
 * itemClickListener and shown at timingDeviceText.
 */
package com.pelvitor.smart;

import android.view.View;

import com.pelvitor.smart.util.AppState;

/*
 * 刷新定时器的下拉列表(添加项目)
 */
final class TimeRefreshClickListener implements View.OnClickListener
{
	final TimeActivity activity;
	
	TimeRefreshClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.entries.clear();
		
		// items is replaced here, and TimeItemClickListener searches this same list, so picks
		// resolve against the latest refresh.
		activity.items = AppState.deviceManager.getAllFromSlaveList();
			
		com.pelvitor.smart.util.DeviceData gatewayNode = AppState.deviceManager.getChooseFromDevieList();
		if (gatewayNode != null)
			activity.entries.add(gatewayNode.name);
		else
			activity.entries.add(activity.getResources().getString(R.string.create_rc_gateway));
		
				
		// Slave i lands at index i + 1; for example, with two slaves the options are gateway,
		// slave 0, slave 1.
		for (int i = 0; i < activity.items.size(); i++)
		{
			activity.entries.add(activity.items.get(i).label);
		}
			
		activity.optionNames = new String[activity.entries.size()];
		
		for (int i = 0; i < activity.optionNames.length; i++)
		{
			activity.optionNames[i] = activity.entries.get(i);
		}
		
		if (activity.deviceMenu != null)
		{
			activity.deviceMenu.clear(); // 清除列表项目
			// The listener is detached while the items are re-added and attached again afterwards.
			activity.deviceMenu.setItemClickListener(null); // 取消点击事件监听
		}
		
		// 添加组合框选项的列表
		for (int i = 0; i < activity.optionNames.length; i++)
		{
			activity.deviceMenu.addItem(activity.optionNames[i]);
		}
		
		// 添加事件监听
		activity.deviceMenu.setItemClickListener(activity.itemClickListener);
		// 绑定到关联设备文本框
		activity.deviceMenu.showAt(activity.timingDeviceText);
	}
}
