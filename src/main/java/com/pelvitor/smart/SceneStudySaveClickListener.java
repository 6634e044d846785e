/*
 * Saves the edited scene. It rebuilds table SCENE_DATA_<editedSceneId> and writes one row per
 * finished step of study.sceneItems, in list order. If the table is then found, it calls
 * updateSceneStudy with 1 and closes the screen.
 */
package com.pelvitor.smart;

import android.view.View;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.SceneStep;

final class SceneStudySaveClickListener implements View.OnClickListener {
	final SceneStudy study;
	SceneStudySaveClickListener(SceneStudy study) {
		this.study = study;
	}
	
	@Override
	public final void onClick(View v) {
		    study.listView.requestFocus(); 
         //把修改数据更新
        if (AppState.deviceManager.isTableExist("SCENE_DATA_" + AppState.editedSceneId)) {
     	    AppState.deviceManager.deleteATable("SCENE_DATA_" + AppState.editedSceneId);
        }
        AppState.deviceManager.createSceneDataTable("SCENE_DATA_" + AppState.editedSceneId);
     	for (int index = 0; index < study.sceneItems.size(); index++) {
     		SceneStep item = (SceneStep)study.sceneItems.get(index);
             int delayValue = 0;
             // A null description becomes an empty string on the item itself, so the insert never
             // gets null.
             if (item.getDescription() == null) {
          	   item.setDescription("");
             }
         		// Unfinished steps are skipped and leave no row, so saved rows close up around
         		// them.
         		if (item.isFinished()) {
         		    // An empty interval gives delay 0, and "300" gives 300. Text that is not an
         		    // integer makes parseInt throw.
         		    if (!item.getInterval().equals("")) {
                          delayValue = Integer.parseInt((item.getInterval()));
         		    }
                     //红外使能
         		    if (item.isCodec()) {
                        // The type code is 2 for a chosen key (isCodec), 0 for a learned IR
                        // step (isIr) and 1 for a learned RF one.
                        AppState.deviceManager.insertToSceneData("SCENE_DATA_"+AppState.editedSceneId,
                              item.getRawBytes(),
                              delayValue, 2,item.getAddress(), item.getDescription());
         		      }
         		    //无线
         		    else {
                          // isIr is only consulted when isCodec is false, so a step with both
                          // flags set is saved as type 2.
                          if (item.isIr()) {
                              AppState.deviceManager.insertToSceneData("SCENE_DATA_"+AppState.editedSceneId,
                                  item.getRawBytes(),
                                  delayValue, 0,item.getAddress(), item.getDescription());
                          }else {
                              AppState.deviceManager.insertToSceneData("SCENE_DATA_"+AppState.editedSceneId,
                                        item.getRawBytes(),
                                        delayValue,  1, item.getAddress(), item.getDescription());
                          }
         		    }
         		}
     	}
        // The table is checked again after the inserts, and the flag 1 is written only when it is
        // found.
        if (AppState.deviceManager.isTableExist("SCENE_DATA_" + AppState.editedSceneId)) {
     	    AppState.deviceManager.updateSceneStudy(AppState.editedSceneId, 1);
        }
	    // Finishes without setting a result, unlike the exit listener, which sets 19 first.
	    study.finish();
	}
};
