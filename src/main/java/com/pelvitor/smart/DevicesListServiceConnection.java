/*
 * Stores the bound service in DevicesList as a HeartBeatApi when the binding connects. It then
 * calls setPowerState(false) if the service already reports a connection, or togglePower() if not,
 * and shows the wait dialog on both paths. On disconnect, deviceService is reset to null until the
 * next bind.
 */
package com.pelvitor.smart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvitor.smart.services.HeartBeatApi;

final class DevicesListServiceConnection implements ServiceConnection
{
	final DevicesList devicesList;
	
	DevicesListServiceConnection(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		devicesList.deviceService = (HeartBeatApi) service;
		
		if (devicesList.deviceService.isConnected() == true)
		{
			devicesList.deviceService.setPowerState(false);
			devicesList.showWaitDialog();
		}
		else
		{
			devicesList.deviceService.togglePower();
			devicesList.showWaitDialog();
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		devicesList.deviceService = null;
	}
};
