/*
 * Responds to its button by cancelling the dialog, which also fires whatever OnCancelListener the
 * dialog carries.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 取消对话框
 */
final class TimeNoticeDialogClickListener implements
		DialogInterface.OnClickListener {
	final TimeActivity activity;

	TimeNoticeDialogClickListener(TimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
