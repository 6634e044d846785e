/*
 * Opens CustomInput for the timer name, passing input type 0 and the current text; the edited
 * result comes back under request code 3.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/*
 * 点击定时器名称
 */
final class TimeNameInputClickListener implements View.OnClickListener
{
	final TimeActivity activity;
	
	TimeNameInputClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		String currentName = activity.timingNameText.getText().toString();
		
		Bundle extras = new Bundle();
		extras.putInt("INPUT_TYPE", 0);
		extras.putString("INPUT_CONTEXT", currentName);
		// 创建新的Intent，用于传递至输入法,同时启动新的Activity
		Intent intent = new Intent();
		// 传递参数至目标活动
		intent.putExtras(extras);
		// 设定激活方式
		intent.setClass(activity, CustomInput.class);
		activity.startActivityForResult(intent, 3);
	}
}
