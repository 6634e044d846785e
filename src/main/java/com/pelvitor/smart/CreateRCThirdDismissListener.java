/*
 * Only dismisses the dialog on a button press, leaving CreateRC as it is and bypassing any
 * OnCancelListener on the dialog.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 提示对话框消除
 */
final class CreateRCThirdDismissListener implements DialogInterface.OnClickListener
{
	final CreateRC activity;
	
	CreateRCThirdDismissListener(CreateRC activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
