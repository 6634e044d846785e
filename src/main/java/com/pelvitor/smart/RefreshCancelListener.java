package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Cancel handler that removes any pending timeoutTask from the handler, so cancelling the dialog
 * stops that scheduled callback from running.
 */
final class RefreshCancelListener implements DialogInterface.OnCancelListener
{
	final DevicesList devicesList;
	
	RefreshCancelListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		devicesList.handler.removeCallbacks(devicesList.timeoutTask);
	}
}
