/*
 * Forwards messages 1 to 4 to host.study.onStudyEvent with the same code, on this handler's looper
 * thread. Any other message code is dropped.
 */
package com.pelvitor.smart;

import android.os.Handler;
import android.os.Message;

/**
 * 场景学习的状态处理
 */
final class SceneStudyStepHandler extends Handler {
    final SceneStudyWrapper host;
    SceneStudyStepHandler(SceneStudyWrapper host) {
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: 
          host.study.onStudyEvent(1);
             break;
        case 2: 
          host.study.onStudyEvent(2);
             break;
        case 3: 
          host.study.onStudyEvent(3);
             break;
        case 4: 
          host.study.onStudyEvent(4);
             break;
        }
    }
}
