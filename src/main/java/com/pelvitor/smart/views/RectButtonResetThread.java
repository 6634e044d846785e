package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class RectButtonResetThread extends Thread {
    final GYRectButton this_;

    RectButtonResetThread(GYRectButton rectButton) {
        this_ = rectButton;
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
        GYRectButton.access$900(this_);
        GYRectButton.access$1000(this_);
        // Drops pendingRunnable if it is still queued.
        this_.removeCallbacks(this_.pendingRunnable);
        GYRectButton.access$900(this_);
        GYRectButton.access$1000(this_);
        this_.removeCallbacks(this_.pendingRunnable);
    }
}
