/*
 * Mirrors the binding into home.service: the binder, cast to HeartBeatApi, on connect, and null
 * once the connection drops. Readers of home.service must handle null.
 */
package com.pelvitor.smart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvitor.smart.services.HeartBeatApi;

final class SmartHomeServiceConnection implements ServiceConnection {
	final SmartHome home;
	SmartHomeServiceConnection(SmartHome home) {
		this.home = home;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
	     home.service = (HeartBeatApi)service;
	 }

	 @Override
	 public final void onServiceDisconnected(ComponentName name) {
	     home.service = null;
	 }
};
