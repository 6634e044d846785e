/*
 * Dismisses the dialog whose button it is set on and does nothing more; dismiss does not run the
 * dialog's OnCancelListener.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 关闭对话框
 */
final class CreateRCFifthDismissListener implements DialogInterface.OnClickListener
{
	final CreateRC activity;

	CreateRCFifthDismissListener(CreateRC activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
