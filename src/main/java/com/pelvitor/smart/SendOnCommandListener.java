package com.pelvitor.smart;

import android.content.DialogInterface;

final class SendOnCommandListener implements DialogInterface.OnClickListener {
	final SceneStudy activity;
	SendOnCommandListener(SceneStudy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The studying dialog shows even offline. The -77 command with argument 1 needs a connection.
		SceneStudy.showStudyingDialog(activity);
		if(activity.serviceHelper.isConnected()) {
			activity.serviceHelper.sendControlCode((byte) -77, (byte) 1);
		}
	}
}
