/*
 * Fades timingNameText on every touch event and returns false, so the touch isn't consumed and the
 * click still runs.
 */
package com.pelvitor.smart;

import android.view.MotionEvent;
import android.view.View;

/*
 * 触摸定时器名称时改变尺寸
 */
final class TimeTouchListener implements View.OnTouchListener
{
	final TimeActivity activity;
	
	TimeTouchListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.fadeOut(activity.timingNameText);
		return false;
	}
}
