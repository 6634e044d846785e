/*
 * Runs one single click for a GYRoundButton: access$800 is called first in every case, then the
 * listener is checked.
 */
package com.pelvitor.smart.views;

final class RoundButtonClickRunnable implements Runnable {
    final GYRoundButton button;

    RoundButtonClickRunnable(GYRoundButton roundButton) {
        button = roundButton;
    }

    @Override
    public final void run() {
        GYRoundButton.access$800(button);
        // A null listener or a true clickSuppressed drops the click, with access$800 already done.
        if (button.listener != null && !button.clickSuppressed) {
            // 调用实现单击的类里的方法
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
