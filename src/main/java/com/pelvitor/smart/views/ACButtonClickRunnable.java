/*
 * Runs one single click for a GYACButton: access$800 is always called first, then the listener
 * gets buttonValue unless it is null or clickSuppressed is true.
 */
package com.pelvitor.smart.views;

final class ACButtonClickRunnable implements Runnable {
    final GYACButton button;

    ACButtonClickRunnable(GYACButton acButton) {
        button = acButton;
    }

    @Override
    public final void run() {
        GYACButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
