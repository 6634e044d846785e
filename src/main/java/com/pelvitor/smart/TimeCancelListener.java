/*
 * When its dialog is cancelled, it stops learning on heartBeatService if that service exists and
 * is connected; otherwise it does nothing.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 取消操作时的监听事件
 */
final class TimeCancelListener implements DialogInterface.OnCancelListener
{
	final TimeActivity activity;
	
	TimeCancelListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) 
	{
		if(activity.heartBeatService != null && activity.heartBeatService.isConnected())
		{
			activity.heartBeatService.stopLearning();
		}
	}

}
