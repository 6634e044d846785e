package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Closes the dialog, then finishes the DevicesList activity.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	ExitDialogListener(DevicesList i)
	{
		devicesList = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		i.cancel();
		devicesList.finish();
	}
}
