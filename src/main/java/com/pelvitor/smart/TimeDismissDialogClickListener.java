/*
 * Button handler that cancels its dialog, so any OnCancelListener set on that dialog runs as well.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 取消对话框
 */
final class TimeDismissDialogClickListener implements
		DialogInterface.OnClickListener {
	final TimeActivity activity;

	TimeDismissDialogClickListener(TimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
