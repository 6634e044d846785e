/*
 * Blocks on its own thread until AppState.isSlaveMode is true, then calls access$900 on the
 * TransparentButton and removes pendingRunnable, doing both twice.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class TransparentButtonResetThread extends Thread {
    final TransparentButton button;

    TransparentButtonResetThread(TransparentButton transparentButton) {
        button = transparentButton;
    }

    @Override
    public final void run() {
        // Polled every 10 ms with no timeout; an interrupt only prints its trace and polling
        // continues.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        TransparentButton.access$900(button);
        button.removeCallbacks(button.pendingRunnable);
        TransparentButton.access$900(button);
        button.removeCallbacks(button.pendingRunnable);
    }
}
