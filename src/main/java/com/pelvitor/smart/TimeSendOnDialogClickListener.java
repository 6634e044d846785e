/*
 * Matches the off listener except for the second byte: it cancels the dialog, shows the study
 * dialog and sends -77, 0x01, but only over a connected heartBeatService.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 开启定时器时选项事件
 */
final class TimeSendOnDialogClickListener implements
		DialogInterface.OnClickListener {
	final TimeActivity activity;

	TimeSendOnDialogClickListener(TimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
		
		activity.showStudyDialog();

		if(activity.heartBeatService != null && activity.heartBeatService.isConnected())
		{
			activity.heartBeatService.sendControlCode((byte) -77, (byte) 0x01);
		}
	}
}
