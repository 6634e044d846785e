/*
 * Dialog button handler for CreateScene that only dismisses the dialog it was clicked in; the
 * owner is kept but unused.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CreateSceneDismissListener implements DialogInterface.OnClickListener {
	final CreateScene owner;

	CreateSceneDismissListener(final CreateScene scene) {
		this.owner = scene;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
