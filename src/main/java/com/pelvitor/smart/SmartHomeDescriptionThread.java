/*
 * After a 500 ms pause, it makes sure the SCENE_DATA_<id> table of each scene in sceneList has a
 * description column. It adds the column where checkColumnExist reports none. The work runs off
 * the UI thread.
 */
package com.pelvitor.smart;

import java.util.List;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RightItemData;

    final class SmartHomeDescriptionThread extends Thread {
    	final SmartHome home;
    	private final List<RightItemData> sceneList;
    	SmartHomeDescriptionThread(SmartHome home,List<RightItemData> sceneList) {
    		this.home = home;
    		this.sceneList = sceneList;
    	}
    	
    	 @Override
    	 public void run() {
	         try {
		            Thread.sleep(500);
			         } catch (InterruptedException e) {
		            e.printStackTrace();
			         }
	         for (int index = 0; index < sceneList.size(); index++) {
	        	 		int sceneId = sceneList.get(index).id;
	      			if (!AppState.deviceManager.checkColumnExist("SCENE_DATA_" + sceneId, "description")) {
	      			   AppState.deviceManager.addColumn("SCENE_DATA_" + sceneId, "description");
	      			}
	         }
	         // Message 20 is sent only after every table has been checked. With an empty list it
	         // follows right after the pause.
	         home.handler.sendEmptyMessage(20);
    	 }
    }
