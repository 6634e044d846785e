/*
 * Blocks on its own thread until AppState.isSlaveMode is true, then calls access$900 and
 * access$1000 on the GYRoundShapeButton and removes pendingRunnable, doing that sequence twice.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

/**
 * 重置线程
 */
final class RoundShapeButtonResetThread extends Thread {
    final GYRoundShapeButton button;

    RoundShapeButtonResetThread(GYRoundShapeButton roundShapeButton) {
        button = roundShapeButton;
    }

    @Override
    public final void run() {
        // Checked every 10 ms with no timeout, so nothing below runs before slave mode is set; an
        // interrupt is printed and the loop goes on.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYRoundShapeButton.access$900(button);
        GYRoundShapeButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
        GYRoundShapeButton.access$900(button);
        GYRoundShapeButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
    }
}
