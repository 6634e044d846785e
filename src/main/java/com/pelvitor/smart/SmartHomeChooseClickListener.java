/*
 * Sets the global debug-mode flag and opens SmartHomeChoose, whose result comes back to
 * TimeActivity under request code 24.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.view.View;

import com.pelvitor.smart.util.AppState;

/*
 * 进入情景选择界面
 */
final class SmartHomeChooseClickListener implements View.OnClickListener
{
	final TimeActivity activity;
	
	SmartHomeChooseClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		// 设定为调试模式
		AppState.isDebugMode = true;
		
		// isDebugMode is already true when SmartHomeChoose starts; TimeSaveClickListener sets it
		// back to false.
		Intent intent = new Intent(activity, SmartHomeChoose.class);
		activity.startActivityForResult(intent, 24);
	}
}
