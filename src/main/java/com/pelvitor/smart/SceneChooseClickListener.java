/*
 * Returns the tapped scene to the caller of the choose screen. Row 0 is ignored, and so are taps
 * while AppState.isBound is set; otherwise the scene becomes current, its carrier becomes the room
 * address, and the choose activity finishes with result 24 carrying IS_SCENE 1 and SCENE_ID.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RightItemData;

final class SceneChooseClickListener implements
		AdapterView.OnItemClickListener {

	final RightFragmentChoose fragment;

	SceneChooseClickListener(RightFragmentChoose f) {
		fragment = f;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view,
			int position, long id) {
		if (position == 0) {
			return;
		}
		if(!AppState.isBound){
			fragment.currentScene = new RightItemData(
					fragment.scenes.get(position).id,
					fragment.scenes.get(position).icon,
					fragment.scenes.get(position).name,
					fragment.scenes.get(position).sequence);
			fragment.currentPosition = position;
			// The carrier is cast to a byte, so only its low eight bits are kept.
			final byte room = (byte) AppState.deviceManager
				.getSceneCarrier(fragment.currentScene.id);
			AppState.roomAddress = room;
			final Bundle bundle = new Bundle();
			final Intent intent = new Intent();
			bundle.putByte("IS_SCENE", (byte)1);
			bundle.putInt("SCENE_ID", fragment.currentScene.id);
			intent.putExtras(bundle);
			AppState.smartHomeChoose.setResult(24, intent);
			AppState.smartHomeChoose.finish();
		}
	}
}
