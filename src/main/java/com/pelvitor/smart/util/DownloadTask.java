/*
 * Runs on its own thread. It fetches the update package over HTTP into a fixed file on external
 * storage and reports to the updater's handler: message 1 after each read, 2 at end of stream and
 * 3 on an I/O error. It also stops when the cancelled flag is set.
 */
package com.pelvitor.smart.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载升级包的线程
 *
 */
final class DownloadTask implements Runnable {
	final AppUpdater updater;

	DownloadTask(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void run() {
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(updater.updateUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			// Waits up to 10 seconds to connect; a gap longer than 3 seconds between reads throws
			// IOException, which leads to message 3.
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(3000);
			httpConnection.connect();

			// HttpURLConnection returns -1 here when the server sends no length.
			int fileSize = httpConnection.getContentLength();
			ins = httpConnection.getInputStream();
			// The file is written only while external storage is mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				updater.updateDir = Environment.getExternalStorageDirectory()
						+ "/smart/";
				updater.apkPath = updater.updateDir + "UpdateSmartRelease.apk";
				File dir = new File(updater.updateDir);
				if (!dir.exists()) {
					dir.mkdir();
				}

				fos = new FileOutputStream(new File(updater.apkPath));
				int progress = 0;
				int count = 0;			
				byte[] buffer = new byte[1024];
				
				while (true) {
					count = ins.read(buffer);
					progress += count;
					// Percentage of bytes received so far; for example, 512000 of 1024000 bytes
					// gives 0.5 × 100 = 50.
					updater.downloadProgress = (int) (((float) progress / fileSize) * 100);
					updater.progressHandler.sendEmptyMessage(1);
					if (count > 0)
					{
						fos.write(buffer, 0, count);
						// Cancellation is checked only after a chunk has been written, so the loop
						// stops at most one read late.
						if(updater.cancelled)
							break;
					}					
					else {
						// A read of zero or fewer bytes is treated as end of stream and tells the
						// handler to install the file.
						updater.progressHandler.sendEmptyMessage(2);
						break;
					}
				}
				fos.close();
				ins.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the handler closes the progress dialog; the partial file is deleted only
			// when its output stream had been opened.
			updater.progressHandler.sendEmptyMessage(3);
			try {
				if (fos != null) {
					fos.close();
					new File(updater.apkPath).delete();
				}
				if (ins != null)
					ins.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
