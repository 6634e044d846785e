/*
 * Button handler that cancels its dialog, always shows the studying dialog, and sends control code
 * -77 with argument 0 only when the service helper is connected.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SendOffCommandListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	SendOffCommandListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		SceneStudy.showStudyingDialog(activity);
		if(activity.serviceHelper.isConnected()) {
			activity.serviceHelper.sendControlCode((byte) -77, (byte) 0);
		}
	}
}
