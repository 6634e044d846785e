package com.pelvitor.smart;

import android.content.DialogInterface;

import com.pelvitor.smart.services.NodeInfo;

import com.pelvitor.smart.util.AppState;

/**
 * Deletes the selected device from the tab without checking the service connection.
 */
final class DeleteTabItemListener implements DialogInterface.OnClickListener
{
	final DevicesTab devicesTab;
	
	DeleteTabItemListener(DevicesTab devicesTab)
	{
		this.devicesTab = devicesTab;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		
		NodeInfo node = AppState.deviceManager.findDevice(devicesTab.selectedDevice.address);
		AppState.deviceManager.getDevices();
		
		// The delete is sent with the stored password before the record is removed. selectedIndex must
		// still point at the row in items.
		devicesTab.deviceService.deleteNode(node.address, node.passwd);
		AppState.deviceManager.removeDevice(devicesTab.selectedDevice.address);
		devicesTab.items.remove(devicesTab.selectedIndex);
		devicesTab.adapter.notifyDataSetChanged();
	}
}
