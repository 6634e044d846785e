package com.pelvitor.smart.views;

import com.pelvitor.smart.util.AppState;

final class TwoButtonResetThread extends Thread {
    final GYTwoButton this_;

    TwoButtonResetThread(GYTwoButton twoButton) {
        this_ = twoButton;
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
        GYTwoButton.access$900(this_);
        GYTwoButton.access$1000(this_);
        GYTwoButton.access$1100(this_);
        // Drops pendingRunnable if it is still queued on the view.
        this_.removeCallbacks(this_.pendingRunnable);
        GYTwoButton.access$900(this_);
        GYTwoButton.access$1000(this_);
        GYTwoButton.access$1100(this_);
        this_.removeCallbacks(this_.pendingRunnable);
    }
}
