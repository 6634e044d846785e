/*
 * Runs one single click for a GYTwoButton: access$800 always runs, then the listener gets
 * buttonValue unless it is null or clickSuppressed is true.
 */
package com.pelvitor.smart.views;

final class TwoButtonClickRunnable implements Runnable {
    final GYTwoButton button;

    TwoButtonClickRunnable(GYTwoButton twoButton) {
        button = twoButton;
    }

    @Override
    public final void run() {
        GYTwoButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
