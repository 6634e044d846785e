/*
 * Closes TimeActivity without setting a result, so the caller gets whatever result was last set,
 * or RESULT_CANCELED if none was.
 */
package com.pelvitor.smart;

import android.view.View;

/*
 * 定时器功能完成，返回上一界面
 */
final class TimeFinishClickListener implements View.OnClickListener
{
	final TimeActivity activity;
	
	TimeFinishClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{	
		activity.finish();
	}
}
