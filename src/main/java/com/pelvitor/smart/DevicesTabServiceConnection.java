/*
 * Stores the bound service in DevicesTab as a HeartBeatApi when the binding connects. It then
 * calls setPowerState(false) if the service already reports a connection, or togglePower() if not,
 * and shows the wait dialog on both paths. On disconnect, deviceService is reset to null until the
 * next bind.
 */
package com.pelvitor.smart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvitor.smart.services.HeartBeatApi;

final class DevicesTabServiceConnection implements ServiceConnection
{
	final DevicesTab devicesTab;
	
	DevicesTabServiceConnection(DevicesTab devicesTab)
	{
		this.devicesTab = devicesTab;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		devicesTab.deviceService = (HeartBeatApi) service;
		
		if (devicesTab.deviceService.isConnected() == true)
		{
			devicesTab.deviceService.setPowerState(false);
			devicesTab.showWaitDialog();
		}
		else
		{
			devicesTab.deviceService.togglePower();
			devicesTab.showWaitDialog();
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		devicesTab.deviceService = null;
	}
}
