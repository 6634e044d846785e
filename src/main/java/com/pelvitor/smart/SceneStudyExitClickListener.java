package com.pelvitor.smart;

import android.content.DialogInterface;

final class SceneStudyExitClickListener implements DialogInterface.OnClickListener{
	final SceneStudy study;
	SceneStudyExitClickListener(SceneStudy study) {
		this.study = study;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

	    if (study.serviceHelper.isConnected()) {
	    	study.serviceHelper.stopLearning();
	    }
	    // Result code 19 is set before finish so the caller receives it. Learning is stopped
	    // first only when connected.
	    study.setResult(19);
        study.finish();
	}
};
