/*
 * Sleeps 300 ms on its own thread, then calls access$1400 on the GYTwoButton only if
 * longPressCancelled is still false.
 */
package com.pelvitor.smart.views;

final class TwoButtonLongPressThread extends Thread {
    final GYTwoButton button;

    TwoButtonLongPressThread(GYTwoButton twoButton) {
        button = twoButton;
    }

    @Override
    public final void run() {
        try {
            sleep(300);
            if (!button.longPressCancelled) {
                GYTwoButton.access$1400(button);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
