package com.pelvitor.smart.views;

final class ACButtonClickRunnable implements Runnable {
    final GYACButton this_;

    ACButtonClickRunnable(GYACButton acButton) {
        this_ = acButton;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        GYACButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
