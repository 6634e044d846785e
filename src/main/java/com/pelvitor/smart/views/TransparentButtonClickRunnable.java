/*
 * Runs one single click for a TransparentButton: access$800 is called first in every case, then
 * onSingleClick receives buttonValue only with a listener set and clickSuppressed false.
 */
package com.pelvitor.smart.views;

final class TransparentButtonClickRunnable implements Runnable {
    final TransparentButton button;

    TransparentButtonClickRunnable(TransparentButton transparentButton) {
        button = transparentButton;
    }

    @Override
    public final void run() {
        TransparentButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
