package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Only closes the dialog. devicesList is held but never read.
 */
final class CloseWarningListener implements DialogInterface.OnClickListener
{
	final DevicesList devicesList;
	
	CloseWarningListener(DevicesList i)
	{
		devicesList = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		i.cancel();
	}
}
