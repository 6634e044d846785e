/*
 * Dialog button handler for SceneStudy dialogs; a click cancels the dialog and changes no other
 * state.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CancelCloseListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	CancelCloseListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
