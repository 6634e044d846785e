/*
 * Runnable that dismisses the list's wait dialog and then calls togglePower on the bound device
 * service.
 */
package com.pelvitor.smart;

final class DevicesListDismissTask implements Runnable
{
	final DevicesList devicesList;
	
	DevicesListDismissTask(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void run()
	{
		devicesList.waitDialog.dismiss();
		
		devicesList.deviceService.togglePower();
	}
}
