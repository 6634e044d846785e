/*
 * Hides the soft keyboard on any touch of the view it is set on, using that view's window token.
 * It returns false, so the view still gets the touch.
 */
package com.pelvitor.smart;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击其他区域隐藏键盘
 */
final class SceneStudyTouchListener implements View.OnTouchListener {
	final SceneStudy study;

	SceneStudyTouchListener(SceneStudy study) {
		this.study = study;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
 	    InputMethodManager imm = (InputMethodManager)study.getSystemService(Context.INPUT_METHOD_SERVICE);
 	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
 	    return false;
	}
};
