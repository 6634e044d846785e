/*
 * Runs on the thread whose Looper it was created on and turns DownloadTask's codes into UI work: 1
 * moves the progress bar, 2 opens the downloaded package, 3 reports failure. Every field it reads
 * is shared with the updater.
 */
package com.pelvitor.smart.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelvitor.smart.R;

import java.io.File;

/**
 * 文件下载进度的Handler类
 *
 */
final class ProgressUpdateHandler extends Handler {
	final AppUpdater updater;

	ProgressUpdateHandler(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Reads the percentage that the download thread last stored on the updater.
			updater.progressBar.setProgress(updater.downloadProgress);
			break;
		case 2:
			File apkFile = new File(AppUpdater.apkPath);
			// Asks the system package installer to open the file through an ACTION_VIEW file URI,
			// and only if the file exists.
			if(apkFile.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
				updater.context.startActivity(i);
			}
			break;
		case 3:
			// Closes the progress dialog, then shows a short failure toast.
			updater.progressDialog.dismiss();
			Toast.makeText(updater.context, R.string.update_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
