package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Dialog button handler that cancels the dialog, calls togglePower on the device service, and then
 * shows the wait dialog again.
 */
final class ReloadCancelListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	ReloadCancelListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		devicesList.deviceService.togglePower();
		devicesList.showWaitDialog();
	}
}
