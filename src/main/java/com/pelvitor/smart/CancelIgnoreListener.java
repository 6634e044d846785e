/*
 * Button handler for a SceneStudy dialog; a click cancels that dialog and does nothing else.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CancelIgnoreListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	CancelIgnoreListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
