package com.pelvitor.smart.views;

final class RectShapeButtonClickRunnable implements Runnable {
    final GYRectShapeButton this_;

    RectShapeButtonClickRunnable(GYRectShapeButton rectShapeButton) {
        this_ = rectShapeButton;
    }

    @Override
    public final void run() {
        // This call runs even when no listener is set or the click is suppressed.
        GYRectShapeButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
