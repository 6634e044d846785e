/*
 * Confirm dialog for deleting the selected row. If the service reports no connection, it calls
 * setPowerState(true) and shows dialog 3. Otherwise it removes the node from the device, from the
 * stored slave list and from items, in that order.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.services.NodeInfo;

import com.pelvitor.smart.util.AppState;

final class DeleteDeviceAction extends CustomDialog2
{
	final DevicesList devicesList;
	
	DeleteDeviceAction(DevicesList devicesList)
	{
		super(R.string.custom_delete, R.layout.custom_dialog_special);
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onConfirm()
	{
		if (devicesList.deviceService.isConnected() == false)
		{
			devicesList.deviceService.setPowerState(true);
			devicesList.showDialog(3);
		}
		else
		{
			// Address 0 is the header row, so only addresses above 0 are deleted; for the header,
			// only super.onConfirm() runs.
			if (devicesList.selectedDevice.address > 0)
			{
				NodeInfo node = AppState.deviceManager.getOneFromSlaveList(devicesList.selectedDevice.address);
				AppState.deviceManager.getAllFromSlaveList();
				
				// The delete is sent with the stored password before the record and the row are
				// removed.
				devicesList.deviceService.deleteNode(node.address, node.passwd);
				AppState.deviceManager.deleteSlaveList(devicesList.selectedDevice.address);
				// selectedIndex comes from the last long press and must still point at the same
				// row of items.
				devicesList.items.remove(devicesList.selectedIndex);
				devicesList.adapter.notifyDataSetChanged();
			}
			
			// super.onConfirm() runs only in the connected branch.
			super.onConfirm();
		}
	}
}
