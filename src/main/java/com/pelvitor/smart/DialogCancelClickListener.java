/*
 * Cancels the dialog on a button press; unlike dismiss, cancel also runs any OnCancelListener
 * registered on that dialog.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

/*
 * 对话框取消选项事件监听
 */
final class DialogCancelClickListener implements
		DialogInterface.OnClickListener {
	final TimeActivity activity;

	DialogCancelClickListener(TimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
