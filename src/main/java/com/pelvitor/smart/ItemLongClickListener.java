package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.custom.DialogHelper;
import com.pelvitor.smart.services.NodeInfo;

/**
 * Long-press handler that records which row was pressed and then opens the item menu built from
 * devicesList.menuItems.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final DevicesList devicesList;
	
	ItemLongClickListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The fresh copy takes only address, flags, label and state; passwd, locked and level stay
		// at their defaults.
		devicesList.selectedDevice = new NodeInfo();
		devicesList.selectedDevice.address = devicesList.items.get(position).address;
		devicesList.selectedDevice.flags = devicesList.items.get(position).flags;
		devicesList.selectedDevice.label = devicesList.items.get(position).label;
		devicesList.selectedDevice.state = devicesList.items.get(position).state;
		
		// The delete and password handlers index items with this, so it must stay in step with the
		// list.
		devicesList.selectedIndex = position;
		
		DialogHelper.showMenu(devicesList, devicesList.menuItems);
		
		// Returning false reports the long press as not consumed.
		return false;
	}
}
