package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class DirControllerResetThread extends Thread {
    final GYDirController this_;

    DirControllerResetThread(GYDirController dirController) {
        this_ = dirController;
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
        GYDirController.access$900(this_);
        GYDirController.access$1000(this_);
        GYDirController.access$1100(this_);
        GYDirController.access$1200(this_);
        GYDirController.access$1300(this_);
        GYDirController.access$1400(this_);
        // Drops pendingRunnable if it is still queued on the view.
        this_.removeCallbacks(this_.pendingRunnable);
    }
}
