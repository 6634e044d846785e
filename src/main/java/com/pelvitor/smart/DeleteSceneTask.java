package com.pelvitor.smart;

import android.os.AsyncTask;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.LoadingDialogs;

public final class DeleteSceneTask extends AsyncTask {
	final RightFragment fragment;

	public DeleteSceneTask(RightFragment f) {
		fragment = f;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		final int sceneId = fragment.currentScene.id;
		AppState.deviceManager.deleteSCENEDATA(sceneId);
		AppState.deviceManager.deleteFromSCENE_MAIN(sceneId);
		return "";
	}

	@Override
	protected final void onPostExecute(Object result) {
		// This runs on the UI thread after both store deletes. The row is removed by currentPosition,
		// which must still match currentScene; the list redraws without the scene and the wait
		// dialog closes.
		fragment.scenes.remove(fragment.currentPosition);
		fragment.adapter.notifyDataSetChanged();
		AppState.smartHome.loadingDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		AppState.smartHome.loadingDialog = LoadingDialogs
				.createLoadingDialog(
						AppState.smartHome,
						fragment.getResources().getString(
								R.string.wait_a_monent), false);
		AppState.smartHome.loadingDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}
}
