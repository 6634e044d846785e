/*
 * A Handler bound to the creating thread's Looper; handleMessage ignores every message, though
 * posted Runnables still run.
 */
package com.pelvitor.smart;

import android.os.Handler;
import android.os.Message;

/*
 * 定时器界面的消息处理器(不处理任何消息)
 */
final class TimeHandler extends Handler
{
	final TimeActivity activity;
	
	TimeHandler(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
	}
}
