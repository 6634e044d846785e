/*
 * Records each touch's raw screen coordinates into the adapter's shared touchPoint. It returns
 * false, so the button still receives its click.
 */
package com.pelvitor.smart.util;

import android.view.MotionEvent;
import android.view.View;

final class TouchPointListener implements View.OnTouchListener {
    final SceneStepAdapter adapter;

    TouchPointListener(SceneStepAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.adapter.touchPoint.x = motionEvent.getRawX();
        this.adapter.touchPoint.y = motionEvent.getRawY();
        return false;
    }
}
