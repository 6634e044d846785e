package com.pelvitor.smart.views;

final class FanButtonClickRunnable implements Runnable {
    final GYFanButton this_;

    FanButtonClickRunnable(GYFanButton fanButton) {
        this_ = fanButton;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        GYFanButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
