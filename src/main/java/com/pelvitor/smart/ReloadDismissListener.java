package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Same steps as ReloadCancelListener: close, toggle power, then show the wait dialog.
 */
final class ReloadDismissListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	ReloadDismissListener(DevicesList i)
	{
		devicesList = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		i.cancel();
		devicesList.deviceService.togglePower();
		devicesList.showWaitDialog();
	}
}
