/*
 * Blocks on its own thread until AppState.isSlaveMode becomes true, then calls access$900 and
 * access$1000 on the GYRectShapeButton and removes pendingRunnable, doing that sequence twice in a
 * row.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class RectShapeButtonResetThread extends Thread {
    final GYRectShapeButton button;

    RectShapeButtonResetThread(GYRectShapeButton rectShapeButton) {
        button = rectShapeButton;
    }

    @Override
    public final void run() {
        // Checked every 10 ms and never times out; an interrupt is printed and the loop keeps
        // waiting.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYRectShapeButton.access$900(button);
        GYRectShapeButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
        GYRectShapeButton.access$900(button);
        GYRectShapeButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
    }
}
