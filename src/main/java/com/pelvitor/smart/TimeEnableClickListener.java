package com.pelvitor.smart;

import android.view.View;

/*
 * 启用当前定时器
 */
final class TimeEnableClickListener implements View.OnClickListener
{
	/**
	 * Both branches set pending to true, so the confirm dialog knows it is enabling.
	 */
	final TimeActivity activity;
	
	TimeEnableClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.hasCodec) // 已经配对编码
		{
			activity.pending = true;
			// With a paired codec, the command is sent only after TimeConfirmDialogClickListener
			// confirms.
			activity.showDialog(1); // 需要二次确认
		}
		else // 尚未配对编码,直接发送开启定时器指令
		{
			activity.pending = true;
			activity.showStudyDialog();
			// The command is dropped silently if the service is not bound or not connected.
			if(activity.heartBeatService != null && activity.heartBeatService.isConnected())
			{
				activity.heartBeatService.sendControlCode((byte) -79, (byte) 0x00);
			}
		}
	}
}
