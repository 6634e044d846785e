package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Reload button: closes the dialog, toggles power and waits for the reply broadcast.
 */
final class ReloadCancelListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	ReloadCancelListener(DevicesList i)
	{
		devicesList = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		// The dialog closes before the wait dialog opens, so the two never stack.
		i.cancel();
		devicesList.deviceService.togglePower();
		devicesList.showWaitDialog();
	}
}
