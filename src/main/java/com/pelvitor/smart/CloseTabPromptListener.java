/*
 * Dialog button handler for DevicesTab that cancels its dialog, so any cancel listener on that
 * dialog also runs.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CloseTabPromptListener implements DialogInterface.OnClickListener
{
	final DevicesTab devicesTab;
	
	CloseTabPromptListener(DevicesTab devicesTab)
	{
		this.devicesTab = devicesTab;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
