package com.pelvitor.smart.views;

final class TwoButtonClickRunnable implements Runnable {
    final GYTwoButton this_;

    TwoButtonClickRunnable(GYTwoButton twoButton) {
        this_ = twoButton;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        GYTwoButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
