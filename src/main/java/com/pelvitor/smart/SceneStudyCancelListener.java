package com.pelvitor.smart;

import android.content.DialogInterface;

final class SceneStudyCancelListener implements DialogInterface.OnCancelListener {
	final SceneStudy study;
	SceneStudyCancelListener(SceneStudy study) {
		this.study = study;
	}
   @Override
   public void onCancel(DialogInterface dialog) {
	    // serviceHelper must be non-null here. Learning is stopped only while connected.
	    if (study.serviceHelper.isConnected()) {
	    	study.serviceHelper.stopLearning();
	    }
	}
};
