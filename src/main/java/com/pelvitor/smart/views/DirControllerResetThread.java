/*
 * On its own thread, blocks until AppState.isSlaveMode becomes true, then calls access$900 through
 * access$1400 on the GYDirController in order and removes pendingRunnable once.
 */
package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class DirControllerResetThread extends Thread {
    final GYDirController controller;

    DirControllerResetThread(GYDirController dirController) {
        controller = dirController;
    }

    @Override
    public final void run() {
        // Checked every 10 ms with no timeout; an interrupt only prints its trace and the loop
        // continues.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYDirController.access$900(controller);
        GYDirController.access$1000(controller);
        GYDirController.access$1100(controller);
        GYDirController.access$1200(controller);
        GYDirController.access$1300(controller);
        GYDirController.access$1400(controller);
        controller.removeCallbacks(controller.pendingRunnable);
    }
}
