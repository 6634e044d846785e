/*
 * Clears activity.pending in both branches, so a later confirm reads false. It then shows dialog 1
 * if a codec is paired and dialog 2 if not.
 */
package com.pelvitor.smart;

import android.view.View;

/*
 * 禁用当前定时器
 */
final class TimeDisableClickListener implements View.OnClickListener
{
	final TimeActivity activity;
	
	TimeDisableClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (activity.hasCodec) // 已经配对编码
		{
			activity.pending = false;
			activity.showDialog(1); // 需要二次确认
		}
		else // 尚未配对编码
		{
			activity.pending = false;
			activity.showDialog(2);
		}
	}

}
