/*
 * Keeps study.serviceHelper in step with the binding. On connect it holds the binder cast to
 * HeartBeatApi, and after a disconnect it is null. The service must return a HeartBeatApi binder
 * or the cast throws.
 */
package com.pelvitor.smart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvitor.smart.services.HeartBeatApi;

/**
 * 连接后台服务
 */
final class SceneStudyServiceConnection implements ServiceConnection {
  final SceneStudy study;
 SceneStudyServiceConnection(SceneStudy study) {
	this.study = study;
}

@Override
public final void onServiceConnected(ComponentName name, IBinder service) {
     study.serviceHelper = (HeartBeatApi)service;

 }

 @Override
 public final void onServiceDisconnected(ComponentName name) {
     study.serviceHelper = null;
 }

};
