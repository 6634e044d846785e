/*
 * Broadcast receiver that acts only on intents whose action equals appInfo.broadcastAction, and
 * then reads the BROADCAST_ACK byte from their extras.
 */
package com.pelvitor.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class AppInfoReceiver extends BroadcastReceiver
{
	final AppInfo appInfo;
	
	AppInfoReceiver(AppInfo appInfo)
	{
		this.appInfo = appInfo;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(appInfo.broadcastAction))
		{
			Bundle extras = intent.getExtras();
			extras.getByte("BROADCAST_ACK");
		}
	}
}
