/*
 * Runs SceneStudy's UI steps on the thread whose looper the handler was created with, choosing the
 * step by msg.what from 1 to 8; other codes do nothing. Code 3 stores arg1 in pendingIndex, and
 * codes 5 to 8 store it in currentIndex before acting. Code 7 also needs a PointF in obj. Most
 * steps set activity fields and then show a numbered dialog, start an activity or send a control
 * code.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.SceneStep;

final class SceneStudyHandler extends Handler {

	final SceneStudy activity;

	SceneStudyHandler(SceneStudy study) {
		super();
		activity = study;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.onStudyEvent(5);
		} else if (msg.what == 2) {
			// Finishes the study screen with result code 19 for the activity that started it.
			activity.setResult(19);
			activity.finish();
		} else if (msg.what == 3) {
			activity.pendingIndex = msg.arg1;
			activity.showDialog(2);
		} else if (msg.what == 4) {
			activity.adapter.notifyDataSetChanged();
		} else if (msg.what == 5) {
			activity.currentIndex = msg.arg1;
			// The studyRunning value set here is what ConfirmRetryDialogListener later reads to
			// choose between studying again and dialog 4.
			if (((SceneStep) activity.sceneItems.get(activity.currentIndex)).isFinished()) {
				activity.studyRunning = true;
				activity.showDialog(3);
			} else {
				SceneStudy.showStudyingDialog(activity);
				// The studying dialog always shows. The command is sent only when connected.
				if(activity.serviceHelper.isConnected()) {
					activity.serviceHelper.sendControlCode(
							(byte) -79, (byte) 0);
				}
			}
		} else if (msg.what == 6) {
			activity.currentIndex = msg.arg1;
			// Same finished check as code 5, but studyRunning is cleared before dialog 3.
			if (((SceneStep) activity.sceneItems.get(activity.currentIndex)).isFinished()) {
				activity.studyRunning = false;
				activity.showDialog(3);
			} else {
				activity.showDialog(4);
			}
		} else if (msg.what == 7) {
			final PointF point = (PointF) msg.obj;
			activity.currentIndex = msg.arg1;
			// Names are rebuilt on each call: the gateway first, then one per slave node, so popup
			// position 0 is the gateway and position k is the k-th slave.
			activity.terminalNames.clear();
			activity.slaveNodes = AppState.deviceManager
					.getAllFromSlaveList();
			final DeviceData gateway = AppState.deviceManager
					.getChooseFromDevieList();
			if (gateway != null) {
				activity.terminalNames.add(gateway.name);
			} else {
				// Without a chosen gateway a placeholder string still fills position 0.
				activity.terminalNames.add(activity.getResources().getString(
						R.string.create_rc_gateway));
			}
			for (int counter = 0; counter < activity.slaveNodes.size(); ++counter) {
				activity.terminalNames.add(((NodeInfo) activity.slaveNodes
						.get(counter)).label);
			}
			// The list is copied into a String array for the ArrayAdapter.
			activity.tipStrings = new String[activity.terminalNames.size()];
			for (int counter = 0; counter < activity.tipStrings.length; ++counter) {
				activity.tipStrings[counter] = (String) activity.terminalNames
						.get(counter);
			}
			final ArrayAdapter<String> terminalAdapter = new ArrayAdapter<String>(
					activity,
					R.layout.popup_text,
					R.id.tv_text,
					activity.tipStrings);
			activity.popupList.setAdapter(terminalAdapter);
			// The popup is shifted left by a sixth of the display width and up by a fifth of its
			// height; a 1080x1920 display gives offsets 180 and 384.
			final int popOffsetx =
				activity.getWindowManager().getDefaultDisplay().getWidth()
					/ 3 / 2;
			final int popOffsety =
				activity.getWindowManager().getDefaultDisplay().getHeight()/ 5;
			activity.showPopupAt((int) point.x - popOffsetx, (int) point.y
					- popOffsety);
		} else if (msg.what == 8) {
			// The choice returns under request code 24; the shared isBound flag is set and the row
			// is kept in currentIndex.
			final Intent intent = new Intent(activity, SmartHomeChoose.class);
			activity.startActivityForResult(intent, 24);
			AppState.isBound = true;
			activity.currentIndex = msg.arg1;
		}
	}
}
