/*
 * Runs one single click for a GYOutletButton: access$800 is called first in every case, then
 * onSingleClick gets buttonValue only with a listener set and clickSuppressed false.
 */
package com.pelvitor.smart.views;

final class OutletButtonClickRunnable implements Runnable {
    final GYOutletButton button;

    OutletButtonClickRunnable(GYOutletButton outletButton) {
        button = outletButton;
    }

    @Override
    public final void run() {
        GYOutletButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
