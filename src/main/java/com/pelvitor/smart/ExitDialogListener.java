/*
 * Dialog button handler that cancels the dialog first and then calls finish() on the DevicesList
 * it was given.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	ExitDialogListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		devicesList.finish();
	}
}
