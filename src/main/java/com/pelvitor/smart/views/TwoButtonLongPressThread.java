package com.pelvitor.smart.views;

final class TwoButtonLongPressThread extends Thread {
    final GYTwoButton this_;

    TwoButtonLongPressThread(GYTwoButton twoButton) {
        this_ = twoButton;
    }

    @Override
    public final void run() {
        try {
            sleep(300);
            // Checked once after the 300 ms wait; an interrupt during the sleep skips the
            // long-press action.
            if (!this_.longPressCancelled) {
                GYTwoButton.access$1400(this_);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
