/*
 * Confirm dialog for deleting a scene; confirming only asks the main activity to show dialog 36,
 * then runs the base confirm.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.util.AppState;

final class DeleteSceneAction extends CustomDialog2 {

	final RightFragment fragment;

	DeleteSceneAction(RightFragment f) {
		super(R.string.custom_delete, R.layout.custom_dialog_special);
		fragment = f;
	}

	@Override
	public final void onConfirm() {
		AppState.smartHome.showDialog(36);
		super.onConfirm();
	}
}
