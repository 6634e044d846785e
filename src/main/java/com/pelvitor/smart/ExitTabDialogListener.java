/*
 * Dialog button handler that cancels the dialog first and then calls finish() on the DevicesTab it
 * was given.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class ExitTabDialogListener implements DialogInterface.OnClickListener
{
	final DevicesTab devicesTab;
	
	ExitTabDialogListener(DevicesTab devicesTab)
	{
		this.devicesTab = devicesTab;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		devicesTab.finish();
	}
}
