/*
 * SceneStudy dialog button handler whose click just cancels the dialog it belongs to.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CancelHideListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	CancelHideListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
