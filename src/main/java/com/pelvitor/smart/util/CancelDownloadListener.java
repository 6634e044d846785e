/*
 * Closes the download progress dialog and sets the cancelled flag, which DownloadTask checks after
 * each chunk it writes.
 */
package com.pelvitor.smart.util;

import android.content.DialogInterface;

/**
 * 取消下载过程的监听类
 *
 */
final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	CancelDownloadListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		updater.cancelled = true;
	}

}
