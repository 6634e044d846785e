package com.pelvitor.smart.views;

final class DirControllerClickRunnable implements Runnable {
    final GYDirController this_;

    DirControllerClickRunnable(GYDirController dirController) {
        this_ = dirController;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        GYDirController.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
