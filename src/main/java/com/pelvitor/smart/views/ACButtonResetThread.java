package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class ACButtonResetThread extends Thread {
    final GYACButton this_;

    ACButtonResetThread(GYACButton acButton) {
        this_ = acButton;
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
        GYACButton.access$900(this_);
        GYACButton.access$1000(this_);
        // Drops pendingRunnable if it is still queued.
        this_.removeCallbacks(this_.pendingRunnable);
        GYACButton.access$900(this_);
        GYACButton.access$1000(this_);
        this_.removeCallbacks(this_.pendingRunnable);
    }
}
