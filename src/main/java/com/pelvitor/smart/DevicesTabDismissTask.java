/*
 * Runnable that dismisses the tab's wait dialog and then calls togglePower on the bound device
 * service.
 */
package com.pelvitor.smart;

final class DevicesTabDismissTask implements Runnable
{
	final DevicesTab devicesTab;
	
	DevicesTabDismissTask(DevicesTab devicesTab)
	{
		this.devicesTab = devicesTab;
	}
	
	@Override
	public final void run()
	{
		devicesTab.waitDialog.dismiss();
		
		devicesTab.deviceService.togglePower();
	}
}
