/*
 * Cancels the confirmation dialog, then branches on activity.pending. True shows the study dialog
 * and sends -79, 0x00 over a connected heartBeatService; false shows dialog 2.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 启用/禁用确认按钮事件
 */
final class TimeConfirmDialogClickListener implements DialogInterface.OnClickListener
{
	final TimeActivity activity;
	
	TimeConfirmDialogClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();

		// pending is written by the enable button (true) and the disable button (false) before
		// they show dialog 1.
		if (activity.pending) // 确认是否启用定时器
		{
			activity.showStudyDialog();
			if(activity.heartBeatService != null && activity.heartBeatService.isConnected())
			{
				activity.heartBeatService.sendControlCode((byte) -79, (byte) 0x00);
			}
		}
		else	// 确认是否禁用定时器
		{
			activity.showDialog(2); // 显示
		}
	}
}
