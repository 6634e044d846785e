package com.pelvitor.smart;

import android.view.MotionEvent;
import android.view.View;

/*
 * 触摸关联设备时改变尺寸
 */
final class TimeNameTouchListener implements View.OnTouchListener
{
	final TimeActivity activity;
	
	TimeNameTouchListener(TimeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Fades the device text field. Returning false keeps the click working.
		activity.fadeOut(activity.timingDeviceText);
		return false;
	}
}
