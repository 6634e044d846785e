/*
 * Applies broadcasts from the background service to the step at study.currentIndex. For acks 1 and
 * 2 it stores the DATA array, marks the step finished and sets its IR flag. It then closes the
 * learning dialog and refreshes the list. Ack 23 only swaps the learning dialog for dialog 5.
 * currentIndex must still point at the step being learned when the broadcast arrives.
 */
package com.pelvitor.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvitor.smart.util.SceneStep;

/**
* 处理服务发出的广播，进行UI处理
*/
final class SceneStudyReceiver extends BroadcastReceiver {

   final SceneStudy study;
	SceneStudyReceiver(SceneStudy study) {
		this.study = study;
	}

@Override
public final void onReceive(Context context, Intent intent) {
     // A matching intent must carry extras with BROADCAST_ACK, and for acks 1 and 2 a DATA array.
     // Missing extras make the getExtras() chain throw.
     if (intent.getAction().equals(study.filterAction)) {
         switch (intent.getExtras().getByte("BROADCAST_ACK")) {
         case 1:
             /**=============================
              * 红外模块
              */
             byte[] dataIR = intent.getExtras().getByteArray("DATA");
             // DATA needs at least one byte, since its first byte is overwritten before the array
             // is stored.
             dataIR[0] = -47;
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                         .setRawBytes(dataIR);
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                          .markFinished();
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                          .setCodec(false);
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                          .setIr(true);
             // The step is marked finished and ir (learned IR, code 0) before the refresh, so
             // its row shows the new state.
             SceneStudy.dismissStudyingDialog(study);
         		study.adapter.notifyDataSetChanged();
              break;
         case 2:
             /**=============================
              * 无线模块
              */
             byte[] dataRF = intent.getExtras().getByteArray("DATA");
             // Same as the IR case but with ir cleared, so on save this step takes the type 1
             // branch.
             dataRF[0] = -45;
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                         .setRawBytes(dataRF);
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                          .markFinished();
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                          .setCodec(false);
             ((SceneStep)study.sceneItems.get(study.currentIndex))
                          .setIr(false);
             SceneStudy.dismissStudyingDialog(study);
             		study.adapter.notifyDataSetChanged();
              break;
         // Ack 23 stores nothing and leaves the step unfinished.
         case 23:
        	 SceneStudy.dismissStudyingDialog(study);
        	 study.showDialog(5);
        	 break;
         // Any other ack value is ignored and the learning dialog stays open.
         default:
        	 break;
         }
     }
 }
};
