/*
 * Blocks on its own thread until AppState.isSlaveMode is true, then calls access$900 and
 * access$1000 on the GYRectButton and removes pendingRunnable, running that sequence twice.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class RectButtonResetThread extends Thread {
    final GYRectButton button;

    RectButtonResetThread(GYRectButton rectButton) {
        button = rectButton;
    }

    @Override
    public final void run() {
        // Polled every 10 ms with no timeout; an interrupt only prints its trace and polling goes
        // on.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYRectButton.access$900(button);
        GYRectButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
        GYRectButton.access$900(button);
        GYRectButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
    }
}
