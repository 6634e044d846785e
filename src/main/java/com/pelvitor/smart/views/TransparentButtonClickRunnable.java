package com.pelvitor.smart.views;

final class TransparentButtonClickRunnable implements Runnable {
    final TransparentButton this_;

    TransparentButtonClickRunnable(TransparentButton transparentButton) {
        this_ = transparentButton;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        TransparentButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
