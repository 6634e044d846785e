/*
 * Closes the update prompt when the user picks later; nothing else changes.
 */
package com.pelvitor.smart.util;

import android.content.DialogInterface;

/**
 * 不进行更新的监听类
 *
 */
final class LaterClickListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	LaterClickListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
