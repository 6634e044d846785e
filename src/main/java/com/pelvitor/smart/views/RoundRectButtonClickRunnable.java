package com.pelvitor.smart.views;

final class RoundRectButtonClickRunnable implements Runnable {
    final GYRoundRectButton this_;

    RoundRectButtonClickRunnable(GYRoundRectButton roundRectButton) {
        this_ = roundRectButton;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        GYRoundRectButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
