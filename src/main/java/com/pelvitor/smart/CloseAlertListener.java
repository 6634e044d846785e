/*
 * Dialog button handler that cancels, rather than dismisses, its dialog, so any cancel listener on
 * it also runs.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CloseAlertListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	CloseAlertListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
