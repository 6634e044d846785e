package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Closes the dialog and sends the reset command. No wait dialog is shown afterwards.
 */
final class DisconnectCancelListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	DisconnectCancelListener(DevicesList i)
	{
		devicesList = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		i.cancel();
		devicesList.deviceService.sendResetCommand();
	}
}
