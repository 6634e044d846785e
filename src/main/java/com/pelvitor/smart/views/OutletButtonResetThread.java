/*
 * Blocks on its own thread until AppState.isSlaveMode is true, then calls access$900 and
 * access$1000 on the GYOutletButton and removes pendingRunnable, repeating that sequence a second
 * time.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class OutletButtonResetThread extends Thread {
    final GYOutletButton button;

    OutletButtonResetThread(GYOutletButton outletButton) {
        button = outletButton;
    }

    @Override
    public final void run() {
        // Checked every 10 ms with no timeout; an interrupt only prints its trace and the wait
        // continues.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYOutletButton.access$900(button);
        GYOutletButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
        GYOutletButton.access$900(button);
        GYOutletButton.access$1000(button);
        button.removeCallbacks(button.pendingRunnable);
    }
}
