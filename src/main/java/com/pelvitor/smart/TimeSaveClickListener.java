/*
 * Checks the timer form and, if it passes, packs the days, time, device address and name plus a
 * payload into a result intent with code 22, then finishes. The checks run in order and show
 * dialog 4 for a missing codec, 6 for an empty name and 7 for no device, staying on screen. The
 * payload follows the first of these that holds: action == 1, isScene, multiCodec, or else a
 * single codec.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.pelvitor.smart.util.AppState;

/*
 * 保存定时器信息
 */
final class TimeSaveClickListener implements View.OnClickListener
{
	final TimeActivity activity;
	
	TimeSaveClickListener(TimeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Both global flags are reset on every tap, even when a check below fails.
		AppState.isBound = false;  // 重置模式
		AppState.isDebugMode = false;
		
		// A codec is required only when action is not 1.
		if (activity.action != 1 && !activity.hasCodec) // 对应编码为空不允许保存
		{
			activity.showDialog(4);
		}
		else if (activity.timingName.equals("")) // 定时器名称为空不允许保存
		{
			activity.showDialog(6);
		}
		else if (activity.deviceId == -1) // 定时器关联设备未选择不允许保存
		{
			activity.showDialog(7);
		}
		else
		{				
			// Each checked day sets one bit, from Monday 0x01 up to Sunday 0x40; Monday, Wednesday
			// and Sunday give 0x01 | 0x04 | 0x40 = 0x45.
			byte days = 0;
			if(activity.checkMonday.isChecked())
				days |= 0x01;
			if(activity.checkTuesday.isChecked())
				days |= 0x02;
			if(activity.checkWednesday.isChecked())
				days |= 0x04;
			if(activity.checkThursday.isChecked())
				days |= 0x08;
			if(activity.checkFriday.isChecked())
				days |= 0x10;
			if(activity.checkSaturday.isChecked())
				days |= 0x20;
			if(activity.checkSunday.isChecked())
				days |= 0x40;
			
			TimePicker timePicker = (TimePicker) activity.findViewById(R.id.timer_picker);
			
			if (activity.action == 1)
			{
				Bundle extras = new Bundle();
				extras.putByte("DAY_OF_WEEK", days);
				// Hours 0 to 23 and minutes 0 to 59 fit in a byte unchanged.
				extras.putByte("HOUR", (byte) timePicker.getCurrentHour().intValue());
				extras.putByte("MINUTE", (byte) timePicker.getCurrentMinute().intValue());
				extras.putByte("ADDR", activity.deviceId);
				extras.putString("NAME", activity.timingName);
				// Action 1 carries no codec and no COMBINATION.
				extras.putByte("ACTION", (byte) 1);
				
				Intent intent = new Intent();
				intent.putExtras(extras);
				
				activity.setResult(22, intent);
			}
			else if (activity.isScene) // 情景模式
			{
				Bundle extras = new Bundle();
				extras.putByte("DAY_OF_WEEK", days);
				extras.putByte("HOUR", (byte) timePicker.getCurrentHour().intValue());
				extras.putByte("MINUTE", (byte) timePicker.getCurrentMinute().intValue());
				extras.putInt("SCENE_ID", activity.sceneId);
				extras.putByte("ADDR", activity.deviceId);
				extras.putString("NAME", activity.timingName);
				extras.putByte("ACTION", (byte) 0);
				// Scene timers send SCENE_ID and COMBINATION 2 without any codec bytes.
				extras.putByte("COMBINATION", (byte) 2);
				
				Intent intent = new Intent();
				intent.putExtras(extras);
				
				activity.setResult(22, intent);
			}
			else if (activity.multiCodec) // 多码组合
			{
				Bundle extras = new Bundle();
				extras.putByte("DAY_OF_WEEK", days);
				extras.putByte("HOUR", (byte) timePicker.getCurrentHour().intValue());
				extras.putByte("MINUTE", (byte) timePicker.getCurrentMinute().intValue());
				
				for (int i = 0; i < activity.codecList.size(); i++)
				{
					byte[] codec = (byte[]) activity.codecList.get(i);
					// Byte 2 of each codec is overwritten in place with deviceId, so the arrays in
					// codecList keep the new address after saving.
					codec[2] = activity.deviceId;
				}
				
				extras.putParcelableArrayList("LIST_CODEC", activity.codecList);

				extras.putByte("ADDR", activity.deviceId);
				extras.putString("NAME", activity.timingName);
				extras.putByte("ACTION", (byte) 0);
				extras.putByte("COMBINATION", (byte) 1);
				
				Intent intent = new Intent();
				intent.putExtras(extras);
				
				activity.setResult(22, intent);
			} 
			else // 单码情况
			{
				Bundle extras = new Bundle();
				extras.putByte("DAY_OF_WEEK", days);
				extras.putByte("HOUR", (byte) timePicker.getCurrentHour().intValue());
				extras.putByte("MINUTE", (byte) timePicker.getCurrentMinute().intValue());
				// As with the list, byte 2 of codecBytes is overwritten in place with deviceId.
				activity.codecBytes[2] = activity.deviceId;
				extras.putByteArray("CODEC", activity.codecBytes);
				extras.putByte("ADDR", activity.deviceId);
				extras.putString("NAME", activity.timingName);
				extras.putByte("ACTION", (byte) 0);
				extras.putByte("COMBINATION", (byte) 0);
				
				Intent intent = new Intent();
				intent.putExtras(extras);
				
				activity.setResult(22, intent);
			}

			// finish runs only after one of the four results has been set; a failed check skips
			// it.
			activity.finish();
		}
	}
}
