/*
 * Keeps TimeActivity.heartBeatService in step with a service binding. On connect the binder is
 * cast to HeartBeatApi and stored; on disconnect the field is set back to null, so code that uses
 * it has to check for null.
 */
package com.pelvitor.smart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvitor.smart.services.HeartBeatApi;

final class TimeServiceConnection implements ServiceConnection{
	final TimeActivity activity;

	TimeServiceConnection(final TimeActivity activity){
		this.activity = activity;
	}

	/** When connection established, keep the bound service interface. */
	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service){
		// The cast needs the bound service to return a HeartBeatApi binder; any other binder
		// throws ClassCastException here.
		activity.heartBeatService = ((HeartBeatApi)service);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name){
		activity.heartBeatService = null;
	}
}
