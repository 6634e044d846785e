/*
 * Cancels the dialog for whichever button routes here, whatever the which value; the stored
 * SmartHomeChoose is not read in onClick.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	final SmartHomeChoose choose;
	
	CancelDialogListener(final SmartHomeChoose sh)
	{
		choose = sh;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.cancel();
	}
}
