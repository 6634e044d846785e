/*
 * Offers an app update and drives the download. The constructor picks the message, and
 * showUpdateDialog shows it with download and later buttons. The confirm listener, DownloadTask
 * and ProgressUpdateHandler all reach back into this object's package fields: progressBar,
 * progressDialog, downloadThread, downloadProgress and cancelled.
 */
package com.pelvitor.smart.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.pelvitor.smart.R;
import com.pelvitor.smart.custom.CustomDialogBuilder;

/**
 * 应用升级程序类
 *
 */
public final class AppUpdater {
	Thread downloadThread;
	/**
	 * Static, so the path that DownloadTask writes is the one the handler reads through
	 * AppUpdater.apkPath.
	 */
	static String updateDir = "";
	static String apkPath = "";
	int downloadProgress;
	ProgressBar progressBar;
	Dialog progressDialog;
	Context context;

	private String message = null;

	/*** 升级包下载地址 ***/
	String updateUrl = "https://www.updates.example/smart/pushgateway_test.php";
	
	boolean cancelled = false;

	/**
	 * Created while the constructor runs, so it binds to that thread's Looper; construct on the UI
	 * thread so download messages reach the progress bar.
	 */
	Handler progressHandler = new ProgressUpdateHandler(this);

	Runnable downloadTask = new DownloadTask(this);

	public AppUpdater(Context context, String serverMessage)
	{
		this.context = context;
		message = this.context.getResources().getString(R.string.update_message);
		// A non-null server message replaces the default text from resources.
		if(serverMessage != null)
			message = serverMessage;
	}

	/**
	 * 显示升级提示框
	 */
	public final void showUpdateDialog()
	{
		CustomDialogBuilder cdb = null;
		// The parent is the current activity while the home activity is alive, and smartHome
		// itself otherwise; both paths need AppState.smartHome to be set.
		if(AppState.isHomeActivityAlive)
			cdb = new CustomDialogBuilder(AppState.smartHome.currentActivity);
		else
			cdb = new CustomDialogBuilder(AppState.smartHome);
		cdb.setTitle(context.getResources().getString(R.string.update_title))
				.setMessage(message);
		cdb.setPositiveButton(context.getResources().getString(R.string.update_download), new DownloadConfirmListener(this));
		cdb.setNegativeButton(context.getResources().getString(R.string.update_later), new LaterClickListener(this));
		cdb.create().show();
	}
}
