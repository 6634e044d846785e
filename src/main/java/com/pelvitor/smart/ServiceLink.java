/*
 * Connection callbacks for AppInfo's link to the heartbeat service. On connect it stores the
 * binder as a HeartBeatApi and syncs the clock. On disconnect it clears the reference, so users of
 * AppInfo.heartBeatService see null until the service reconnects.
 */
package com.pelvitor.smart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvitor.smart.services.HeartBeatApi;

final class ServiceLink implements ServiceConnection {
  final AppInfo app;
  
  ServiceLink(final AppInfo info) {
    this.app = info;
  }
  
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder) {
    // The cast only succeeds when the service returns a binder that implements HeartBeatApi, which
    // means an in-process service.
    this.app.heartBeatService = ((HeartBeatApi)binder);
    // The clock is synced with flag false on every connect, including reconnects.
    this.app.heartBeatService.syncClock(false);
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name) {
    this.app.heartBeatService = null;
  }
}
