/*
 * Waits on its own thread until AppState.isSlaveMode is true, then calls access$900 and
 * access$1000 on the GYFanButton and removes pendingRunnable, doing this sequence twice.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class FanButtonResetThread extends Thread {
    final GYFanButton button;

    FanButtonResetThread(GYFanButton fanButton) {
        button = fanButton;
    }

    @Override
    public final void run() {
        // Polled every 10 ms and never times out; an interrupt is printed and polling continues.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYFanButton.access$900(button);
        GYFanButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
        GYFanButton.access$900(button);
        GYFanButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
    }
}
