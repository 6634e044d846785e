package com.pelvitor.smart.views;

final class OutletButtonClickRunnable implements Runnable {
    final GYOutletButton this_;

    OutletButtonClickRunnable(GYOutletButton outletButton) {
        this_ = outletButton;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        GYOutletButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
