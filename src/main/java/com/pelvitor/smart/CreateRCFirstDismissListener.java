/*
 * Closes the dialog on a button press with dismiss, so no OnCancelListener fires and no CreateRC
 * state is touched.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 关闭对话框
 */
final class CreateRCFirstDismissListener implements DialogInterface.OnClickListener
{
	final CreateRC activity;
	
	CreateRCFirstDismissListener(CreateRC activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
