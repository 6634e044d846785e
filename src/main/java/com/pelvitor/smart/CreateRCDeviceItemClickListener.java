/*
 * Handles a pick in the device-type list. It shows the row's name and icon, records the row as
 * deviceIndex and a derived deviceType on CreateRC, closes the chooser and calls refreshAddColor.
 * It then fills in a default name for the seven types it recognises.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.util.AppState;

/*
 *  选择某一个设备
 */
final class CreateRCDeviceItemClickListener implements AdapterView.OnItemClickListener
{
	final CreateRC activity;
	
	CreateRCDeviceItemClickListener(CreateRC activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes deviceNames here and AppState.deviceIcons below, so both arrays need an
		// entry for every row the list shows.
		activity.deviceText.setText(activity.deviceNames[position]);
		activity.deviceIndex = position;

		activity.chooseDialog.dismiss();
		activity.refreshAddColor();
		
		// deviceType is the row offset by -100: row 0 gives -100 and row 6 gives -94. Rows past 6
		// match no branch below and leave deviceName and nameText as they were.
		activity.deviceType = position - 100;
		
		// deviceIndex was set just above, so the icon follows the row picked in this call.
		activity.deviceImage.setImageResource(AppState.deviceIcons[activity.deviceIndex]); // 确定图标
		
		// Each branch overwrites whatever is in nameText with that type's default string; for
		// example, row 2 gives -98 and the default sound name.
		if (activity.deviceType == -100) // TV
		{
			activity.deviceName = activity.getResources().getString(R.string.default_tv_name);
			activity.nameText.setText(activity.deviceName); // 设定关联名称
		}
		else if (activity.deviceType == -99) // AIR
		{
			activity.deviceName = activity.getResources().getString(R.string.default_ac_name);
			activity.nameText.setText(activity.deviceName);
		}
		else if (activity.deviceType == -98) // SOUNDBOX
		{
			activity.deviceName = activity.getResources().getString(R.string.default_sound_name);
			activity.nameText.setText(activity.deviceName);
		}
		else if (activity.deviceType == -97) // OUTLET
		{
			activity.deviceName = activity.getResources().getString(R.string.default_outlet_name);
			activity.nameText.setText(activity.deviceName);
		}
		else if (activity.deviceType == -96) // SWITCH
		{
			activity.deviceName = activity.getResources().getString(R.string.default_switch_name);
			activity.nameText.setText(activity.deviceName);
		}
		else if (activity.deviceType == -95) // FAN
		{
			activity.deviceName = activity.getResources().getString(R.string.default_fan_name);
			activity.nameText.setText(activity.deviceName);
		}
		else if (activity.deviceType == -94) // CUSTOM
		{
			activity.deviceName = activity.getResources().getString(R.string.default_custom_name);
			activity.nameText.setText(activity.deviceName);
		}
	}
}
