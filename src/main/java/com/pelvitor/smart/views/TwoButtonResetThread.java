/*
 * Blocks on its own thread until AppState.isSlaveMode is true, then calls access$900, access$1000
 * and access$1100 on the GYTwoButton and removes pendingRunnable, running that sequence twice.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class TwoButtonResetThread extends Thread {
    final GYTwoButton button;

    TwoButtonResetThread(GYTwoButton twoButton) {
        button = twoButton;
    }

    @Override
    public final void run() {
        // Checked every 10 ms and never times out; an interrupt only prints its trace and the loop
        // keeps waiting.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYTwoButton.access$900(button);
        GYTwoButton.access$1000(button);
        GYTwoButton.access$1100(button);
        button.removeCallbacks(button.pendingRunnable);
        GYTwoButton.access$900(button);
        GYTwoButton.access$1000(button);
        GYTwoButton.access$1100(button);
        button.removeCallbacks(button.pendingRunnable);
    }
}
