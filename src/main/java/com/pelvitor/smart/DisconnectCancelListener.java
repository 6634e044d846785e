/*
 * Dialog button handler that cancels its dialog and then has the device service send its reset
 * command; deviceService must be bound.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class DisconnectCancelListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	DisconnectCancelListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		devicesList.deviceService.sendResetCommand();
	}
}
