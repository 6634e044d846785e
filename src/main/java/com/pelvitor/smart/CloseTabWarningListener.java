package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * Only closes the dialog. devicesTab is held but never read.
 */
final class CloseTabWarningListener implements DialogInterface.OnClickListener
{
	final DevicesTab devicesTab;
	
	CloseTabWarningListener(DevicesTab i)
	{
		devicesTab = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		i.cancel();
	}
}
