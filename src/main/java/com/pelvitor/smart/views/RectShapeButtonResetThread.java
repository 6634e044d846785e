package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class RectShapeButtonResetThread extends Thread {
    final GYRectShapeButton this_;

    RectShapeButtonResetThread(GYRectShapeButton rectShapeButton) {
        this_ = rectShapeButton;
    }

    @Override
    public final void run() {
        // Blocks this thread, polling every 10 ms until AppState.isSlaveMode is true; an interrupt
        // is printed and polling goes on.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYRectShapeButton.access$900(this_);
        GYRectShapeButton.access$1000(this_);
        // Drops pendingRunnable if it is still queued.
        this_.removeCallbacks(this_.pendingRunnable);
        GYRectShapeButton.access$900(this_);
        GYRectShapeButton.access$1000(this_);
        this_.removeCallbacks(this_.pendingRunnable);
    }
}
