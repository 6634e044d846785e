/*
 * Interval-field counterpart of DescriptionTouchListener: each touch event starts a
 * FocusDelayThread, and the touch is not consumed.
 */
package com.pelvitor.smart.util;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener {
    final SceneStepAdapter adapter;

    EditTouchListener(SceneStepAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        new FocusDelayThread(this, view).start();
        return false;
    }
}
