/*
 * Runs one single click for a GYRoundRectButton: access$800 always runs, then onSingleClick gets
 * buttonValue only if a listener is set and clickSuppressed is false.
 */
package com.pelvitor.smart.views;

final class RoundRectButtonClickRunnable implements Runnable {
    final GYRoundRectButton button;

    RoundRectButtonClickRunnable(GYRoundRectButton roundRectButton) {
        button = roundRectButton;
    }

    @Override
    public final void run() {
        GYRoundRectButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
