/*
 * Button handler that cancels its dialog, then either starts studying again, sending code -79 only
 * when connected, or shows dialog 4, according to the activity's studyRunning flag.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class ConfirmRetryDialogListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	ConfirmRetryDialogListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (activity.studyRunning) {
			SceneStudy.showStudyingDialog(activity);
			if(activity.serviceHelper.isConnected()) {
				activity.serviceHelper.sendControlCode(
						(byte) -79, (byte) 0);
			}
		} else {
			activity.showDialog(4);
		}
	}
}
