/*
 * Button handler used by SceneStudy dialogs; clicking only cancels the dialog, with no other
 * effect.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	CancelDismissListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
