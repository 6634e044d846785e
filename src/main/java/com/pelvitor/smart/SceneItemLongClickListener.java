package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.custom.DialogHelper;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RightItemData;

final class SceneItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final RightFragment fragment;

	SceneItemLongClickListener(RightFragment f) {
		fragment = f;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// The add entry at position 0 has no actions menu. The long press is consumed when the menu
		// is shown, so the list does not also take it as a tap.
		if (position > 0) {
			DialogHelper.showMenu(AppState.smartHome, fragment.dialogActions);
			fragment.currentScene = new RightItemData(
					fragment.scenes.get(position).id,
					fragment.scenes.get(position).icon,
					fragment.scenes.get(position).name,
					fragment.scenes.get(position).sequence);
			fragment.currentPosition = position;
			// The scene id goes into AppState.editedSceneId, which the edit action sets again before
			// opening SceneStudy.
			AppState.editedSceneId = fragment.currentScene.id;
		}
		return position > 0;
	}
}
