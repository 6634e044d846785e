/*
 * Starts a DescriptionDelayThread on every touch event and returns false, so the EditText still
 * handles the touch itself.
 */
package com.pelvitor.smart.util;

import android.view.MotionEvent;
import android.view.View;

final class DescriptionTouchListener implements View.OnTouchListener {
    final SceneStepAdapter adapter;

    DescriptionTouchListener(SceneStepAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        new DescriptionDelayThread(this, view).start();
        return false;
    }
}
