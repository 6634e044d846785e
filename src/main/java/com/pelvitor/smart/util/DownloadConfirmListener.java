/*
 * Handles the update dialog's download button. It replaces that dialog with a progress dialog,
 * hands the dialog and its progress bar to the updater, then starts the download thread.
 */
package com.pelvitor.smart.util;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.pelvitor.smart.R;
import com.pelvitor.smart.custom.CustomDialogBuilder;

/**
 * 开始下载升级包的监听类
 *
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	DownloadConfirmListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		CustomDialogBuilder cdb = null;
		if(AppState.isHomeActivityAlive)
			cdb = new CustomDialogBuilder(AppState.smartHome.currentActivity);
		else
			cdb = new CustomDialogBuilder(AppState.smartHome);
		cdb.setTitle(updater.context.getResources().getString(R.string.update_title))
				.setMessage(updater.context.getResources().getString(R.string.update_downloading));
		View view = LayoutInflater.from(updater.context).inflate(R.layout.updater_progress, null);
		// Stored on the updater before the thread starts, because ProgressUpdateHandler sets
		// progress on this bar for each chunk.
		updater.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		cdb.setContentView(view);
		cdb.setNegativeButton(updater.context.getResources().getString(R.string.cancle), new CancelDownloadListener(updater));
		updater.progressDialog = cdb.create();
		updater.progressDialog.show();
		// The thread starts only after the dialog is shown, so progress and failure messages
		// always find progressBar and progressDialog already assigned.
		updater.downloadThread = new Thread(updater.downloadTask);
		updater.downloadThread.start();
	}

}
