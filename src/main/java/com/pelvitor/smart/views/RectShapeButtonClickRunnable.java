/*
 * Runs one single click for a GYRectShapeButton: access$800 always runs, then onSingleClick
 * receives buttonValue only if a listener exists and clickSuppressed is false.
 */
package com.pelvitor.smart.views;

final class RectShapeButtonClickRunnable implements Runnable {
    final GYRectShapeButton button;

    RectShapeButtonClickRunnable(GYRectShapeButton rectShapeButton) {
        button = rectShapeButton;
    }

    @Override
    public final void run() {
        GYRectShapeButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
