/*
 * Cancels its dialog on a button press and changes nothing on TimeActivity; a cancel listener on
 * the dialog, if set, runs.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 取消对话框
 */
final class TimeWarnDialogClickListener implements
		DialogInterface.OnClickListener {
	final TimeActivity activity;

	TimeWarnDialogClickListener(TimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
