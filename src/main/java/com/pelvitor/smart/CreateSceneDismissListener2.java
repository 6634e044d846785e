/*
 * Button handler for CreateScene dialogs that closes the clicked dialog and does nothing else; the
 * owning scene is stored but not read.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/**
 * 创建场景
 */
final class CreateSceneDismissListener2 implements DialogInterface.OnClickListener {
	final CreateScene owner;

	CreateSceneDismissListener2(final CreateScene scene) {
		this.owner = scene;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
