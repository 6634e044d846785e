package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class FanButtonResetThread extends Thread {
    final GYFanButton this_;

    FanButtonResetThread(GYFanButton fanButton) {
        this_ = fanButton;
    }

    @Override
    public final void run() {
        // Blocks this thread, polling every 10 ms until AppState.isSlaveMode is true; interrupts
        // are printed and polling goes on.
        while (!AppState.isSlaveMode) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GYFanButton.access$900(this_);
        GYFanButton.access$1000(this_);
        // Drops pendingRunnable if it is still queued.
        this_.removeCallbacks(this_.pendingRunnable);
        GYFanButton.access$900(this_);
        GYFanButton.access$1000(this_);
        this_.removeCallbacks(this_.pendingRunnable);
    }
}
