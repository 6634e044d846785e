/*
 * Confirm dialog that, when confirmed, opens CustomInput for a result with INPUT_TYPE 0 under
 * request code 3, and then runs the base confirm handling.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.custom.CustomDialog2;

final class ChangeNameAction extends CustomDialog2
{
	final DevicesList devicesList;
	
	ChangeNameAction(DevicesList devicesList)
	{
		super(R.string.custom_change_name, R.layout.custom_dialog_normal);
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onConfirm()
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		
		bundle.putInt("INPUT_TYPE", 0);
		intent.putExtras(bundle);
		intent.setClass(devicesList, CustomInput.class);
		// Request code 3 is shared with the permission and password launches, so only the
		// INPUT_TYPE extra tells these results apart.
		devicesList.startActivityForResult(intent, 3);
		
		super.onConfirm();
	}
}
