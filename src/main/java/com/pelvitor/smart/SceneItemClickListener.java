/*
 * Handles taps in the scene list: row 0 opens CreateScene for result 4, and any other row loads
 * that scene's stored entries and sends them on a background thread. The fragment's ready flag
 * guards the sending: it is cleared here before the loader starts, so a tap while a scene is still
 * sending shows dialog 17 instead.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RightItemData;

final class SceneItemClickListener implements
		AdapterView.OnItemClickListener {

	final RightFragment fragment;

	SceneItemClickListener(RightFragment f) {
		fragment = f;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view,
			int position, long id) {
		Intent intent;
		if (position == 0) {
			intent = new Intent();
			intent.setClass(AppState.smartHome, CreateScene.class);
			fragment.startActivityForResult(intent, 4);
			return;
		}
		if (fragment.ready) {
			// The current scene is a new RightItemData holding copies of the row's fields.
			fragment.currentScene = new RightItemData(
					fragment.scenes.get(position).id,
					fragment.scenes.get(position).icon,
					fragment.scenes.get(position).name,
					fragment.scenes.get(position).sequence);
			fragment.currentPosition = position;
			// Each scene's entries live in a table named by its id, so scene 7 reads SCENE_DATA_7.
			final String sceneTable =
				"SCENE_DATA_" + fragment.currentScene.id;
			fragment.sceneData =
				AppState.deviceManager.getAllSceneDataInfo(sceneTable);
			AppState.roomAddress =
				(byte) AppState.deviceManager.getSceneCarrier(fragment.currentScene.id);
			// without a connection only scenes of up to 30 entries are sent
			if(AppState.smartHome.service.isConnected()
					|| fragment.sceneData.size() <= 30){
				final SceneLoaderThread thread =
					new SceneLoaderThread(fragment);
				thread.sceneId = fragment.currentScene.id;
				// Cleared before start, so the loader's closing reset of ready to true always
				// comes after this write.
				fragment.ready = false;
				thread.start();
			} else {
				// Offline with more than 30 entries, nothing is sent and ready stays set.
				AppState.smartHome.showDialog(23);
			}
		} else {
			AppState.smartHome.showDialog(17);
		}
	}
}
