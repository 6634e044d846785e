/*
 * On confirm, opens SceneStudy to edit the current scene: it writes the scene id and study mode 1
 * into shared AppState first, then starts the activity without asking for a result.
 */
package com.pelvitor.smart;

import android.content.Intent;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.util.AppState;

final class EditSceneAction extends CustomDialog2 {

	final RightFragment fragment;

	EditSceneAction(RightFragment f) {
		super(R.string.custom_edit, R.layout.custom_dialog_normal);
		fragment = f;
	}

	@Override
	public final void onConfirm() {
		AppState.editedSceneId = fragment.currentScene.id;
		AppState.studyMode = 1;
		final Intent intent = new Intent();
		intent.putExtra("ACTION", 1);
		intent.setClass(AppState.smartHome, SceneStudy.class);
		fragment.startActivity(intent);
		super.onConfirm();
	}
}
