/*
 * Confirm dialog that opens CustomInput so a password can be set for the selected row. If the
 * service reports no connection, it calls setPowerState(true) and shows dialog 3 without launching
 * input or running super.onConfirm(). Otherwise the stored password picks the input type: 0 gives
 * INPUT_TYPE 4 and any other value gives 6, always under request code 3.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.services.NodeInfo;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;

final class SetPasswordAction extends CustomDialog2
{
	final DevicesList devicesList;
	
	SetPasswordAction(DevicesList devicesList)
	{
		super(R.string.set_ykb_passwd, R.layout.custom_dialog_normal);
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onConfirm()
	{
		if (devicesList.deviceService.isConnected() == false)
		{
			devicesList.deviceService.setPowerState(true);
			devicesList.showDialog(3);
		}
		else
		{
			// Address 0 is the header, so the check uses the selected gateway's stored password.
			if (devicesList.selectedDevice.address == 0)
			{
				DeviceData gateway = AppState.deviceManager.getChooseFromDevieList();
				// Example: a gateway with stored passwd 0 opens type 4, and one with passwd 1234
				// opens type 6.
				if (gateway.passwd == 0)
				{
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					
					bundle.putInt("INPUT_TYPE", 4);
					intent.putExtras(bundle);
					intent.setClass(devicesList, CustomInput.class);
					devicesList.startActivityForResult(intent, 3);
				}
				else
				{
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					
					bundle.putInt("INPUT_TYPE", 6);
					intent.putExtras(bundle);
					intent.setClass(devicesList, CustomInput.class);
					devicesList.startActivityForResult(intent, 3);
				}
			}
			else
			{
				// For a device row, the stored slave record decides the type.
				NodeInfo node = AppState.deviceManager.getOneFromSlaveList(devicesList.selectedDevice.address);
			    	
			    // If no record is stored for the address, no input is launched, but
			    // super.onConfirm() still runs.
			    if (node != null)
			    {
			    	// Same rule as for the room: password 0 gives type 4, otherwise type 6.
			    	if (node.passwd == 0)
			    	{
			    		Bundle bundle = new Bundle();
				    	Intent intent = new Intent();
				    	
					    bundle.putInt("INPUT_TYPE", 4);
					    intent.putExtras(bundle);
					    intent.setClass(devicesList, CustomInput.class);
					    devicesList.startActivityForResult(intent, 3);
			    	}
			    	else
			    	{
			    		Bundle bundle = new Bundle();
				    	Intent intent = new Intent();
				    	
					    bundle.putInt("INPUT_TYPE", 6);
					    intent.putExtras(bundle);
					    intent.setClass(devicesList, CustomInput.class);
					    devicesList.startActivityForResult(intent, 3);
			    	}
				}
			}
			
			super.onConfirm();
		}
	}
}
