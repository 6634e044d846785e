/*
 * Cancels its dialog, shows the study dialog and, if heartBeatService is connected, sends control
 * code -77 with 0x00; the on listener uses 0x01.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 禁用定时器时选项事件
 */
final class TimeSendOffDialogClickListener implements
		DialogInterface.OnClickListener {
	final TimeActivity activity;

	TimeSendOffDialogClickListener(TimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();

		activity.showStudyDialog();

		if(activity.heartBeatService != null && activity.heartBeatService.isConnected())
		{
			activity.heartBeatService.sendControlCode((byte) -77, (byte) 0x00);
		}
	}
}
