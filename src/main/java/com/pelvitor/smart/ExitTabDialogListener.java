package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Closes the dialog, then finishes the DevicesTab activity.
 */
final class ExitTabDialogListener implements DialogInterface.OnClickListener
{
	final DevicesTab devicesTab;
	
	ExitTabDialogListener(DevicesTab i)
	{
		devicesTab = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		i.cancel();
		devicesTab.finish();
	}
}
