/*
 * Confirms a delete: cancels the dialog and removes the adapter item at pendingIndex, which
 * SceneStudyHandler sets before it shows dialog 2.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class DeleteEntryDialogListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	DeleteEntryDialogListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.adapter.removeItem(activity.pendingIndex);
	}
}
