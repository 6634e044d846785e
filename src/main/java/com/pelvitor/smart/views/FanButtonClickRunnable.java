/*
 * Runs one single click for a GYFanButton: access$800 always runs, then the listener is told
 * buttonValue unless it is null or clickSuppressed is set.
 */
package com.pelvitor.smart.views;

final class FanButtonClickRunnable implements Runnable {
    final GYFanButton button;

    FanButtonClickRunnable(GYFanButton fanButton) {
        button = fanButton;
    }

    @Override
    public final void run() {
        GYFanButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
